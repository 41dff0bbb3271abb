/*
 * Stand-in for the channel's billing service (not rebuilt): it records and logs each order and
 * always answers unpaid.
 */
package com.yinhu.sdk.plugin;

import com.yinhu.sdk.IYHActivitySDKListener;
import com.yinhu.sdk.YHLogger;
import com.yinhu.sdk.YHPayParams;
import com.yinhu.sdk.YHPayResult;
import com.yinhu.sdk.YHSDK;

public class YinHuPay {
	private static final YinHuPay sInstance = new YinHuPay();
	private YHPayParams mLastOrder = null;

	public static YinHuPay getInstance() {
		return sInstance;
	}

	public void pay(final YHPayParams params) {
		mLastOrder = params;
		YHLogger.getInstance().d("pay " + params);
		YHSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				IYHActivitySDKListener listener = YHSDK.getInstance().getSDKListener();
				if (listener != null)
					listener.onPayResult(new YHPayResult(params.getProductId(), false));
			}
		});
	}

	/** The order handed over last. */
	public YHPayParams getLastOrder() {
		return mLastOrder;
	}
}
