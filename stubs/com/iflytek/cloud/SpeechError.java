/* Stand-in for the speech service's error (the cloud recogniser is not rebuilt). */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int mCode;

	public SpeechError(int code, String description) {
		super(description);
		mCode = code;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (" + mCode + ")" : getMessage();
	}
}
