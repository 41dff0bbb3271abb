/*
 * Application class that also acts as an IApplicationListener. Its proxy callbacks log, then
 * forward attach and configuration changes to the Application superclass, while onProxyCreate only
 * logs.
 */
package com.syrinix.mlys;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.yinhu.sdk.IApplicationListener;

public class GameApp extends Application implements IApplicationListener {

	@Override
	public void onProxyAttachBaseContext(Context base) {
		Log.i("du","母包的attachBaseContext");
		 super.attachBaseContext(base);
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		Log.i("du","母包的onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	
	// 在所有其他应用组件（例如Activity）已被创建前，被调用来创建应用。应用在分配一个基本Context对象后，调用该方法。
	@Override
	public void onCreate() {
		// The speech utility gets "appid=" plus the speechapp_id string before the normal
		// Application creation runs.
		SpeechUtility.createUtility(this, "appid=" + getString(R.string.speechapp_id));
		super.onCreate();
	}

	@Override
	public void onProxyCreate() {
		Log.i("du","母包的oncreate");
	}
}
