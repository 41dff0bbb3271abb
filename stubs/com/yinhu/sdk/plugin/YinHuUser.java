/*
 * Stand-in for the channel's sign-in service (not rebuilt): login signs a local guest account in,
 * the channel supports "login" and "pay" only, and role data is recorded and logged.
 */
package com.yinhu.sdk.plugin;

import com.yinhu.sdk.IYHActivitySDKListener;
import com.yinhu.sdk.UserExtraData;
import com.yinhu.sdk.YHLogger;
import com.yinhu.sdk.YHSDK;
import com.yinhu.sdk.verify.UToken;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class YinHuUser {
	private static final YinHuUser sInstance = new YinHuUser();
	private static final List<String> SUPPORTED = Arrays.asList("login", "pay");
	private int mLastSuid = 0;
	private UserExtraData mExtraData = null;

	public static YinHuUser getInstance() {
		return sInstance;
	}

	public boolean isSupport(String funcName) {
		return SUPPORTED.contains(funcName);
	}

	public void login() {
		final YHSDK sdk = YHSDK.getInstance();
		final UToken token;
		if (sdk.getContext() == null) {
			token = new UToken(false, null, 0, null);
		} else {
			int suid = ++mLastSuid;
			token = new UToken(true, UUID.randomUUID().toString(), suid, "guest" + suid);
		}
		sdk.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				IYHActivitySDKListener listener = sdk.getSDKListener();
				if (listener == null)
					return;
				listener.onLoginResult(token.isSuc() ? "success" : "fail");
				listener.onAuthResult(token);
			}
		});
	}

	public void exit() {
		YHLogger.getInstance().d("exit is not supported by this channel");
	}

	public void submitExtraData(UserExtraData data) {
		mExtraData = data;
		YHLogger.getInstance().d("submitExtraData " + data);
	}

	/** The role data submitted last. */
	public UserExtraData getExtraData() {
		return mExtraData;
	}
}
