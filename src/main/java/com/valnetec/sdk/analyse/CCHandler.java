package com.valnetec.sdk.analyse;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Owns the execute thread: a HandlerThread whose looper runs CCExecuteHandler.
 */
public class CCHandler {

	/**
	 * Created on the first call and kept, so every engine message runs in order on this one
	 * thread.
	 */
	private static HandlerThread mThread = null;
	private static Handler mHandler = null;

	public static synchronized Handler getExecuteHandler() {
		if (mHandler == null) {
			mThread = new HandlerThread("CCAnalyseExecute");
			mThread.start();
			mHandler = new CCExecuteHandler(mThread.getLooper());
		}
		return mHandler;
	}
}
