/* Stand-in for the channel SDK's logger (the channel SDK is not rebuilt). */
package com.yinhu.sdk;

import android.util.Log;

public class YHLogger {
	public static boolean DEBUG_MODES = true;
	private static final YHLogger sInstance = new YHLogger();

	public static YHLogger getInstance() {
		return sInstance;
	}

	public void d(String msg) {
		Log.d("YHSDK", msg);
	}
}
