/*
 * Connects a Cocos2d-x Lua game to the com.iflytek.cloud speech recognizer and to playback of one
 * voice clip at a time. Lua registers callback handles through the static setters and drives
 * recording with setSpeachAction, whose codes are posted to a Handler that calls start, stop or
 * cancel. The recognizer listener collects transcribed words in mResultText and, on the last
 * result, sends the text and the recorded length in seconds back to Lua on the GL thread.
 * playVoice replaces any current MediaPlayer, pauses background music while the clip plays and
 * reports the clip duration, or an empty string on failure, through the completion callback. Every
 * static method reads Instance, so the constructor must run first.
 */
package com.syrinix.mlys;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechHelper {
	public static SpeechHelper Instance = null;
	/**
	 * Created by the constructor; setSpeachAction posts its action codes through it.
	 */
	private static SpeechHandler mSpeechHandler = null;
	private static String TAG = SpeechHelper.class.getSimpleName();
	private Cocos2dxActivity mActivity = null;
	private Toast mToast;

	/**
	 * Cleared when speech begins and appended to by each partial result, so it holds the text of
	 * the current utterance only.
	 */
	public StringBuffer mResultText = new StringBuffer();
	private String mAudioPath = "/sdcard/iflytek/wavaudio.pcm";
	private String mAudioEncode = "/sdcard/iflytek/wavaudio.amr";
	/**
	 * Lua function handles; zero means none registered, and each setter releases the old handle
	 * before storing a new one.
	 */
	private int mVolumeChangeFunc = 0;
	private int mOnResultFunc = 0;
	private int mCompleteFunc = 0;
	/**
	 * start sets the start time, stop turns the elapsed time into whole seconds, and cancel resets
	 * the length to zero.
	 */
	private long _recordStartTime = 0;
	private int _voiceLength = 0;
	/**
	 * Records whether background music was playing when recording or a clip began, so it can be
	 * resumed afterwards.
	 */
	private boolean isMusicPlaying = false;

	private boolean isVoicePlaying = false;
	private Queue<String> _voicePathQueue = new LinkedList<String>();

	SpeechHelper(Cocos2dxActivity activity) {
		mActivity = activity;
		// 初始化识别无UI识别对象
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
		mToast = Toast.makeText(mActivity, "", Toast.LENGTH_SHORT);

		Instance = this;

		setParam();

		// The no-argument Handler binds to the constructing thread's Looper, so start, stop and
		// cancel run on that thread whichever thread calls setSpeachAction.
		mSpeechHandler = new SpeechHandler(this);

		voiceMediaPlayer = null;
		mCurrentPath = null;
	}

	/**
	 * Returns a prepared player at full volume, or null if any step throws; a path starting with
	 * "/" is read from the file system, while anything else, such as "voice/a.mp3", is opened from
	 * the APK assets.
	 */
	private MediaPlayer createMediaplayerFromAssets(String pPath) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			if (pPath.startsWith("/")) {
				mediaPlayer.setDataSource(pPath);
			} else {
				AssetFileDescriptor assetFileDescriptor = mActivity.getAssets()
						.openFd(pPath);
				mediaPlayer.setDataSource(
						assetFileDescriptor.getFileDescriptor(),
						assetFileDescriptor.getStartOffset(),
						assetFileDescriptor.getLength());
				// The descriptor may be closed once setDataSource has returned.
				assetFileDescriptor.close();
			}

			mediaPlayer.prepare();
			mediaPlayer.setVolume(1, 1);
		}

		catch (Exception e) {
			// Releases the native player before null is returned, so the failed instance holds no
			// resources.
			mediaPlayer.release();
			mediaPlayer = null;
		}

		return mediaPlayer;
	}

	public static String getAudioPath() {
		return Instance.mAudioPath;
	}

	public static boolean getIsVoicePlaying() {
		return Instance.isVoicePlaying;
	}

	public static String getResultText() {
		return Instance.mResultText.toString();
	}

	public static void playVoice(String pPath) {
		Instance.playVoiceInternal(pPath);
	}

	/**
	 * Holds the handle that is called when a voice clip ends or fails to play.
	 */
	public static void setCompleteFunc(int pTag) {
		if (Instance.mCompleteFunc != 0)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(Instance.mCompleteFunc);
		Instance.mCompleteFunc = pTag;
	}

	public static void setResultFunc(int pTag) {
		if (Instance.mOnResultFunc != 0)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(Instance.mOnResultFunc);
		Instance.mOnResultFunc = pTag;
	}

	/**
	 * pWhat is 1 for start, 2 for stop or 3 for cancel; the handler ignores any other value.
	 */
	public static void setSpeachAction(int pWhat) {
		Message message = new Message();
		message.what = pWhat;
		mSpeechHandler.sendMessage(message);
	}

	public static void setVolumeFunc(int pTag) {
		if (Instance.mVolumeChangeFunc != 0)
			Cocos2dxLuaJavaBridge
					.releaseLuaFunction(Instance.mVolumeChangeFunc);
		Instance.mVolumeChangeFunc = pTag;
	}

	/**
	 * A Toast must be updated from the UI thread, so the text is posted there after being logged.
	 */
	private void showTip(final String tip) {
		Log.d(TAG, tip);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mToast.setText(tip);
				mToast.show();
			}
		});
	}

	private static final int SpeechStart = 1;
	private static final int SpeechStop = 2;
	private static final int SpeechCancel = 3;

	private SpeechRecognizer mIat;

	// 初始化监听。
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// Resetting here keeps text from an earlier utterance out of the new result.
			mResultText.setLength(0);
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onVolumeChanged(final int volume, byte[] data) {
			// Lua functions are called on the GL thread; the volume is passed as a decimal string.
			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							mVolumeChangeFunc, Integer.toString(volume));
				}
			});
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			try {
				// Each entry of "ws" is one word with candidate list "cw"; only the first
				// candidate's "w" is appended, so entries "he" and "llo" give "hello".
				JSONTokener tokener = new JSONTokener(results.getResultString());
				JSONObject joResult = new JSONObject(tokener);

				JSONArray words = joResult.getJSONArray("ws");
				for (int i = 0; i < words.length(); i++) {
					// 转写结果词，默认使用第一个结果
					JSONArray items = words.getJSONObject(i).getJSONArray("cw");
					JSONObject obj = items.getJSONObject(0);
					mResultText.append(obj.getString("w"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The Lua string joins text and seconds with "|", so "hello" after 3 seconds of
			// recording becomes "hello|3".
			if (isLast) {
				mActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								mOnResultFunc, mResultText.toString() + "|"
										+ _voiceLength);
					}
				});
			}

		}
	};

	void cancel() {
		// Zeroing the length means a result arriving after a cancel reports 0 seconds.
		_voiceLength = 0;
		mIat.cancel();
		Log.d(TAG, "SpeechHelper start() code = " + isMusicPlaying);
		if (isMusicPlaying) {
			Cocos2dxHelper.resumeBackgroundMusic();
		}
	}

	protected void destroy() {
		// 退出时释放连接
		mIat.cancel();
		mIat.destroy();

		if (voiceMediaPlayer != null) {
			voiceMediaPlayer.release();
		}
	}

	private MediaPlayer voiceMediaPlayer;
	private String mCurrentPath;

	/**
	 * Every failure path clears isVoicePlaying and calls the completion handle with an empty
	 * string, so Lua can tell failure from a normal finish, which sends the duration.
	 */
	public void playVoiceInternal(String pPath) {
		if (pPath == null) {
			Log.e(TAG, "playVoiceInternal pPath is null");
			return;
		}

		isVoicePlaying = true;

		// Only one clip plays at a time; if stopping the old player throws, Lua receives an empty
		// completion but the new clip is still tried.
		if (voiceMediaPlayer != null) {
			try {
				voiceMediaPlayer.stop();
				voiceMediaPlayer.release();
				voiceMediaPlayer = null;
			} catch (Exception exception) {
				isVoicePlaying = false;
				Log.e(TAG, "play voice: error state");
				mActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								mCompleteFunc, "");
					}
				});
			}
		}
		Log.e(TAG, pPath);
		voiceMediaPlayer = createMediaplayerFromAssets(pPath);
		if (voiceMediaPlayer == null) {
			isVoicePlaying = false;
			Log.e(TAG, "voice media player is null");

			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							mCompleteFunc, "");
				}
			});
			return;
		}

		voiceMediaPlayer.setLooping(false);
		// getDuration gives milliseconds, so a 2.5-second clip reports "2500" to Lua on
		// completion.
		final int duration = voiceMediaPlayer.getDuration();
		try {
			// Music is paused only when it is actually playing, and the flag makes the completion
			// listener resume it.
			if (Cocos2dxHelper.isBackgroundMusicPlaying()) {
				isMusicPlaying = true;
				Cocos2dxHelper.pauseBackgroundMusic();
			}
			voiceMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
							// A newer playVoice may already own the field, so it is cleared only
							// when it still refers to this player.
							if (voiceMediaPlayer == mp)
								voiceMediaPlayer = null;
							isVoicePlaying = false;

							if (isMusicPlaying) {
								isMusicPlaying = false;
								Cocos2dxHelper.resumeBackgroundMusic();
							}

							mActivity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge
											.callLuaFunctionWithString(
													mCompleteFunc, duration
															+ "");
								}
							});
						}
					});
			voiceMediaPlayer.start();
		} catch (Exception exception) {
			isVoicePlaying = false;
			Log.e(TAG, "play voice: error state");
			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							mCompleteFunc, "");
				}
			});
		}

	}

	// 参数设置
	@SuppressLint("SdCardPath")
	public void setParam() {
		// start calls this again before every session; the recording is saved to mAudioPath, which
		// getAudioPath returns to Lua.
		mIat.setParameter("sample_rate", "8000");

		mIat.setParameter("domain", "iat");
		// 设置普通话
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin ");

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "4000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos", "1000");

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "1");

		// 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter("asr_audio_path", mAudioPath);
	}

	void start() {
		// The music state is read before pausing, because stop and cancel use it to decide whether
		// to resume.
		isMusicPlaying = Cocos2dxHelper.isBackgroundMusicPlaying();
		Log.d(TAG, "SpeechHelper start() code = " + isMusicPlaying);
		Cocos2dxHelper.pauseBackgroundMusic();

		setParam();
		// Cancelling first drops any session still in progress before a new one begins.
		mIat.cancel();
		int ret = mIat.startListening(recognizerListener);
		if (ret != ErrorCode.SUCCESS) {
			showTip("听写失败,错误码：" + ret);
		}

		_recordStartTime = System.currentTimeMillis();
	}

	void stop() {
		long recordEndTime = System.currentTimeMillis();
		// Any partial second rounds up: 2300 ms gives ceil(2.3) = 3, and 0 ms gives 0.
		_voiceLength = (int) Math
				.ceil((recordEndTime - _recordStartTime) / 1000.0);
		// The final text arrives later through onResult, which sends the _voiceLength computed
		// here.
		mIat.stopListening();
		Log.d(TAG, "SpeechHelper start() code = " + isMusicPlaying);
		if (isMusicPlaying) {
			Cocos2dxHelper.resumeBackgroundMusic();
		}
	}

	/**
	 * Holds the helper only through a WeakReference, so pending messages do not keep it alive.
	 */
	static class SpeechHandler extends Handler {

		WeakReference<SpeechHelper> mReference;

		SpeechHandler(SpeechHelper pSpeechHelper) {
			mReference = new WeakReference<SpeechHelper>(pSpeechHelper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SpeechCancel:
				mReference.get().cancel();
				break;
			case SpeechStart:
				mReference.get().start();
				break;
			case SpeechStop:
				mReference.get().stop();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}
}
