package com.cydelia.rentcar.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs an uncaught exception and writes it to files/crash/, then hands it to the previous default
 * handler. It never ends the process itself.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/** Installs this as the default uncaught-exception handler (once). */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		String trace = sw.toString();
		Log.e(LogUtil.TAG, "crash in " + thread.getName() + "\n" + trace);
		try {
			File dir = new File(context.getFilesDir(), "crash");
			dir.mkdirs();
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
			try {
				out.write(trace.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(LogUtil.TAG, "crash log not written", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// What the JVM prints when no default handler is set.
			System.err.print("Exception in thread \"" + thread.getName() + "\" ");
			ex.printStackTrace();
		}
	}
}
