/*
 * Runs the update screen. onCreate locks the orientation, keeps the screen on and loads the
 * layout. It then registers a broadcast receiver for download and install progress, builds a
 * main-thread handler that turns numeric message codes into text views and dialogs, and starts a
 * worker thread. Static fields hold the package name, the cached assets directory, the handler and
 * the worker so that static helpers can reach them. Five seconds after creation the activity loads
 * a native library from its private files directory, returns result 99 and finishes.
 */
package com.syrinix.mlys.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrinix.mlys.BaseActivity;
import com.syrinix.mlys.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Random;

public class UpdateEngineActivity extends Activity{

	private UpdateProgressReceiver m_Receiver;
	public static FileManager mFileManager;	//存储提供者类
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE; // 横屏方向
	public static final int ANDROID_BUILD_GINGERBREAD = Build.VERSION_CODES.GINGERBREAD;
	
	private TextView m_UpdateInfo;
	/**
	 * Set on the first call to getAssetsOutDir and kept for the life of the process, so later
	 * calls never check the external directory again.
	 */
	private static String m_AssetsDir;
	private static String m_PackageName;
	private static Handler m_UpdateHandler;
	private static UpdateThread m_UpdateThread;
	private ImageView m_LoadingImage;
	private ImageView m_Image;
	private TextView m_Percent;
	private TextView m_CurVer;
	private TextView m_NewVer;
	private static String m_ChipsetName;
	/**
	 * Needs onCreate to have stored m_PackageName first; before that the string concatenation
	 * yields "/data/data/null".
	 */
	public static String getAppPrivateDir(){
		return "/data/data/" + m_PackageName;
	}
	/**
	 * Prefers the app's external files directory and falls back to an assets folder under the
	 * private directory; whichever is chosen first is cached and returned from then on.
	 */
	public static String getAssetsOutDir(){
		if(m_AssetsDir != null){
			return m_AssetsDir;
		}else if(BaseActivity.getApp().getExternalFilesDir(null) != null){
			Log.d("getAssetsOutDir", BaseActivity.getApp().getExternalFilesDir(null) + "");
			m_AssetsDir = BaseActivity.getApp().getExternalFilesDir(null)+"";
			return m_AssetsDir;
		}else{
			Log.d("getAssetsOutDir", "/data/data/" + m_PackageName + "/assets");
			m_AssetsDir = "/data/data/" + m_PackageName + "/assets";
			return m_AssetsDir;
		}
	}
	
	private void StartUpdate()
	{
		m_UpdateThread = new UpdateThread();
		m_UpdateThread.start();
	}
	
