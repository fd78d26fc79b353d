package com.wg.framework.log;

import android.util.Log;

/** 
 * @ClassName	: CustomLogHandler
 * Prints the application logs through android.util.Log.
 */
public final class CustomLogHandler {

	private static final String TAG = CustomLogHandler.class.getSimpleName();

	public static void printDebuglog(String tag, String message) {
		if (LogConstants.debug)
			Log.d(tag, message + "");
	}

	public static void printInfolog(String tag, String message) {
		if (LogConstants.debug)
			Log.i(tag, message + "");
	}

	/**
	 * Every caught exception is logged with its stack trace, whatever LogConstants.debug says.
	 */
	public static void printErrorlog(Throwable throwable) {
		Log.e(TAG, String.valueOf(throwable), throwable);
	}
}
