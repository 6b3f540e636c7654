package host;

import android.app.Activity;
import android.content.Intent;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.activity.StartActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as its host runs it: BiDeApplication, then StartActivity from the launcher, against the stub server.
 * It prints each screen reached with its title and toasts; on IndexActivity it picks the tab named by the system property
 * start.tab (findcar, renter, bid, chezhu or my; findcar when unset), and taps the button below it, which opens MainActivity on that tab.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.tab=bid]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private String lastToast;

	@Test
	public void start() {
		final Host host = new Host();
		show(host.launch(StartActivity.class, new Intent(Intent.ACTION_MAIN)));
		while (follow(host) != null) {
			if ("IndexActivity".equals(host.top().getClass().getSimpleName())) {
				Host.waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return host.top().findViewById(R.id.loadingView).getVisibility() != android.view.View.VISIBLE;
					}
				}, 5000);
				toasts();
				host.top().findViewById(tab(System.getProperty("start.tab", "findcar"))).performClick();
				host.top().findViewById(R.id.txBottom).performClick();
			}
		}
	}

	/** Waits for the next screen the app opens, shows it and gives it, or gives null when none comes. */
	private Activity follow(Host host) {
		Activity next = host.next(8000);
		if (next != null) {
			show(next);
		}
		return next;
	}

	private void show(Activity a) {
		System.out.println("[start] screen " + a.getClass().getSimpleName() + ": " + Host.title(a));
		toasts();
	}

	private void toasts() {
		String toast = Host.toast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("[start]   toast: " + toast);
			lastToast = toast;
		}
	}

	private static int tab(String name) {
		if ("renter".equals(name)) {
			return R.id.imgRenter;
		} else if ("bid".equals(name)) {
			return R.id.imgBid;
		} else if ("chezhu".equals(name)) {
			return R.id.imgCheZhu;
		} else if ("my".equals(name)) {
			return R.id.imgMy;
		}
		return R.id.imgFindCar;
	}
}
