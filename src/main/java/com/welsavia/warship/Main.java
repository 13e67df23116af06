/*
 * Cocos2d-x activity that hosts the game and loads its native "game" library. It stores itself in
 * the static s_instance so that static methods called from Lua, and the helper classes, can reach
 * an activity and Context. onCreate registers the activity, keeps the screen on, initializes the
 * analytics, SDK and login helpers, and then either restarts the game or initializes TKGame,
 * depending on SDKHelper.isSDKInited. Lifecycle events are forwarded to CocoHelper and CocosUtil.
 * Activity results are offered to GoogleHelper first. onDestroy clears isSDKInited and releases
 * billing. Each Lua bridge method calls its callback once with a string and then releases it.
 */
package com.welsavia.warship;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ck.imperialwarships.en.R;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Main extends Cocos2dxActivity {
	private static UpdateManager s_updateManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("Main onCreate");
		MyApplication.getInstance().addActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AndroidBug5497Workaround.assistActivity(this);
		// Every static method in this class and SDKHelper's use of Main depend on this assignment.
		// Before it runs, getContext returns null.
		s_instance = this;	
		 
		// One builder is kept and reused by every share call. Each call overwrites title,
		// description and URL.
		shareLinkContentBuilder = new ShareLinkContent.Builder();
		 
		TKAdGame.init(getApplication());
		AnalyHelper.init(this);
		
		SDKHelper.setContext(this);
		System.out.println("Tank onIsSDKInited==="+SDKHelper.isSDKInited);
		SDKHelper.initSDK();
		Log.i("main", "init SDK");
		CocoHelper.init(this);
		
		CocosUtil.init(this);
		
		if (!SDKHelper.isSDKInited) {
			SDKHelper.restartGame(this);
		}
					else {
					TKGame.init(this);
					}	
		
		
		
		
		
	}

	static {
		// Runs when the class is first initialized, so the native library is loaded before
		// onCreate.
		System.loadLibrary("game");
	}

	public static Main s_instance;

	public static Context getContext() {
		return s_instance;
	}

	boolean checkServices(Context context) {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}
	
	void facebookUtil()
	{  	
		
	} 
	public static final int REQ_SHARE = 17;
	ShareLinkContent.Builder	shareLinkContentBuilder;
	
	ShareDialog shareDialog ;
	/**
	 * Shows the share dialog only when link content can be shown. Otherwise the call returns
	 * without showing anything, and no share result is reported.
	 */
	public void share(String contentTitle,String content_url,String contnetDescript)
	{
		shareLinkContentBuilder
			.setContentTitle(contentTitle)
			.setContentDescription(contnetDescript)
			.setContentUrl(Uri.parse(content_url)); 
			     		 
		ShareLinkContent shareLinkContent = shareLinkContentBuilder.build();
		if (ShareDialog.canShow(ShareLinkContent.class)) {
		    shareDialog.show(this, shareLinkContent);
		}
		
	}
	/**
	 * Each of the three identifiers is read in its own try block, so a failure leaves only that
	 * one empty. A null result becomes the text "null" through string concatenation. The high 64
	 * bits of the UUID are androidId's hash, sign-extended. In the low 64 bits, tmDevice's hash is
	 * shifted into the upper half and ORed with tmSerial's hash. That hash is also sign-extended,
	 * so a negative serial hash sets all upper 32 bits.
	 */
	public static void getUUID(final int luaCallbackFunction) {
		final TelephonyManager tm = (TelephonyManager) s_instance.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "";
		String tmSerial = "";
		String androidId = "";
		try {
			tmDevice = "" + tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			tmSerial = "" + tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			androidId = "" + android.provider.Settings.Secure.getString(s_instance.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, uniqueId);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	
	/**
	 * Dialog creation is posted to the UI thread because callers may run on another thread.
	 */
	public static void showNotice(final String url) {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = new MyDialog(s_instance, R.style.MyDialog, url);
				dialog.setContentView(R.layout.mydialog);
				dialog.show();
			}
		});
	}
	
	/**
	 * Replies "packageName|versionCode", for example "com.x|12". If the package lookup fails, both
	 * defaults are sent, giving "|0".
	 */
	public static void getPackageInfo(final int luaCallbackFunction) {
		int code = 0;
		String name = "";
		try {
			code = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), 0).versionCode;
			name = s_instance.getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, name + "|" + code);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	
	/**
	 * The UpdateManager is created on the first download and reused. getProgress and getApkSize
	 * read from it.
	 */
	public static void startDownloadPackage(final String url) {
		System.out.println("APK!!!CALL:" + url);
		if (s_updateManager == null) {
			s_updateManager = new UpdateManager(s_instance);
		}
		s_updateManager.downloadApk(url);
	}
	
	/**
	 * Requires startDownloadPackage to have run first, because s_updateManager is null until then.
	 */
	public static void getProgress(final int luaCallbackFunction) {
		int pro = s_updateManager.getProgress();
		System.out.println("APK!!!getProgress:" + pro);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, String.valueOf(pro));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	
	public static void getApkSize(final int luaCallbackFunction) {
		int size = s_updateManager.getApkSize();
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, String.valueOf(size));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		
		// Billing gets the first chance at the result, and only results it does not handle reach
		// the superclass. CocoHelper receives every result either way.
		if( !GoogleHelper.getInstance().onGooglePlayBuyResult(requestCode,resultCode, data) ){
			super.onActivityResult(requestCode, resultCode, data);
		}

		
		CocoHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			System.out.println("Main on key down");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.closeDialog_content);
			builder.setTitle("");
			builder.setPositiveButton(R.string.closeDialog_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					System.out.println("Tank ConfirmDialog ok button exit!!!!!!!");
					CocosUtil.logout();
					Cocos2dxHelper.terminateProcess();
				}
			});
			builder.setNegativeButton(R.string.closeDialog_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("Main onResume");
		CocoHelper.onResume(this);
		CocosUtil.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("Main onPause");
		CocoHelper.onPause(this);
		CocosUtil.onPause(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("Main onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("Main onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("Main onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the flag reads false once the activity is gone. A later onCreate sets it
		// again through initSDK.
		SDKHelper.isSDKInited = false;
		GoogleHelper.getInstance().googlePlayRelease();
		CocosUtil.logout();
		System.out.println("Main onDestroy");
		
	}
}
