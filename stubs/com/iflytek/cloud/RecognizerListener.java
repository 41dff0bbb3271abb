/* Stand-in for the speech service's session callbacks (the cloud recogniser is not rebuilt). */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onVolumeChanged(int volume, byte[] data);

	void onResult(RecognizerResult results, boolean isLast);
}