	// 按累计权重随机选一张背景图，失败时退回 loadingback2.jpg
	private Bitmap getBackImage(){
		// Entries are cumulative weights, so the last one is the total. For example, with {3, 5,
		// 10} the index is drawn from 0 to 9, and 4 selects entry 1, which loads loadingback2.jpg.
		int[] weightArray = getResources().getIntArray(BaseActivity.getApp().getUpdateResourceId("R.array.backimage"));
		// Random.nextInt needs this total to be positive, otherwise it throws
		// IllegalArgumentException.
		int backWeight = weightArray[weightArray.length - 1];
		Random random = new Random();
		int index = random.nextInt(backWeight);
		// If opening or decoding an image throws, the loop goes on to the next entry whose weight
		// is above the drawn index.
		for(int curIdx = 0; curIdx < weightArray.length; curIdx++){
			if(index < weightArray[curIdx]){
				try (InputStream in = BaseActivity.getApp().getAssets().open("loadingback" + (curIdx + 1) + ".jpg")) {
					return BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when no weighted image could be opened; a null result leaves the ImageView
		// without a bitmap.
		try (InputStream in = BaseActivity.getApp().getAssets().open("loadingback2.jpg")) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Handles UPDATE_RECEIVER broadcasts by their int "flag" extra: 0 means a package is ready to
	 * install, 1 means the download failed, 2 means a progress update, and other values are
	 * ignored. m_ProDialog lives across broadcasts, so progress updates reuse a single dialog.
	 */
	private class UpdateProgressReceiver extends BroadcastReceiver{
		private ProgressDialog m_ProDialog;
		@Override
		public void onReceive(Context context, Intent intent) {
			String gameNameStr = "";
			String downFinishTip = "";
			String sureStr = "";
			String downloadFailStr = "";
			String check_connecting_tip = "";
			String updating_tip = "";
			try {
				gameNameStr = getString(R.string.strinfo_game_name);
				downFinishTip = getString(R.string.strinfo_download_finish_tip2);
				sureStr = getString(R.string.strinfo_sure);
				downloadFailStr = getString(R.string.strinfo_download_fail);
				check_connecting_tip = getString(R.string.strinfo_net_connect_retry_tip);
				updating_tip = getString(R.string.strinfo_updating_tip);
			} catch (Exception e) {
				e.printStackTrace();
				gameNameStr = getString(R.string.strinfo_game_name);
				downFinishTip = getString(R.string.strinfo_download_finish_tip2);
				sureStr = getString(R.string.strinfo_sure);
				downloadFailStr = getString(R.string.strinfo_download_fail);
				check_connecting_tip = getString(R.string.strinfo_net_connect_retry_tip);
				updating_tip = getString(R.string.strinfo_updating_tip);
			}
			// Each broadcast must carry extras holding the flag, because getExtras returns null
			// for an intent with no extras.
			Bundle bundle = intent.getExtras();
			
			switch (bundle.getInt("flag")) {
			case 0:
			{
				if(m_ProDialog != null)
					m_ProDialog.dismiss();
				
				// The "urifile" extra is the package Uri. intent2 is final so that the dialog
				// button can launch the same installer view again.
				final Uri uri = (Uri) bundle.get("urifile");
				final Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setDataAndType(uri, "application/vnd.android.package-archive");
				startActivity(intent2);
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(UpdateEngineActivity.this);
				dialog.setTitle(gameNameStr);
				dialog.setMessage(downFinishTip);
				dialog.setPositiveButton(sureStr,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(intent2);
						// 阻止对话框在点击后关闭
						try {
							// mShowing is declared on the dialog's superclass, so it is looked up
							// there. If the lookup fails, the exception is printed and the button
							// dismisses the dialog as AlertDialog normally does.
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");  
							field.setAccessible(true);  
							field.set(dialog, false);  
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}  
					}
				});
				dialog.setCancelable(false);
				dialog.create().show();
			}
				break;
			case 1:
			{
				if(m_ProDialog != null)
					m_ProDialog.dismiss();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(UpdateEngineActivity.this);
				builder.setTitle(downloadFailStr);
				builder.setMessage(check_connecting_tip);
				builder.setPositiveButton(sureStr, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishes the app's main activity and then ends the whole process, so no
						// retry is offered after a failed download.
						BaseActivity.getApp().finish();
						System.exit(0);
					}
				});
				builder.setCancelable(false);
				builder.create().show();
				
			}
				break;
			case 2:
			{
				String progress = bundle.getString("progress");
				if(m_ProDialog != null){
					m_ProDialog.setMessage(updating_tip + progress);
				}else{
					// The first progress broadcast creates an indeterminate ProgressDialog; later
					// ones only replace its text with the updating tip followed by the progress
					// string.
					m_ProDialog = ProgressDialog.show(UpdateEngineActivity.this, "", updating_tip + progress, true);
				}

			}
				break;
				
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The sensor-landscape orientation was added in API 9, hence the version check.
		if(Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD){
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.updateengine);
		// A missing layout node is only logged; setup continues.
		if(findViewById(R.id.linearLayout2) == null){
			Log.d("UpdateEngine", "error: find layout node");
		}
		mFileManager = new FileManager();

		// Must run before getAppPrivateDir or the private-directory fallback of getAssetsOutDir is
		// used.
		m_PackageName = getPackageName();
		
		m_Receiver = new UpdateProgressReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.UPDATE_RECEIVER");
		// The overload with receiver flags exists from API 33; not exported means only broadcasts
		// from this app are delivered. Before it, the app's own signature permission does that.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			registerReceiver(m_Receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			// The permission name is built from the package name.
			registerReceiver(m_Receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		m_UpdateInfo = findViewById(R.id.textViewInfo);
		m_Percent = findViewById(R.id.textViewPercent);
		m_CurVer = findViewById(R.id.textViewCurVer);
		m_NewVer = findViewById(R.id.textViewNewVer);
		m_LoadingImage = findViewById(R.id.imageView);
		m_Image = findViewById(R.id.image);
		
		m_Image.setImageBitmap(getBackImage());
		
		// Posted to the view so that the animation starts once the view is attached. The view's
		// drawable must be an AnimationDrawable or the cast throws.
		m_LoadingImage.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable animationDrawable = (AnimationDrawable)m_LoadingImage.getDrawable();
				animationDrawable.start();
			}
		});
		m_UpdateInfo.setText("");
		m_Percent.setText("");
		m_CurVer.setText("");
		m_NewVer.setText("");
		// Created on the UI thread without an explicit Looper, so it binds to the main looper and
		// its callbacks may update views. Code 8 is only logged, and unknown codes are logged as
		// undefined.
		m_UpdateHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String update_file_fail_tip = "";
				String  sure_retry = "";
				String dialog_exit = "";
				String strinfo_go_on =  "";
				try {
					update_file_fail_tip = getString(R.string.strinfo_update_fail_tip);
					getString(R.string.strinfo_update_retry_tip);
					sure_retry = getString(R.string.strinfo_retry);
					dialog_exit = getString(R.string.strinfo_exit);
					strinfo_go_on = getString(R.string.strinfo_go_on);
				} catch (Exception e) {
					// If the resource lookup throws, built-in Chinese text is used instead.
					e.printStackTrace();
					update_file_fail_tip = "更新失败";
					sure_retry = "重试";
					dialog_exit = "退出";
					strinfo_go_on = "继续";
				}
				switch (msg.what) {
				case 2: // UPDATE_ENGINE_NOTIFY_START
					Log.d("UpdateEngine", "UPDATE_ENGINE_NOTIFY_START");
					m_UpdateInfo.setText((CharSequence)msg.obj);
					m_Percent.setText("0%");
					
					break;
				case 4: // UPDATE_ENGINE_NOTIFY_STEP
					Log.d("UpdateEngine", "UPDATE_ENGINE_NOTIFY_STEP");
					// arg1 carries the percentage, so arg1 = 42 shows "42%".
					m_Percent.setText(msg.arg1 + "%");
					break;
				case 3: // UPDATE_ENGINE_NOTIFY_END
				{
					Log.d("UpdateEngine", "UPDATE_ENGINE_NOTIFY_END");
					m_Percent.setText("100%");
				}
					break;
				case 10: // UPDATE_ENGINE_NOTIFY_FAIL
				{
					Log.d("UpdateEngine", "UPDATE_ENGINE_NOTIFY_FAIL");
					// A failure still sets the display to 100% before showing the retry-or-exit
					// dialog, which cannot be cancelled.
					m_Percent.setText("100%");
					new AlertDialog.Builder(UpdateEngineActivity.this)
							.setTitle(update_file_fail_tip)
							.setPositiveButton(sure_retry, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										})
							.setNegativeButton(dialog_exit, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												BaseActivity.getApp().finish();
												System.exit(0);
											}
										}).setCancelable(false).create().show();
				}
					break;
				case 1: // UPDATE_ENGINE_NOTIFY_MSG
				{
					Log.d("UpdateEngine", "UPDATE_ENGINE_NOTIFY_MSG" + (String)msg.obj);
					m_UpdateInfo.setText((CharSequence)msg.obj);
				}
				break;
				case 5: // UPDATE_ENGINE_NOTIFY_LOCALVERSION
				{
					Log.d("UpdateEngine", "UPDATE_ENGINE_NOTIFY_LOCALVERSION");
					m_CurVer.setText((CharSequence)msg.obj);
				}
				break;	
				case 6: // UPDATE_ENGINE_NOTIFY_LATESTVERSION
				{
					Log.d("UpdateEngine", "UPDATE_ENGINE_NOTIFY_LATESTVERSION");
					m_NewVer.setText((CharSequence)msg.obj);
				}	
				break;
			    case 7: // UPDATE_ENGINE_NOTIFY_DOWNLOADSIZE
			    {
			    	Log.d("UpdateEngine", "UPDATE_ENGINE_NOTIFY_DOWNLOADSIZE");
			    	m_UpdateInfo.setText((CharSequence)msg.obj);
			    }
			    	break;
			    case 9: // UPDATE_ENGINE_NOTIFY_DOWNLOADTOOLARGE
			    {
			    	Log.d("UpdateEngine", "UPDATE_ENGINE_NOTIFY_DOWNLOADTOOLARGE");
			    	AlertDialog.Builder builder = new AlertDialog.Builder(UpdateEngineActivity.this);
					builder.setTitle("");
					
					String strBigUpdateTip = "";
					try {
						// msg.obj is the download size in MB and goes through String.valueOf, so a
						// number or a string both work; for example, 120 is placed into the
						// big-update tip as "120".
						strBigUpdateTip = String.format(getString(R.string.strinfo_big_update_tip), String.valueOf(msg.obj));
					} catch (Exception e) {
						e.printStackTrace();
						strBigUpdateTip = "此次更新较大，共计" + String.valueOf(msg.obj) + "MB，建议在wifi环境下载，是否继续？";
					}
					builder.setMessage(strBigUpdateTip);
					builder.setPositiveButton(strinfo_go_on, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
					builder.setNegativeButton(dialog_exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BaseActivity.getApp().finish();
							System.exit(0);
						}
					});
					builder.setCancelable(false);
					builder.create().show();
			    }
			    	break;
			    case 8: // UPDATE_ENGINE_NOTIFY_DOWNLOADEND
			    {
			    	Log.d("UpdateEngine", "UPDATE_ENGINE_NOTIFY_DOWNLOADEND");
			    }
			    	break;
				default:
					Log.d("UpdateEngine", "msg " + msg.what + " not defined!");
					break;
				}
			}
		};
		
		// The worker is started before the delayed step is scheduled; the five-second timer does
		// not wait on the worker.
		StartUpdate();
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				// System.load needs an absolute path and throws UnsatisfiedLinkError if the
				// library file is missing or cannot be loaded.
				System.load(getAppPrivateDir()+"/files/libcocos2dlua.so");
				Intent intent = new Intent(UpdateEngineActivity.this, BaseActivity.getApp().getClass());
				// Result code 99 and an intent naming the app's main activity class are handed
				// back to the caller before this activity closes.
				setResult(99, intent);
				finish();
			}
			
		}, 5000);
	}
	
	public boolean checkVersion(){  
        return true;  
    }  
	
	/**
	 * The worker prepares a Looper and a Handler bound to it. It enters Looper.loop only when
	 * checkVersion returns false; otherwise run returns and the thread ends.
	 */
	public class UpdateThread extends Thread{
		public Handler m_UpdateEngineThreadHandler;
		public void run(){
			// Looper.prepare must come before the Handler is created, because a Handler built on a
			// thread without a Looper throws.
			Looper.prepare();
			m_UpdateEngineThreadHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					default:
						break;
					}
				}
			};
			
			if(!checkVersion()){
				//不同版本时进入消息循环
				Looper.loop();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate.
		unregisterReceiver(m_Receiver);
	}
}
