/*
 * Shows a centred toast saying the network is slow if Close is not called within 4000 ms of Start.
 * Start sets a flag and posts a delayed task on a shared Handler; Close clears the flag and
 * removes every pending task. setApplicationContext must run before a posted task fires, because
 * the toast is built from the stored context.
 */
package com.valnetec.sdkmodel.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class CCNetworkLatency {
	static boolean mShowToast = true;
	/**
	 * Created when the class is first loaded, so it binds to that thread's Looper; first use must
	 * be on a thread that has one.
	 */
	static Handler mTimer = new Handler();
	private static Toast toast;
	
	
	/**
	 * CCNetworkLatency解决方案：
	 * 在请求url前调用CCNetworkLatency.Start()
	 * 在url请求成功后调用CCNetworkLatency.Close()
	 */
	
	public static void Start(){
		mShowToast = true;
		// Each Start posts another task; one Close removes all of them, because
		// removeCallbacksAndMessages(null) drops every callback on mTimer.
		mTimer.postDelayed(new Runnable(){
			@Override
			public void run() {
				System.out.println("CCNetworkLatency Start mShowToast =" + mShowToast);
				if(mShowToast){
					toast = Toast.makeText(mContext, "网络状态不好，请耐心等候", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}, 4000);
	}

	private static Context mContext;
	public static void setApplicationContext(Context context) {
		mContext = context;
	}
	public static Context getApplicationContext() {
		return mContext;
	}

	public static void Close(){
		System.out.println("CCNetworkLatency Close");
		mShowToast = false;
		mTimer.removeCallbacksAndMessages(null);
	}
}
