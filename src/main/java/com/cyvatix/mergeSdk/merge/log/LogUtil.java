/*
 * Writes debug and error lines to Android's log under one fixed tag.
 */
package com.cyvatix.mergeSdk.merge.log;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "MergeSDK";

	public static void d(String msg) {
		// The concatenation turns a null message into the text null.
		Log.d(TAG, "" + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, "" + msg);
	}
}
