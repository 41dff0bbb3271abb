/*
 * Drives AppActivity under Robolectric to check four things: what the game sets up at launch, how
 * the splash hands over to the update screen and takes its result back, how resource names
 * resolve, and how an avatar upload reaches an image picker. Tests that copy the engine library in
 * through TestDevice remove it in a finally block, so a failed assertion does not leave it for
 * later tests. GameTest's @After interrupts any BaseActivity inner-class threads still running, so
 * a splash from one test cannot open a screen in the next.
 */
package com.syrinix.mlys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.syrinix.mlys.update.UpdateEngineActivity;
import com.syrinix.mlys.update.Utils;
import com.yinhu.sdk.YHSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends GameTest {

	@Test
	public void launcherStartsTheGame() {
		// setup() runs create, start and resume, so everything onCreate and initApplication set up
		// is in place when the asserts run.
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		// The keep-screen-on flag is tested with a bitwise and because other window flags may be
		// set alongside it.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The next service intent recorded for the activity must name LocalService, and m_bound
		// must then be true.
		Intent bound = shadowOf(activity).getNextStartedService();
		assertEquals(LocalService.class.getName(), bound.getComponent().getClassName());
		assertTrue(activity.m_bound);
		assertNotNull(SpeechHelper.Instance);
		// The push manager must hold the application context, not the activity itself.
		assertSame(activity.getApplicationContext(), PushManager.getInstance().getContext());
		// getLifecycle() records the lifecycle calls passed on to the channel SDK, so onCreate
		// must be among them.
		assertTrue(YHSDK.getInstance().getLifecycle().contains("onCreate"));
	}

	@Test
	public void splashOpensTheUpdateScreenWhoseResult99StartsTheGameAgain() throws Exception {
		// Puts libcocos2dlua.so in the app's private files directory before the game starts.
		TestDevice.install();
		try {
			AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
			// Kept so the test can show below that delivering a result does not replace the helper
			// instance.
			SpeechHelper helper = SpeechHelper.Instance;
			// The splash runs off the main thread, so the request is polled for instead of read
			// once.
			ShadowActivity.IntentForResult request = awaitStartedForResult(activity);
			assertEquals(UpdateEngineActivity.class.getName(), request.intent.getComponent().getClassName());

			// Robolectric does not start the requested activity by itself, so the test builds it
			// from the same intent.
			UpdateEngineActivity update = Robolectric.buildActivity(UpdateEngineActivity.class, request.intent).setup().get();
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, update.getRequestedOrientation());
			assertTrue((update.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
			assertNotNull(((ImageView) update.findViewById(R.id.image)).getDrawable());
			// Runs the posted main-looper work, after which the loading animation must be running
			// and the info text empty.
			idle();
			assertTrue(((AnimationDrawable) ((ImageView) update.findViewById(R.id.imageView)).getDrawable()).isRunning());
			assertEquals("", ((TextView) update.findViewById(R.id.textViewInfo)).getText().toString());

			// Advancing the main looper clock by 5 seconds lets the update screen's delayed work
			// finish it with result code 99.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertTrue(update.isFinishing());
			assertEquals(99, shadowOf(update).getResultCode());

			// Feeding result 99 back must keep the same SpeechHelper and record "onActivityResult
			// 0 99", with request code 0 first and result code second.
			shadowOf(activity).receiveResult(request.intent, 99, shadowOf(update).getResultIntent());
			assertSame(helper, SpeechHelper.Instance);
			assertTrue(YHSDK.getInstance().getLifecycle().contains("onActivityResult 0 99"));
			// A result of 0 with no intent is also passed on to the channel SDK.
			shadowOf(activity).receiveResult(request.intent, 0, null);
			assertTrue(YHSDK.getInstance().getLifecycle().contains("onActivityResult 0 0"));
		} finally {
			TestDevice.remove();
		}
	}

	@Test
	public void resourceNamesResolveThroughRAndUnknownOnesGiveZero() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// getUpdateResourceId takes the resource as "R.type.name" text and, for a known name,
		// returns the same id as the R field.
		assertEquals(R.array.backimage, activity.getUpdateResourceId("R.array.backimage"));
		// Utils.getResourceId gives 0 both for an unknown name within a known type and for an
		// unknown type.
		assertEquals(0, Utils.getResourceId(R.class, "R.string.no_such_string"));
		assertEquals(0, Utils.getResourceId(R.class, "R.no_such_type.no_such_name"));
	}

	@Test
	public void avatarUploadGoesThroughTheEnginePicker() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// For the first two arguments 7 and 2, the returned file name is avatar_7_2.png.
		assertEquals("avatar_7_2.png", BaseActivity.UploadAvatar(7, 2, 0, 0, 64, 64));
		ShadowActivity.IntentForResult started;
		// Other activities may have been started for result before the picker, so requests are
		// skipped until one carries ACTION_PICK.
		do {
			started = shadowOf(activity).getNextStartedActivityForResult();
		} while (!Intent.ACTION_PICK.equals(started.intent.getAction()));
		assertEquals("image/*", started.intent.getType());
	}

	/** Waits through the splash for the activity that it asks for. */
	static ShadowActivity.IntentForResult awaitStartedForResult(BaseActivity activity) throws InterruptedException {
		// Polls up to 100 times with 100 ms sleeps, about 10 seconds in all, before failing.
		for (int i = 0; i < 100; i++) {
			ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
			if (request != null)
				return request;
			Thread.sleep(100);
		}
		throw new AssertionError("no activity started after the splash");
	}
}
