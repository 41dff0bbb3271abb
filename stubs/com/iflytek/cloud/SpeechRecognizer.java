/*
 * Stand-in for the speech service's recogniser (the cloud service and the microphone are not
 * rebuilt): what the player says reaches it through hear(), it reports a volume for it, and
 * stopListening() hands the words back as the service's result JSON.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
	/** The loudest volume the recogniser reports. */
	public static final int MAX_VOLUME = 30;

	private static SpeechRecognizer sRecognizer = null;
	private final Map<String, String> mParams = new HashMap<String, String>();
	private final List<String> mWords = new ArrayList<String>();
	private RecognizerListener mListener = null;
	private boolean mDestroyed = false;

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		sRecognizer = new SpeechRecognizer();
		SpeechUtility utility = SpeechUtility.getUtility();
		final int code = (utility != null && utility.hasAppId()) ? ErrorCode.SUCCESS : ErrorCode.ERROR_NOT_INIT;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(code);
				}
			});
		}
		return sRecognizer;
	}

	/** The recogniser made last. */
	public static SpeechRecognizer getRecognizer() {
		return sRecognizer;
	}

	public boolean setParameter(String key, String value) {
		mParams.put(key, value);
		return true;
	}

	public int startListening(RecognizerListener listener) {
		if (mDestroyed)
			return ErrorCode.ERROR_DESTROYED;
		SpeechUtility utility = SpeechUtility.getUtility();
		if (utility == null || !utility.hasAppId())
			return ErrorCode.ERROR_NOT_INIT;
		mWords.clear();
		mListener = listener;
		listener.onBeginOfSpeech();
		return ErrorCode.SUCCESS;
	}

	/** The microphone: what the player says during a session, words split by white space. */
	public void hear(String speech) {
		if (mListener == null)
			return;
		byte[] data = speech.getBytes();
		for (String word : speech.trim().split("\\s+")) {
			if (word.length() > 0)
				mWords.add(word);
		}
		mListener.onVolumeChanged(Math.min(MAX_VOLUME, data.length), data);
	}

	public void stopListening() {
		RecognizerListener listener = mListener;
		if (listener == null)
			return;
		mListener = null;
		listener.onEndOfSpeech();
		if (mWords.isEmpty()) {
			listener.onError(new SpeechError(ErrorCode.ERROR_NO_MATCH, "没有听到说话"));
			return;
		}
		try {
			JSONArray ws = new JSONArray();
			for (String word : mWords) {
				JSONArray cw = new JSONArray().put(new JSONObject().put("w", word));
				ws.put(new JSONObject().put("cw", cw));
			}
			listener.onResult(new RecognizerResult(new JSONObject().put("ws", ws).toString()), true);
		} catch (JSONException e) {
			listener.onError(new SpeechError(ErrorCode.ERROR_NO_MATCH, e.getMessage()));
		}
	}

	public void cancel() {
		mListener = null;
		mWords.clear();
	}

	public boolean destroy() {
		cancel();
		mDestroyed = true;
		return true;
	}
}
