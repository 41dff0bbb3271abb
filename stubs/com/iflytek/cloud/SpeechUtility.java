/*
 * Stand-in for the speech service's utility (the cloud recogniser is not rebuilt): it is created
 * once with "appid=..." and tells the recogniser whether an app id was given.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility sUtility = null;
	private final String mAppId;

	private SpeechUtility(String appId) {
		mAppId = appId;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (sUtility == null) {
			String appId = null;
			for (String param : params.split(",")) {
				String[] pair = param.split("=", 2);
				if (pair.length == 2 && pair[0].trim().equals("appid") && pair[1].trim().length() > 0)
					appId = pair[1].trim();
			}
			sUtility = new SpeechUtility(appId);
		}
		return sUtility;
	}

	public static SpeechUtility getUtility() {
		return sUtility;
	}

	boolean hasAppId() {
		return mAppId != null;
	}
}
