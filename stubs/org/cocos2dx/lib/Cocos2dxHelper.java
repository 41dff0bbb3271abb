/*
 * Stand-in for the cocos2d-x engine's helper (the native engine is not rebuilt): stored values are
 * read from the engine's own preferences file, background music and network state are kept here.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";
	/** The preferences file in which the engine keeps Lua's stored values. */
	public static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static boolean sMusicPlaying = false;
	private static boolean sMusicPaused = false;
	private static int sNetworkType = -1;

	public static void initNative() {
		Log.d(TAG, "initNative");
	}

	public static void nativeSetUpBreakpadPath(String path) {
		Log.d(TAG, "breakpad path " + path);
	}

	public static void end() {
		sMusicPlaying = false;
		sMusicPaused = false;
		Log.d(TAG, "end");
	}

	public static void terminateProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static int getIntegerForKey(String key, int defaultValue) {
		return Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getInt(key, defaultValue);
	}

	public static void notifyNetworkType(int type) {
		sNetworkType = type;
		Log.d(TAG, "network type " + type);
	}

	public static int getNetworkType() {
		return sNetworkType;
	}

	/** What Lua's audio engine calls to start the background music. */
	public static void playBackgroundMusic(String path, boolean loop) {
		sMusicPlaying = true;
		sMusicPaused = false;
		Log.d(TAG, "play music " + path);
	}

	public static boolean isBackgroundMusicPlaying() {
		return sMusicPlaying;
	}

	public static void pauseBackgroundMusic() {
		if (sMusicPlaying) {
			sMusicPlaying = false;
			sMusicPaused = true;
		}
	}

	public static void resumeBackgroundMusic() {
		if (sMusicPaused) {
			sMusicPaused = false;
			sMusicPlaying = true;
		}
	}
}
