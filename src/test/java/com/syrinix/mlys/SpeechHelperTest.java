/*
 * Checks SpeechHelper against the engine's Lua bridge: recognized speech and its length in
 * seconds, the cancel and error paths, and voice playback that pauses and then resumes background
 * music. Each test starts the game first, because SpeechHelper.Instance is set when the activity
 * is created. Lua callbacks are named by integer handles, and
 * Cocos2dxLuaJavaBridge.received(handle) lists the strings sent to each one.
 */
package com.syrinix.mlys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SpeechHelperTest extends GameTest {

	/**
	 * Held so a test can take the game through pause, stop and destroy.
	 */
	private ActivityController<AppActivity> mGame;

	@Before
	public void startGame() {
		mGame = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
	}

	private static void action(int what) {
		// In these tests 1 begins listening and pauses background music, 2 ends listening and
		// hands the result to Lua, and 3 cancels. Each action's work is posted, hence the idle().
		SpeechHelper.setSpeachAction(what);
		idle();
	}

	@Test
	public void speechReachesLuaAsTextAndSeconds() throws Exception {
		SpeechHelper.setResultFunc(100);
		// Setting a second result handle releases the first, so 100 must be released once 101
		// takes its place.
		SpeechHelper.setResultFunc(101);
		assertTrue(Cocos2dxLuaJavaBridge.isReleased(100));
		SpeechHelper.setVolumeFunc(102);

		// Taken before listening starts, so the upper bound on the reported seconds covers the
		// whole span.
		long start = System.currentTimeMillis();
		action(1);
		Thread.sleep(300);
		SpeechRecognizer.getRecognizer().hear("你好 世界");
		idle();
		action(2);
		long elapsed = System.currentTimeMillis() - start;

		List<String> results = Cocos2dxLuaJavaBridge.received(101);
		assertEquals(1, results.size());
		// The result arrives as text|seconds. The pipe is escaped because split takes a regex.
		String[] result = results.get(0).split("\\|");
		// The space in the heard text is gone from the result.
		assertEquals("你好世界", result[0]);
		int seconds = Integer.parseInt(result[1]);
		// The upper bound is the elapsed time rounded up to whole seconds: for an elapsed 340 ms,
		// (340 + 999) / 1000 = 1, so seconds must be exactly 1.
		assertTrue(seconds >= 1 && seconds <= (elapsed + 999) / 1000);
		assertEquals("你好世界", SpeechHelper.getResultText());
		// The volume handle must have received exactly one call.
		assertEquals(1, Cocos2dxLuaJavaBridge.received(102).size());
	}

	@Test
	public void cancelDropsTheUtteranceAndResumesTheMusic() {
		SpeechHelper.setResultFunc(111);
		Cocos2dxHelper.playBackgroundMusic("bgm.mp3", true);
		action(1);
		assertFalse(Cocos2dxHelper.isBackgroundMusicPlaying());
		SpeechRecognizer.getRecognizer().hear("取消");
		action(3);
		// Cancel resumes the music at once. The later stop and action 4 still send nothing to
		// handle 111.
		assertTrue(Cocos2dxHelper.isBackgroundMusicPlaying());
		action(2);
		action(4);
		assertTrue(Cocos2dxLuaJavaBridge.received(111).isEmpty());
	}

	@Test
	public void errorsShowAsToasts() {
		SpeechHelper.setResultFunc(121);
		Cocos2dxHelper.playBackgroundMusic("bgm.mp3", true);
		action(1);
		SpeechRecognizer.getRecognizer().hear("你好");
		action(2);
		// The second session hears nothing. It clears the result text, shows the error toast with
		// code 2 and resumes the music, while Lua still holds only the first result.
		action(1);
		assertEquals("", SpeechHelper.getResultText());
		action(2);
		assertEquals("没有听到说话 (2)", ShadowToast.getTextOfLatestToast());
		assertTrue(Cocos2dxHelper.isBackgroundMusicPlaying());
		assertEquals(1, Cocos2dxLuaJavaBridge.received(121).size());

		// Once the activity is destroyed, starting to listen fails, and code 3 is shown in a
		// toast.
		mGame.pause().stop().destroy();
		action(1);
		assertEquals("听写失败,错误码：3", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voicePlaysFromAnAbsolutePathAndAMissingOneGivesLuaNothing() throws Exception {
		File voice = File.createTempFile("voice", ".amr");
		voice.deleteOnExit();
		// Registers a length of 1500 ms for the temp file's path so that ShadowMediaPlayer can
		// play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
		Cocos2dxHelper.playBackgroundMusic("bgm.mp3", true);
		SpeechHelper.setCompleteFunc(131);

		SpeechHelper.playVoice(voice.getAbsolutePath());
		assertTrue(SpeechHelper.getIsVoicePlaying());
		assertFalse(Cocos2dxHelper.isBackgroundMusicPlaying());
		// Advancing 1500 ms completes playback. The playing flag drops, the music resumes, and
		// handle 131 receives the duration in ms as text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(SpeechHelper.getIsVoicePlaying());
		assertTrue(Cocos2dxHelper.isBackgroundMusicPlaying());
		assertEquals(Arrays.asList("1500"), Cocos2dxLuaJavaBridge.received(131));

		SpeechHelper.setCompleteFunc(132);
		// A path with no file behind it ends at once: nothing plays, and the complete handle
		// receives an empty string.
		SpeechHelper.playVoice(new File(voice.getParentFile(), "missing.amr").getAbsolutePath());
		idle();
		assertFalse(SpeechHelper.getIsVoicePlaying());
		assertEquals(Collections.singletonList(""), Cocos2dxLuaJavaBridge.received(132));
	}
}
