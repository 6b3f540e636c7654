package com.cydelia.rentcar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.cydelia.rentcar.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers for picked photos and avatars.
 */
public class Helper {

	/**
	 * Writes bitmap (circle-cropped when circle is true) to path as JPEG, creating the parent
	 * folder, and returns the bitmap written. A write failure is logged; the bitmap is still
	 * returned. JPEG has no transparency, so a circle is written on white.
	 */
	public static Bitmap saveCacheCircleFile(Context context, Bitmap bitmap, String path, boolean circle) {
		Bitmap result = circle ? toCircle(bitmap) : bitmap;
		Bitmap toWrite = result;
		if (circle) {
			toWrite = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(toWrite);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(result, 0, 0, null);
		}
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				toWrite.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			LogUtil.e("image not saved to " + path + ": " + e);
		}
		return result;
	}

	/** The largest centred circle of bitmap, transparent outside. */
	static Bitmap toCircle(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return out;
	}
}
