/*
 * Bridges a Cocos2d-x Lua game to the YHSDK platform SDK through static methods that Lua or the
 * host activity call. initSdk must run first: it stores the activity in _context, loads the
 * feeInfo.txt price table into fee_json and registers the SDK listener before init and onCreate.
 * Calls from the game hop to the UI thread and often on to the SDK main thread before reaching
 * YinHuUser, YinHuPay or YinHuAnalytics. SDK events travel back through the listener, which posts
 * to the GL thread and calls the Lua function stored in _luaCallback with a string such as
 * "QUIT_LOGIN". The lifecycle methods at the end pass the activity's events straight to YHSDK.
 */
package com.syrinix.mlys.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.KeyEvent;

import com.yinhu.sdk.IYHActivitySDKListener;
import com.yinhu.sdk.InitResult;
import com.yinhu.sdk.UserExtraData;
import com.yinhu.sdk.YHLogger;
import com.yinhu.sdk.YHPayParams;
import com.yinhu.sdk.YHPayResult;
import com.yinhu.sdk.YHSDK;
import com.yinhu.sdk.plugin.YinHuAnalytics;
import com.yinhu.sdk.plugin.YinHuPay;
import com.yinhu.sdk.plugin.YinHuUser;
import com.yinhu.sdk.verify.UToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdk {
	 /**
	  * Set only by initSdk; every method that posts to the UI or GL thread reads it, so calling
	  * them before initSdk fails on a null context.
	  */
	 static Cocos2dxActivity _context = null;
	 private static String appID = null;
	 /**
	  * Parsed from feeInfo.txt in initSdk; stays null if that asset is missing or is not valid
	  * JSON.
	  */
	 private static JSONObject fee_json = null;
	 
	 /**
	  * Lua function handle passed to Cocos2dxLuaJavaBridge; it is 0 until setCallback is called,
	  * so events that arrive earlier go to handle 0.
	  */
	 static int _luaCallback = 0;
	 /**
	  * Reads every line and adds "\n" after each, so the result always ends with a newline unless
	  * the stream is empty, in which case it returns "". A null or empty encoding falls back to
	  * utf-8.
	  */
	 public static String Inputstr2String(InputStream in,String encoding) {//inputStream转String 
         // on a read error the last line read is returned
         String line = "";
         StringBuffer sb = new StringBuffer(); 
         try {
        	 if(encoding == null || encoding.equals("")){
        		 encoding = "utf-8";
        	 }
         	
	 			BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding)); 
	 			while ((line = reader.readLine()) != null) { 
	 			    sb.append(line).append("\n"); 
	 			} 
	 		
	 		  return sb.toString(); 
	 			
 		} catch (UnsupportedEncodingException e) {
 			e.printStackTrace();
 		} catch (IOException e) {
 			e.printStackTrace();
 		} 
         return line;
	 } 	 
	 // reads a meta-data value from the application manifest
	 private static String getApiInfo(String key){
		 String info = null;
		 try {
				// Looks up the key in the manifest meta-data of this package and converts whatever
				// object is stored there to a String.
				info = _context.getPackageManager().getApplicationInfo(
						_context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		return info;
	 }
	 public static void setCallback(int callback){
	 	_luaCallback = callback;
	 }
	 public static void enterPlatform(){
		 	_context.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            }
	        });
	 }
	 public static void exitGame(){
		  // "exit" is checked on the SDK; when it is supported, the SDK's own exit flow runs on
		  // its main thread instead of the local dialog.
		  if(Sdk.isUserSupport("exit"))
		  {
			    YHSDK.getInstance().runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						YinHuUser.getInstance().exit();
					}
			    });
		  }else{
		        // Fallback confirmation dialog: confirm shuts down the Cocos2d-x engine and then
		        // the process, and cancel only closes the dialog.
		        AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.getContext());
		        builder.setTitle( "退出游戏" );
		        builder.setMessage( "是否退出游戏" );
		        builder.setPositiveButton( "确定" ,  new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog , int which) {
		            	Cocos2dxHelper.end();
		            	// terminateProcess and System.exit(0) run in order after end(), so the
		            	// process stops even if the engine shutdown leaves threads alive.
		            	Cocos2dxHelper.terminateProcess();
		            	System.exit(0);
		            }
		        });
		        builder.setNegativeButton( "取消" ,  new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog , int which) {
		            	  
		            }
		        });
		        AlertDialog alert = builder.create();          
	            alert.show();          
		  }
	 }
	 public static boolean isUserSupport(String funcName)
	 {
		 return YinHuUser.getInstance().isSupport(funcName);
	 }
	 public static void loadLibrary(){
	 }
	 public static void login(){
		 // Hops from the caller's thread to the UI thread and then onto the SDK main thread before
		 // starting login; the result comes back later through onAuthResult.
		 _context.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                YHSDK.getInstance().runOnMainThread(new Runnable() {
						
						@Override
						public void run() {
							Log.d("----sdk", "login");
							YinHuUser.getInstance().login();
						}
				  });
	            }
	        });
	    	  
	 }
	 public static void logout(){
		 	_context.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            }
	        });
	 }
	 public static void showToolBar(){
		 	_context.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            }
	        });
	    	
	 }
	 public static void onActivityResult(int requestCode, int resultCode, Intent data ){
		 YHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	 }
	 /**
	  * Must be the first call on this class. It returns true even when the asset read or the SDK
	  * init throws, because every exception is caught and printed.
	  */
	 public static boolean initSdk(Cocos2dxActivity _con){
	        _context = _con;
	        AssetManager mgr = _context.getAssets();//得到AssetManager
	        
		
		try {
			InputStream is = mgr.open("feeInfo.txt");
			String strJson = Inputstr2String(is,"");
			is.close();
			// A read or parse error leaves fee_json unchanged, so pay later falls back to product
			// id "0" or fails on the null table.
			fee_json = new JSONObject(strJson);
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			   YHLogger.DEBUG_MODES = false ;
			   // The listener is registered before init so that callbacks fired during init and
			   // onCreate already reach it.
			   YHSDK.getInstance().setSDKListener(new IYHActivitySDKListener() {
			        
			        @Override
			        public void onResult( final int code,  final String msg) {
			        	  YHSDK.getInstance().runOnMainThread(new Runnable() {
							
							@Override
							public void run() {
								YHLogger.getInstance().d("onResult:"+msg);
				                    // Only code 8 is handled, by logging the user out of
				                    // analytics; every other result code is only logged.
				                    switch ( code ) {

				                    case 8:
				                    	 YinHuAnalytics.getInstance().logout();
				                        break;
				                    }
							}
			        	  });
			        }
			        
					@Override
					public void onPayResult(YHPayResult result) {
					       _context.runOnUiThread(new Runnable() {
					            @Override
					            public void run() {
					            }
					        });
					}
					
					@Override
					public void onLogout() {
				        _context.runOnUiThread(new Runnable() {
				            @Override
				            public void run() {
				    			// Lua calls go through runOnGLThread because the Lua state belongs
				    			// to the Cocos2d-x GL thread; the game receives "QUIT_LOGIN".
				    			_context.runOnGLThread(new Runnable() {
				    					    @Override
				    					    public void run() {
				    							Cocos2dxLuaJavaBridge
				    							.callLuaFunctionWithString(
				    					        		_luaCallback,
				    					        		  "QUIT_LOGIN");
				    					    }
				    				 });
				          
				            }
				        });	
					}
					@Override
					public void onLoginResult(String suc) {
						YHLogger.getInstance().d("The sdk login result is "+suc);
						  _context.runOnUiThread(new Runnable() {
					            @Override
					            public void run() {
					            	// Records the login in analytics only; the game hears about
					            	// the login from onAuthResult, not from here.
					            	YinHuAnalytics.getInstance().login("SDK登录成功的统计");
					            }
					        });
					}
					
					@Override
					public void onInitResult(InitResult result) {
					}
					
					@Override
					public void onCancelQuitResult() {
						
					}
					
					@Override
					public void onSureQuitResult() {
						
					}
					@Override
					public void onAuthResult(final UToken token) {
						  _context.runOnUiThread(new Runnable() {
					            @Override
					            public void run() {
					            	
								    // A failed token sends nothing to Lua. On success the message
								    // is "LOGIN|token|suid|username", split on the pipe character
								    // by the Lua side.
								    if(token.isSuc()){
								    	_context.runOnGLThread(new Runnable() {
								    					    @Override
								    					    public void run() {
								    							Cocos2dxLuaJavaBridge
								    							.callLuaFunctionWithString(
								    									_luaCallback,
								    									 "LOGIN|"+token.getToken()+"|"+token.getSuid()+"|"+token.getUsername()
								    					        		);
								    					    }
								    				 });
								    }
					            }
					        });
					}
					
					@Override
					public void onKeyDowns(int keyCode, KeyEvent keyEvent) {
						
					}
					@Override
					public void onSwitchAccount(String alert) {
					        _context.runOnUiThread(new Runnable() {
					            @Override
					            public void run() {
					            	// The account switch is reported to Lua as "QUIT_LOGIN", the
					            	// same message as logout, so the game handles both by
					            	// returning to its login state.
					            	_context.runOnGLThread(new Runnable() {
						    					    @Override
						    					    public void run() {
						    							Cocos2dxLuaJavaBridge
						    							.callLuaFunctionWithString(
						    					        		_luaCallback,
						    					        		  "QUIT_LOGIN");
						    					    }
						    			
				    					});
					            	
					            }
					        });
						
					}
					@Override
					public void onSwitchAccount() {
				        _context.runOnUiThread(new Runnable() {
				            @Override
				            public void run() {
				    			_context.runOnGLThread(new Runnable() {
				    					    @Override
				    					    public void run() {
				    							Cocos2dxLuaJavaBridge
				    							.callLuaFunctionWithString(
				    					        		_luaCallback,
				    					        		  "QUIT_LOGIN");
				    					    }
				    				 });
				          
				            }
				        });		
					}
			});
		 	   Log.d("---sdk", "initSdk");
		 	   YHSDK.getInstance().init(_context);
		 	   YHSDK.getInstance().onCreate();
		} catch (Exception e) {
			 	e.printStackTrace();
		}
		return true;
	 }
	 /**
	  * orderId and channel are accepted but not used in building the payment; token travels to the
	  * SDK as the extension field.
	  */
	 public static void pay(final int price,final int productID,String orderId,final int channel,
			 final String zoneID,final String zoneName,final String roleID,final String roleName,final String token){
		 	_context.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                	String _productID = "0";
	                	try {
	                    	// Builds the fee table key from both values, for example productID 3
	                    	// and price 6 give 3*1000000+6 = 3000006, looked up as the string
	                    	// "3000006". The sum stays unique only while price is below 1000000.
	                    	int feeKey = productID*1000000 + price ;
	                    	// A key missing from the table throws JSONException, which is caught,
	                    	// so the payment goes ahead with product id "0".
	                    	_productID= fee_json.getString(feeKey+"");
	    				} catch (JSONException e) {
	    					e.printStackTrace();
	    				}
						YHPayParams payParams = new YHPayParams( );
						// Buy count is ten per price unit, for example price 6 gives 60; the same
						// price and price*10 pair is sent to analytics below.
						payParams.setBuyNum(price*10);
						payParams.setCoinNum(100);
						payParams.setExtension(token);
						payParams.setPrice(price);
						payParams.setProductId(_productID);
						payParams.setProductName("钻石");
						payParams.setProductDesc("购买钻石元宝");
						payParams.setRoleId(roleID);
						payParams.setRoleLevel(1);
						payParams.setRoleName(roleName);
						payParams.setServerId(zoneID);
						payParams.setServerName(zoneName);
						payParams.setVip("vip0");
						// The payment result arrives in onPayResult, which takes no action, so the
						// game is not told the outcome through _luaCallback.
						YinHuPay.getInstance().pay(payParams);   
						YinHuAnalytics.getInstance().pay(price, price*10); 
	            }
	        });
	 }
	 public static void submitLoginGameRole(final String roleID,final String roleName,final int roleLevel,
			 final String zoneID,final String zoneName,final int dataType,final String job){
		  	   _context.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	 UserExtraData data = new UserExtraData();
		            	 // Cases 1 to 5 and the default all set the same value as dataType, so any
		            	 // int passes through unchanged.
		            	 switch(dataType){
		            	 	case 1:
		            	 		data.setDataType(1);
		            	 		break;
		            	 	case 2:
		            	 		data.setDataType(2);
		            	 		break;
		            	 	case 3:
		            	 		data.setDataType(3);
		            	 		break;
		            	 	case 4:
		            	 		data.setDataType(4);
		            	 		break;
		            	 	case 5:
		            	 		data.setDataType(5);
		            	 		break;
		            	 	default:
		            	 		data.setDataType(dataType);
		            	 		break;
		            	 }
		            	  // zoneID must be a decimal integer string; anything else makes parseInt
		            	  // throw NumberFormatException on the UI thread.
		            	  data.setServerID(Integer.parseInt(zoneID));
			              data.setServerName(zoneName);
			              data.setRoleID(roleID);
			              data.setRoleName(roleName);
			              // The SDK takes the level as a string, so 12 becomes "12".
			              data.setRoleLevel(roleLevel+""); 
			              data.setMoneyNum(0);
			              data.setRoleGameName(job);
			              data.setOthers("VIP0");
			              data.setGameName("神泣");
			              YinHuUser.getInstance().submitExtraData(data);
		            }
		        });
	  
	  }
	  public static void onDestroy(){
		  YHSDK.getInstance().onDestroy();
	  }
	  public static void onNewIntent(Intent _intent){
		  YHSDK.getInstance().onNewIntent(_intent);
	  }
	  public static String getSupportList(){
		  // Pipe-separated list of features this bridge reports to the game, in the same separator
		  // style as the LOGIN message.
		  return "login|pay";
	  }
	  public static void onResume(){
        // Each lifecycle method forwards to YHSDK and must be called by the host activity from its
        // matching callback for the SDK to track the activity state.
        YHSDK.getInstance().onResume();
	  }
	  public static void onStart(){
        YHSDK.getInstance().onStart();
	  }
	  public static void onStop(){
		  YHSDK.getInstance().onStop();
	  }
	  public static void onPause(){
		  YHSDK.getInstance().onPause();
	  }

	  public static void onRestart(){
		  YHSDK.getInstance().onRestart();
	  }
}
