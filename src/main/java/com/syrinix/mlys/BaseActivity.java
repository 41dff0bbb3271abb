/*
 * Base Cocos2d-x activity that wires platform services around the game lifecycle. onCreate locks
 * the screen to landscape, keeps it on, binds LocalService, publishes itself in a static
 * reference, and starts crash reporting and push. It then loads the native library, starts the
 * game and initialises Sdk. Each lifecycle callback is forwarded to Sdk, and pause and resume also
 * broadcast alarm intents through the static instance. initApplication waits a configured splash
 * time on a background thread, then launches UpdateEngineActivity; a result code of 99 from it
 * reruns initGame. Subclasses supply the resource class used for update resource lookups.
 */
package com.syrinix.mlys;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.syrinix.mlys.analytics.HockeyWrapper;
import com.syrinix.mlys.plugin.Sdk;
import com.syrinix.mlys.push.Receivers;
import com.syrinix.mlys.update.UpdateEngineActivity;
import com.syrinix.mlys.update.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.ImagePickerHelper;

public abstract class BaseActivity extends Cocos2dxActivity  {
	
	/**
	 * Static handle set in onCreate. getApp, sendAlarm and the initApplication thread all read it,
	 * so they rely on onCreate having run first.
	 */
	private static BaseActivity mActivity = null;
	private SpeechHelper mSpeechHelper = null;
	private ServiceConnection m_serviceConnection;
	/**
	 * Holds the bindService return value, then follows the connection callbacks; onDestroy reads
	 * it to decide whether to unbind.
	 */
	boolean m_bound = false;
	private Receivers.AlarmReceiver m_receiver;
	/**
	 * Static entry point that passes the user, model and crop rectangle straight to
	 * ImagePickerHelper and returns its string result.
	 */
	public static String UploadAvatar(int userId,int modelId,int left,int top,int right,int bottom)
	{
		return ImagePickerHelper.UploadAvatar(userId,modelId,left,top,right,bottom);
	}
	
	private void destroyHelper()
	{
		mSpeechHelper.destroy();
	}
	
	private boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		return (info.reqGlEsVersion >= 0x20000);
	}

	public static BaseActivity getApp() {
		return mActivity;
	}
	
	private void initHelper()
	{
		HockeyWrapper.init(this);
		PushManager.getInstance().initialize(this.getApplicationContext());
	}
	public static void sendAlarm(int alarmType){
		Intent i = new Intent(Receivers.AlarmReceiver.ALARM_ACTION);
		i.putExtra(Receivers.AlarmReceiver.ALARM_EXTRA, alarmType);
		Log.d("BaseActivity", ""+(mActivity!=null));
		mActivity.sendBroadcast(i);
	}
	@Override
	public void exitGame(){
		Sdk.exitGame();
	}
	protected abstract Class getUpdateResourceClass();
	
	/**
	 * Resolves the name against the class the subclass returns from getUpdateResourceClass, via
	 * Utils.getResourceId.
	 */
	public int getUpdateResourceId(String name)
	{
		return Utils.getResourceId(getUpdateResourceClass(),name);
	}
	
	public void initApplication()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The splash_time string is the sleep delay in milliseconds; a non-numeric value
				// makes parseInt throw on this background thread.
				long startLogo = Integer.parseInt(mActivity.getString(R.string.splash_time));
				try
				{
					Thread.sleep(startLogo);
					Intent intent = new Intent(mActivity,UpdateEngineActivity.class);
					// Request code 0; the update screen's result comes back through
					// onActivityResult.
					mActivity.startActivityForResult(intent, 0);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public void initGame() {
		Cocos2dxHelper.initNative();
		HockeyWrapper.initNative();
		this.init();
		// Created only once, so a second initGame call (such as after result 99) keeps the
		// existing SpeechHelper.
		if (mSpeechHelper == null)
			mSpeechHelper = new SpeechHelper(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data)
	{
		Log.e("BaseActivity","BaseActivity onActivityResult"+resultCode);
		// Cancelled results skip the super call and initGame, but every result still reaches Sdk
		// below.
		if(resultCode != RESULT_CANCELED)
		{
			super.onActivityResult(requestCode,resultCode,data);
			if(resultCode == 99)
			{
				initGame();
			}
		}
		Sdk.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("BaseActivity", "onCreate!!!!!");
		super.onCreate(savedInstanceState);
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){  
		        //锁定屏幕方向  
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);  
		 }  
		
		 this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent intent1 = new Intent(this, LocalService.class);  
		m_serviceConnection = new ServiceConnection(){
			@Override
			public void onServiceConnected(ComponentName className,IBinder service) {
				m_bound = true;
			}
			@Override
			public void onServiceDisconnected(ComponentName className) {
				m_bound = false;
			}
		};
		// Records whether binding started; the connection callbacks above update the flag later.
		m_bound = bindService(intent1, m_serviceConnection, Context.BIND_AUTO_CREATE);
		// Assigned before initHelper and initGame so static callers already see this instance.
		mActivity = this;
		initHelper();
	    // The game library is loaded before initGame runs its native init calls.
	    System.loadLibrary("game");
	    initGame();
	    Sdk.initSdk(this);
	}
	
	@Override
	protected void onDestroy() {
		Log.d("BaseActivity", "onDestroy!!!!!"+ m_bound);
		super.onDestroy();
		// Unbind only when bindService succeeded, then clear the flag.
		if(m_bound)
		{
			this.unbindService(m_serviceConnection);
			m_bound = false;
		}
		destroyHelper();
		// When finishing, the process exits here, so Sdk.onDestroy is reached only when not
		// finishing or when exit throws.
		if (isFinishing()) {
			try {
				System.exit(0);
			} catch (Throwable e) {
				Log.e("BaseActivity","BaseActivity destroy error!");
				e.printStackTrace();
			}
		}
		Sdk.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BaseActivity", "onPause!!!!!");
		// Broadcasts EXIT_GAME to the alarm receiver on leaving the foreground; onResume sends
		// START_GAME.
		sendAlarm(Receivers.AlarmReceiver.EXIT_GAME);
		Sdk.onPause();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		Sdk.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HockeyWrapper.checkForCrashes();
		Log.d("BaseActivity", "onResume!!!!!");
		sendAlarm(Receivers.AlarmReceiver.START_GAME);
		Sdk.onResume(); 
	}

	@Override
	public void onStart() {
		super.onStart();
		Sdk.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		Sdk.onStop();
	}
}
