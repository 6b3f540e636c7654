/*
 * Runs the app's start as a person with a remembered login would. The account is registered on the
 * stub server and saved as the login, then StartActivity is launched. Host.next follows each
 * screen the app starts while the test checks the saved user, the city and the requests sent.
 */
package com.cydelia.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.cydelia.rentcar.activity.BiDeActivity;
import com.cydelia.rentcar.activity.IndexActivity;
import com.cydelia.rentcar.activity.MainActivity;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.activity.StartActivity;
import com.cydelia.rentcar.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** The app's start, as the README's start runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void savedAccountLogsInAndTheIndexOpensThePickedTab() {
		Host host = new Host();
		// The same phone and password are then saved, so StartActivity logs in with them.
		Host.register("13900000001", "secret1");
		SPUtil.setValue(context, "username", "13900000001");
		SPUtil.setValue(context, "password", "secret1");

		host.launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
		// Idles the main looper for up to 8 s until StartActivity starts its next screen.
		Activity index = host.next(8000);
		assertEquals(IndexActivity.class, index.getClass());
		assertEquals("13900000001", SPUtil.getUserInfo(context).getMobilePhone());
		assertEquals("上海市", SPUtil.getValue(context, "locationCity"));
		// Fails when any request went in cleartext or more than four Volley network threads are
		// alive.
		Host.checkRequests();

		index.findViewById(R.id.imgBid).performClick();
		index.findViewById(R.id.txBottom).performClick();
		// MainActivity opens first and then starts the picked tab's screen, hence two next calls.
		Activity main = host.next(1000);
		assertEquals(MainActivity.class, main.getClass());
		assertEquals(String.valueOf(R.id.channel3), main.getIntent().getStringExtra("mCurTabId"));
		Activity bide = host.next(1000);
		assertEquals(BiDeActivity.class, bide.getClass());
		// false means the activity did not consume the key.
		assertFalse("a volume key is left to the system", bide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
