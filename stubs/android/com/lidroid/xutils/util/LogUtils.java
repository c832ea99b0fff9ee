// Stand-in for xUtils 2 (com.lidroid.xutils): debug log lines through android.util.Log, written from the app's calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "xUtils";

	private LogUtils() {
	}

	public static void d(String content) {
		Log.d(TAG, content);
	}
}
