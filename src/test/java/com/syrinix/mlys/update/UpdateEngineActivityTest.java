/*
 * Checks how the update screen reacts to the update broadcast, whose int extra flag picks the
 * case. Flag 2 shows or updates a progress dialog, 0 hides it and opens the installer for the apk
 * URI, and 1 shows a download failure dialog. The tests also check that the screen ignores
 * broadcasts after destroy, and that when set up as below API 33 it ignores the same action sent
 * from another package.
 */
package com.syrinix.mlys.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.syrinix.mlys.AppActivity;
import com.syrinix.mlys.GameTest;
import com.syrinix.mlys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateEngineActivityTest extends GameTest {

	private static void send(UpdateEngineActivity update, Intent extras) {
		// Uses the action the screen's receiver listens for; idle() lets the receiver run.
		update.sendBroadcast(extras.setAction("android.intent.action.UPDATE_RECEIVER"));
		idle();
	}

	@Test
	public void updateBroadcastsShowProgressThenInstallerThenFailure() {
		Robolectric.buildActivity(AppActivity.class).setup();
		ActivityController<UpdateEngineActivity> controller = Robolectric.buildActivity(UpdateEngineActivity.class).setup();
		UpdateEngineActivity update = controller.get();
		String updating = update.getString(R.string.strinfo_updating_tip);

		// The progress text is the updating tip followed by the progress extra, and a later
		// progress broadcast reuses the same dialog.
		send(update, new Intent().putExtra("flag", 2).putExtra("progress", "30%"));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(updating + "30%", shadowOf(progress).getMessage().toString());
		send(update, new Intent().putExtra("flag", 2).putExtra("progress", "60%"));
		assertSame(progress, ShadowDialog.getLatestDialog());
		assertEquals(updating + "60%", shadowOf(progress).getMessage().toString());

		Uri apk = Uri.parse("file:///sdcard/mlys/update.apk");
		// Flag 0 with the urifile extra closes the progress dialog, starts ACTION_VIEW on the apk
		// with the package archive type, and shows the finished dialog.
		send(update, new Intent().putExtra("flag", 0).putExtra("urifile", apk));
		assertFalse(progress.isShowing());
		Intent installer = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(apk, installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		AlertDialog finished = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(update.getString(R.string.strinfo_download_finish_tip2), shadowOf(finished).getMessage().toString());
		// The positive button starts the installer again and leaves the dialog open.
		finished.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(finished.isShowing());
		assertEquals(apk, shadowOf(update).getNextStartedActivity().getData());

		// Flag 1 shows a dialog titled with the download failure text and a retry message.
		send(update, new Intent().putExtra("flag", 1));
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(update.getString(R.string.strinfo_download_fail), shadowOf(failed).getTitle().toString());
		assertEquals(update.getString(R.string.strinfo_net_connect_retry_tip), shadowOf(failed).getMessage().toString());
		assertTrue(failed.isShowing());

		// After destroy the receiver no longer runs, so a new progress broadcast opens nothing and
		// the latest dialog is still the failure one.
		controller.pause().stop().destroy();
		send(update, new Intent().putExtra("flag", 2).putExtra("progress", "90%"));
		assertSame(failed, ShadowDialog.getLatestDialog());
	}

	@Test
	public void beforeApi33OnlyThisAppsUpdateBroadcastsReachTheScreen() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		ActivityController<UpdateEngineActivity> controller = Robolectric.buildActivity(UpdateEngineActivity.class);
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT reads 32 only while setup runs, so the receiver is registered as it would be
		// below API 33. The finally block restores the real level for other tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
		try {
			controller.setup();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		UpdateEngineActivity update = controller.get();
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		// Installing a second package lets createPackageContext return a context whose broadcasts
		// come from that package.
		shadowOf(update.getPackageManager()).installPackage(other);

		Context foreign = update.createPackageContext(other.packageName, 0);
		foreign.sendBroadcast(new Intent("android.intent.action.UPDATE_RECEIVER").putExtra("flag", 1));
		idle();
		// The foreign failure broadcast opens no dialog, while the app's own progress broadcast
		// still does.
		assertNull(ShadowDialog.getLatestDialog());
		send(update, new Intent().putExtra("flag", 2).putExtra("progress", "10%"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}
}
