package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.activity.StartActivity;
import com.cydelia.rentcar.util.SPUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Stand-in for the device that hosts the app under Robolectric: it starts the stub server once per JVM (port from the
 * system property stub.port; the JVM's http(s).proxyHost/proxyPort point every app request at it), fills in the running
 * task that a device reports and Robolectric leaves empty, and acts as the launcher and activity manager: it opens the
 * screens the app starts, hands results back to the screen that asked for them, and waits on the main looper until the
 * stub server has answered.
 */
public final class Host {
	private static StubServer server;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	public static synchronized StubServer server() {
		if (server == null) {
			server = StubServer.start(Integer.getInteger("stub.port", 18080));
		}
		return server;
	}

	public Host() {
		server();
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, "com.cydelia.rentcar.activity.StartActivity");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Opens a screen as the launcher would. */
	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		stack.add(controller);
		return controller.get();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Starts the app from the launcher and gives the screen it lands on (the index). With a phone, that account is
	 * registered on the stub server when new and saved as the app's remembered login, as a person who logged in before.
	 */
	public Activity start(String phone, String password) {
		if (phone != null) {
			register(phone, password);
			SPUtil.setValue(RuntimeEnvironment.getApplication(), "username", phone);
			SPUtil.setValue(RuntimeEnvironment.getApplication(), "password", password);
		}
		launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
		return next(8000);
	}

	/** On the index screen, picks a tab's icon and taps the button below it; gives the tab's screen that MainActivity opens. */
	public Activity tab(Activity index, int icon) {
		index.findViewById(icon).performClick();
		index.findViewById(R.id.txBottom).performClick();
		next(2000);
		return next(2000);
	}

	/** Opens the next screen the app has started, or gives null when it started none. */
	@SuppressWarnings("unchecked")
	public Activity follow() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return launch(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits on the main looper for the next screen the app starts, opens it and gives it; null when none comes. */
	public Activity next(long millis) {
		final Activity[] next = new Activity[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = follow();
				return next[0] != null;
			}
		}, millis);
		return next[0];
	}

	/** Posts a JSON body to the stub server as the app does, and gives the reply. */
	public static JSONObject post(String path, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("https://www.carshare.example" + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			return new JSONObject(in.next());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Closes finished screens; a screen that the one below it started for a result hands it that result. Requests for
	 * results are one list in Robolectric, so a finished screen takes only a request made for its own class.
	 */
	public void settle() {
		for (int i = stack.size() - 1; i > 0; i--) {
			Activity a = stack.get(i).get();
			if (a.isFinishing()) {
				Activity caller = stack.get(i - 1).get();
				ShadowActivity.IntentForResult asked = shadowOf(caller).peekNextStartedActivityForResult();
				if (asked != null && asked.intent.getComponent() != null
						&& asked.intent.getComponent().getClassName().equals(a.getClass().getName())) {
					shadowOf(caller).getNextStartedActivityForResult();
					shadowOf(caller).receiveResult(asked.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				}
				stack.remove(i).pause().stop().destroy();
			}
		}
	}

	/** Runs the main looper until the condition holds or the time runs out; gives whether it held. */
	public static boolean waitFor(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The title a person sees on a screen. */
	public static String title(Activity a) {
		TextView title = (TextView) a.findViewById(R.id.title);
		return title != null ? String.valueOf(title.getText()) : String.valueOf(a.getTitle());
	}

	/** The text of a TextView on a screen, or null when the screen has no such view. */
	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of a TextView in a view (a row, a dialog), or null when it holds no such view. */
	public static String text(View v, int id) {
		View t = v.findViewById(id);
		return t == null ? null : String.valueOf(((TextView) t).getText());
	}

	/** Types into a field as a person would. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the shown view labelled text (a button first), or the nearest view around the label that takes the tap. */
	public static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text, true, true);
		v = v != null ? v : find(a.getWindow().getDecorView(), text, true, false);
		if (v == null) {
			throw new IllegalStateException("no " + text + " on " + a.getClass().getSimpleName());
		}
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** The first TextView in v, shown or not, whose text is exactly text; null when none. */
	public static View find(View v, String text) {
		return find(v, text, false, false);
	}

	private static View find(View v, String text, boolean shown, boolean listening) {
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())) && (!shown || v.isShown())
				&& (!listening || v.hasOnClickListeners())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text, shown, listening);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** After a job: the app sent nothing in cleartext, and all its requests went through one queue of Volley's four threads. */
	public static void checkRequests() {
		int threads = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			threads += t.isAlive() && t instanceof NetworkDispatcher ? 1 : 0;
		}
		if (!server().cleartext.isEmpty() || threads > 4) {
			throw new AssertionError("cleartext requests " + server().cleartext + ", Volley network threads " + threads);
		}
	}

	/** The text of the latest toast, or null when none was shown. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Registers an account as a person did before the job: asks for the SMS code, reads it (on the stub server) and
	 * registers with it; gives the reply, a failure when the phone is already registered.
	 */
	public static JSONObject register(String phone, String password) {
		post("/api/v1/app/sms/send/", "{\"phone\":\"" + phone + "\",\"bussType\":\"REGISTER_VAILCODE\",\"deviceData\":{\"userId\":\"\"}}");
		return post("/api/v1/app/account/register", "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\",\"vaildCode\":\""
				+ server().code(phone, "REGISTER_VAILCODE") + "\",\"deviceData\":{\"userId\":\"\"}}");
	}
}
