/*
 * Stand-in for the maker's extension library, which cannot be had: a small working Logger with
 * only the members this app calls. It writes to android.util.Log under one tag.
 */
package jp.co.vellato.android.extension;

import android.util.Log;

public class Logger {
	private static final String TAG = "realscouter";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
