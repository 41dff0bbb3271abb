/*
 * Stand-in for the cocos2d-x engine's activity (the engine and its GL renderer are not rebuilt):
 * it keeps the running activity for static callers, runs GL-thread work on the main looper and
 * turns the back key into exitGame(), as the engine does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

public abstract class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";
	private static Context sContext = null;
	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	/** Sets the engine up for this activity; the renderer is not part of the stand-in. */
	public void init() {
		Log.d(TAG, "init");
	}

	/** The GL thread is played by the main looper. */
	public void runOnGLThread(Runnable runnable) {
		mGLHandler.post(runnable);
	}

	/** What the engine's back key calls. */
	public void exitGame() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
