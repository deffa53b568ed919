/*
 * Logs formatted error messages with their throwable under one fixed tag.
 */
package net.rentarex;

import android.util.Log;

import java.util.Locale;

final class Logger {
	private static final String TAG = "rentarex";

	static void error(Throwable tr, String format, Object... args) {
		Log.e(TAG, String.format(Locale.US, format, args), tr);
	}
}
