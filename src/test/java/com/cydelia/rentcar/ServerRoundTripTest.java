/*
 * Drives the app's own network code against the stub server that a Host starts. One test has Utils
 * pull a newer code table and checks that the local copy goes from version 1 to 2. The other
 * uploads a picture through NetworkTool and reads the same bytes back from the picture host.
 */
package com.cydelia.rentcar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydelia.rentcar.http.NetworkTool;
import com.cydelia.rentcar.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** The app's own request code against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void newerCodeTableReplacesTheLocalOne() {
		// Constructing a Host starts the stub server on first use, so it must come before any
		// request.
		new Host();
		assertEquals(1, Utils.getLocalVersion(context, Utils.FILE_NAME));
		// The update runs in the background, so waitFor idles the main looper every 20 ms and
		// polls the version for up to 5 s.
		Utils.updateLocalCodeData(context);
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Utils.getLocalVersion(context, Utils.FILE_NAME) == 2;
			}
		}, 5000));
		// The flag is OR-accumulated over every row, so one match anywhere in the table is enough.
		boolean added = false;
		for (HashMap<String, String> type : Utils.INSTANCE.getDataFromAssets(context, Utils.CheLiangLeiXing)) {
			added |= "皮卡".equals(type.get("value"));
		}
		assertTrue("the server's table brings its new car type", added);
	}

	@Test
	public void uploadedPictureIsServedBack() throws Exception {
		new Host();
		File picture = new File(context.getCacheDir(), "IMG_1.jpg");
		byte[] bytes = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		FileOutputStream out = new FileOutputStream(picture);
		out.write(bytes);
		out.close();

		// Blocks until the server replies; the filePath in the data object is appended to the
		// picture host's URL.
		String reply = NetworkTool.uploadImage(context, "", "CAR", picture.getPath());
		String path = new JSONObject(reply).getJSONObject("data").getString("filePath");

		HttpURLConnection get = (HttpURLConnection) new URL("https://pic.carhire.example/" + path).openConnection();
		assertEquals(200, get.getResponseCode());
		InputStream in = get.getInputStream();
		ByteArrayOutputStream served = new ByteArrayOutputStream();
		// Copies byte by byte until read gives -1 at the end of the stream.
		for (int b; (b = in.read()) >= 0;) {
			served.write(b);
		}
		assertArrayEquals(bytes, served.toByteArray());
	}
}
