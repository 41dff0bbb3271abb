/*
 * Launches the game from the manifest's launch intent, waits for the splash's request, and builds
 * the requested update activity. It then gives that activity 5 seconds of looper time to finish
 * and feeds its result back to the game. ShadowLog.stream sends every later log line straight to
 * stdout.
 */
package com.syrinix.mlys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game on Robolectric as Android's launcher would, and prints its log:
 * {@code mvn -q test -Dtest=Start}. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Prints the log lines made before this point. type is the Android log priority, from 2
		// for verbose to 7 for assert, so 4 gives index 2, 'I'.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
		ShadowLog.stream = System.out;
		TestDevice.install();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// The activity class comes from the launch intent's component rather than being named
			// in the test.
			BaseActivity game = (BaseActivity) Robolectric.buildActivity(activityClass(launch), launch).setup().get();

			ShadowActivity.IntentForResult request = AppActivityTest.awaitStartedForResult(game);
			Activity update = Robolectric.buildActivity(activityClass(request.intent), request.intent).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			// The update screen's own result code and intent go back to the game, as the system
			// would deliver them.
			shadowOf(game).receiveResult(request.intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			TestDevice.remove();
		}
	}

	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// Turns the component's class name into a class. asSubclass throws ClassCastException if
		// that class is not an Activity.
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}
}
