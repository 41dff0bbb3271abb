/* Stand-in for the push service's client (the push service is not rebuilt): it keeps the context it was initialised with. */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final PushManager sInstance = new PushManager();
	private Context mContext = null;

	public static PushManager getInstance() {
		return sInstance;
	}

	public void initialize(Context context) {
		mContext = context;
		Log.d("PushManager", "initialize " + context);
	}

	public Context getContext() {
		return mContext;
	}
}
