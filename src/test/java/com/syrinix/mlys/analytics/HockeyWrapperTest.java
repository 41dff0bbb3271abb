/*
 * Checks crash reporting at game start. A stack trace file from an earlier run must open the crash
 * dialog once the game resumes. A native dump must be handed on exactly once and deleted.
 */
package com.syrinix.mlys.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.syrinix.mlys.AppActivity;
import com.syrinix.mlys.GameTest;

import java.io.File;
import java.io.FileWriter;

import net.hockeyapp.android.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HockeyWrapperTest extends GameTest {

	@Test
	public void crashFromTheLastRunOpensTheCrashDialogOnResume() throws Exception {
		// Written before the game starts, so the trace is already there when the activity resumes.
		File trace = new File(RuntimeEnvironment.getApplication().getFilesDir(), "last-run.stacktrace");
		try (FileWriter writer = new FileWriter(trace)) {
			writer.write("Package: com.syrinix.mlys\nVersion: 1\n\njava.lang.IllegalStateException: crash\n");
		}
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The expected title is the library's crash dialog title format filled in with the app
		// name.
		assertEquals(activity.getString(net.hockeyapp.android.R.string.hockeyapp_crash_dialog_title,
				activity.getString(com.syrinix.mlys.R.string.app_name)),
				shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void nativeDumpIsHandedOnOnce() throws Exception {
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		File dump = new File(Constants.FILES_PATH, "native.dmp");
		// createNewFile must return true, so no file of that name existed beforehand.
		assertTrue(dump.createNewFile());
		// Pausing and resuming hands the dump on and deletes it.
		game.pause().resume();
		assertFalse(dump.exists());
		// A further initNative call must not report the dump again: the NativeCrashManager log
		// holds exactly one line ending in native.dmp.
		HockeyWrapper.initNative();
		int handled = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeCrashManager"))
			handled += item.msg.endsWith("native.dmp") ? 1 : 0;
		assertEquals(1, handled);
	}
}
