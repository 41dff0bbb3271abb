/*
 * Stand-in for the channel SDK's core (the channel's sign-in, billing and analytics services are
 * not rebuilt): it keeps the listener and the activity, reports on the main thread, and records
 * the lifecycle calls it takes.
 */
package com.yinhu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class YHSDK {
	private static final YHSDK sInstance = new YHSDK();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<String> mLifecycle = new ArrayList<String>();
	private IYHActivitySDKListener mListener = null;
	private Activity mActivity = null;

	public static YHSDK getInstance() {
		return sInstance;
	}

	public void setSDKListener(IYHActivitySDKListener listener) {
		mListener = listener;
	}

	/** The game's listener, through which the channel reports; a run plays the channel user's logout and switches on it. */
	public IYHActivitySDKListener getSDKListener() {
		return mListener;
	}

	public void init(Activity activity) {
		mActivity = activity;
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onInitResult(new InitResult());
			}
		});
	}

	public Activity getContext() {
		return mActivity;
	}

	public void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper())
			runnable.run();
		else
			mMainHandler.post(runnable);
	}

	/** The lifecycle calls taken so far, oldest first. */
	public List<String> getLifecycle() {
		return mLifecycle;
	}

	private void lifecycle(String call) {
		mLifecycle.add(call);
		YHLogger.getInstance().d(call);
	}

	public void onCreate() { lifecycle("onCreate"); }
	public void onStart() { lifecycle("onStart"); }
	public void onRestart() { lifecycle("onRestart"); }
	public void onResume() { lifecycle("onResume"); }
	public void onPause() { lifecycle("onPause"); }
	public void onStop() { lifecycle("onStop"); }
	public void onDestroy() { lifecycle("onDestroy"); }
	public void onNewIntent(Intent intent) { lifecycle("onNewIntent " + intent); }
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		lifecycle("onActivityResult " + requestCode + " " + resultCode);
	}
}
