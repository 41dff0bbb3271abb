/* Stand-in for the channel SDK's listener (the channel's sign-in and billing services are not rebuilt). */
package com.yinhu.sdk;

import android.view.KeyEvent;

import com.yinhu.sdk.verify.UToken;

public interface IYHActivitySDKListener {
	void onResult(int code, String msg);

	void onPayResult(YHPayResult result);

	void onLogout();

	void onLoginResult(String result);

	void onInitResult(InitResult result);

	void onCancelQuitResult();

	void onSureQuitResult();

	void onAuthResult(UToken token);

	void onKeyDowns(int keyCode, KeyEvent keyEvent);

	void onSwitchAccount(String alert);

	void onSwitchAccount();
}
