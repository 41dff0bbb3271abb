/*
 * Wraps the HockeyApp crash, native-dump and update managers under one fixed app identifier. init
 * must run first with an Activity, since later calls cast the stored Context to Activity.
 */
package com.syrinix.mlys.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.NativeCrashManager;
import net.hockeyapp.android.UpdateManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class HockeyWrapper
{
	protected static Context mContext = null;
	
	private static String APP_ID = "0123456789abcdef0123456789abcdef";

	public static void checkForCrashes()
	{
		CrashManager.register(mContext, APP_ID);
		Log.e("HockeyWrapper","HockeyWrapper onStartSession");
		
		initNative();
	}

	private static void checkForUpdates()
	{
		UpdateManager.register((Activity)mContext, APP_ID);
	}
	public static void init(Context context)
	{
		if(context!=null)
		{
			mContext = context;
			checkForUpdates();
		}
	}

	public static void initNative()
	{
		Log.d("TEST", "nativeSetUpBreakpadPath: " + Constants.FILES_PATH);
        // Points the native breakpad handler at the library's files directory, with a trailing
        // slash, before existing dumps are passed to NativeCrashManager.
        Cocos2dxHelper.nativeSetUpBreakpadPath(Constants.FILES_PATH + "/");
        NativeCrashManager.handleDumpFiles((Activity)mContext, APP_ID);		
	}

	public static void unregisterManagers()
	{
		UpdateManager.unregister();
	}	
}
