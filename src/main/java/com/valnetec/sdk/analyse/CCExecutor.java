/*
 * Runnable that builds a CCEvent from an id, an optional label, params and a level flag, then
 * posts it to the execute handler as MessageOnEvent. The caller sets the public fields before run
 * to mark begin or end events, set a duration, or force storage through mStore.
 */
package com.valnetec.sdk.analyse;

import android.os.Handler;
import android.os.Message;

import com.valnetec.sdk.analyse.game.CCAccount;

import java.util.Map;

import org.json.JSONObject;

public class CCExecutor implements Runnable {
	
	CCExecutor(String eventId, boolean highLevel) {
		mEventId = eventId;
		mHighLevel = highLevel;
		// Account info is captured when the executor is built, not when it runs.
		CCAccount account = CCSystem.getAccount();
		if(account != null){
			mAccount = account.getAccountInfo();
		}
	}
	
	CCExecutor(String eventId, String label, boolean highLevel){
		this(eventId, highLevel);
		mLabel = label;
	}
	
	CCExecutor(String eventId, String label, Map<String, Object> params, boolean highLevel){
		this(eventId, label, highLevel);
		mParams = params;
	}
	
	@Override
	public void run() {
		CCEvent event = new CCEvent(mEventId, mLabel, mParams, mAccount, mHighLevel);
		event.mDuration = mDuration;
		event.mBeginEvent = mBegin;
		event.mEndEvent = mEnd;
		
		Handler handler = CCHandler.getExecuteHandler();
		Message message = new Message();
		message.what = CCExecuteMessage.MessageOnEvent;
		message.obj = event;
		// mStore is passed as arg1: zero lets CCExecute upload directly when a network is present,
		// while a nonzero value always stores the event.
		message.arg1 = mStore;
		
		handler.sendMessage(message);
	}
	
	private String mEventId;
	
	private String mLabel = "";
	private Map<String,Object> mParams = null;
	private boolean mHighLevel = false;
	private JSONObject mAccount = null;
	public long mDuration = 0;
	public boolean mBegin = false;
	public boolean mEnd = false;
	public int mStore = 0;
}
