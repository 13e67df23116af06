package com.valnetec.sdk.analyse;

import android.os.Message;

/**
 * Sends a message with these fields to the execute handler, after the delay if one is set.
 */
public class CCMessage implements Runnable {

	private int mWhat;
	private int mArg1 = 0;
	private int mArg2 = 0;
	private Object mObj = null;
	private long mDelay = 0;

	CCMessage(int what) {
		mWhat = what;
	}

	CCMessage(int what, int arg1, int arg2, Object obj) {
		mWhat = what;
		mArg1 = arg1;
		mArg2 = arg2;
		mObj = obj;
	}

	/**
	 * Delay in milliseconds.
	 */
	void setDelay(long ms) {
		mDelay = ms;
	}

	@Override
	public void run() {
		// A fresh Message on each run, so one CCMessage can safely be run more than once.
		Message message = new Message();
		message.what = mWhat;
		message.arg1 = mArg1;
		message.arg2 = mArg2;
		message.obj = mObj;
		// The delay counts from when run() executes, not from when the object was built.
		CCHandler.getExecuteHandler().sendMessageDelayed(message, mDelay);
	}
}
