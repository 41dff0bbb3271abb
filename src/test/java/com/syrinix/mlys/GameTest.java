package com.syrinix.mlys;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;

import org.junit.After;

/**
 * Base of the tests that start the game: ends the splash waits that a test's activities started,
 * so that none opens a screen in a later test.
 */
public abstract class GameTest {

	@After
	public void stopSplashes() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(BaseActivity.class.getName() + "$")) {
					thread.getKey().interrupt();
					break;
				}
			}
		}
	}

	/** Runs what the main looper has due now. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
