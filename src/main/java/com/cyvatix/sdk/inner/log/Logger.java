/*
 * Writes info and debug messages to the Android log under one tag.
 */
package com.cyvatix.sdk.inner.log;

import android.util.Log;

/**
 * The channel SDK's log.
 */
public class Logger {
	private static final String TAG = "CyvaTixSDK";

	public static void i(String msg) {
		// Joining with "" logs a null message as "null".
		Log.i(TAG, "" + msg);
	}

	public static void d(String msg) {
		Log.d(TAG, "" + msg);
	}
}
