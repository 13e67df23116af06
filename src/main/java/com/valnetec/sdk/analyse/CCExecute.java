/*
 * Runs the analytics event pipeline on the execute handler's thread. At init it queues stored
 * high-level files and stored low-level files for upload, and drops low-level files whose names
 * are not timestamps or that are too old. Each incoming event is either sent straight to
 * CCUploader or written to a storage file. A begin event is held until its matching end event
 * gives it a duration. needUpload merges upload requests so that only one MessageUpload is
 * pending, using the shortest requested delay.
 */
package com.valnetec.sdk.analyse;

import android.os.Message;
import com.valnetec.android.http.CCLog;
import com.valnetec.sdkmodel.util.CCDeviceMethod;
import com.valnetec.sdkmodel.util.CCFileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs on the execute handler's thread; the event map and both storages are touched only from
 * handle(), so they are not locked. Only the upload flag and delay are kept under the monitor.
 */
public class CCExecute {

    /**
     * Created lazily on first call with no locking, so the first call is expected on one thread.
     */
    private static CCExecute mInstance = null;
    private CCStorage mHighLevel = null;
    private CCStorage mLowLevel = null;
    /**
     * Begin events waiting for their end event, keyed by event id; a newer begin with the same id
     * replaces the older one.
     */
    private Map<String, CCEvent> mEvents = new HashMap<String, CCEvent>();
    /**
     * Time in ms when the current low-level storage file was started; storageEvent uses it to
     * decide when the file is due for upload.
     */
    private long mLastUploadLowLevel = 0;
    private long mLastUploadHighLevel = 0;
    private boolean mUploadScheduled = false;
    private long mUploadDelay = 0;
    
    public static CCExecute getSingleton(){
        if(null == mInstance){
            mInstance = new CCExecute();
        }
        return mInstance;
    }
    
    /**
     * Keeps one pending upload at the shortest delay. With 5000 ms pending, a call with 1000
     * removes the pending message and schedules 1000; a call with 10000 returns and changes
     * nothing.
     */
    public void needUpload(long delay){
    	
    	synchronized(this){
			if(mUploadScheduled) {
				if(mUploadDelay > delay) {
					CCHandler.getExecuteHandler().removeMessages(CCExecuteMessage.MessageUpload);
				} else {
					return;
				}
			}
			
			mUploadDelay = delay;
			mUploadScheduled = true;
		}
    	
		CCMessage msg = new CCMessage(CCExecuteMessage.MessageUpload);
        msg.setDelay(mUploadDelay);
    	CCThreadPool.execute(msg);
	}
    
    public void handle(Message message) {
    	switch(message.what) {
    	case CCExecuteMessage.MessageInit:
    	{
    		CCLog.d("Execute thread init");
    		
    		List<String> hItemList = new ArrayList<String>();        	
        	getHighLevelStorage().getDirFileList(hItemList);
        	for(int i = 0; i < hItemList.size(); ++i) {
        		CCUploader.upload(hItemList.get(i), true);
        	}
        	
        	List<String> lItemList = new ArrayList<String>();        	
        	getLowLevelStorage().getDirFileList(lItemList);
        	long tCurrent = System.currentTimeMillis();
        	
        	for(int i = 0; i < lItemList.size(); ++i) {
        		// The low-level file name after the last "/" is its start time in ms; a name that
        		// does not parse deletes the file.
        		String strTime = lItemList.get(i).substring(lItemList.get(i).lastIndexOf("/") + 1);
        		long fileTime=0;
        		try{
        			fileTime = Long.parseLong(strTime);
        		} catch (Exception e){
        			CCLog.d("file error ：" + lItemList.get(i));
        			CCFileUtil.remove(lItemList.get(i));
        			continue;
        		}
        		
        		// Age is counted in whole seconds, so 90500 ms counts as 90 and is compared with
        		// the discard time in seconds.
        		if((tCurrent - fileTime) / 1000 > CCAnalyseSetting.getDiscardFileTime()) {
        			CCLog.d("file " + lItemList.get(i) + " need to discard");
        			CCFileUtil.remove(lItemList.get(i));
        		} else {
        			CCUploader.upload(lItemList.get(i), false);
        		}
        	}
    		break;
    	}
    	case CCExecuteMessage.MessageOnEvent:
    	{
    		
    		CCEvent event = (CCEvent)message.obj;
    		
    		if(event.mBeginEvent) {
    			if(mEvents.get(event.mEventID) != null) {
    				mEvents.remove(event.mEventID);
    			}
    			
    			mEvents.put(event.mEventID, event);
    			
    			break;
    		}
    		
    		if(event.mEndEvent) {
    			CCEvent eventBegin = mEvents.get(event.mEventID);
    			if(eventBegin == null) {
    				break;
    			}
    			
    			// The begin event is the one kept and sent, carrying the duration from begin to
    			// end; an end event with no begin is dropped.
    			eventBegin.mDuration = event.mTime - eventBegin.mTime;
    			mEvents.remove(eventBegin.mEventID);
    			event = eventBegin;
    		}
    		
    		// Uses reference comparison with NetNone, so it matches only when getNetState returns
    		// that same string instance.
    		if(message.arg1 == 0 && CCDeviceMethod.NetNone != CCNetManager.getNetState()) {
	    		CCLog.d("upload event directly");
	    		CCUploader.upload(event);
	    	} else {
	    		storageEvent(event);
	    	}
	    	
	    	break;
    	}
    	case CCExecuteMessage.MessageUploadFailed:
    	{ 
    		CCLog.d("event upload failed, save it");
    		storageEvent((CCEvent)message.obj);
    		break;
    	}
    	case CCExecuteMessage.MessageUpload:
    	{
    		//timer to check if there are some events need to upload
    		CCLog.d("execute upload message");
    		
    		synchronized(this){
    			// The flag is cleared before uploading, so needUpload calls made during
    			// CCUploader.upload() schedule the next pass instead of being ignored.
    			mUploadScheduled = false;
    			mUploadDelay = 0;
    		}    		
    		
    		CCUploader.upload();
    		break;
    	}
    	}
    }
    
    private CCStorage getHighLevelStorage() {
    	if(mHighLevel == null) {
    		mHighLevel = new CCStorage(CCConfig.HightLevelDir);
    	}
    	
    	return mHighLevel;
    }
    
    private CCStorage getLowLevelStorage() {
    	if(mLowLevel == null) {
    		mLowLevel = new CCStorage(CCConfig.LowLevelDir);
    	}
    	
    	return mLowLevel;
    }
    
    /**
     * Adds the event to its level's storage file. Once the file reaches the upload size, or the
     * upload interval in seconds has passed since the file began, the file is rotated and queued
     * for upload.
     */
    private void storageEvent(CCEvent event) {
    	long lastUpload = 0;
    	CCStorage storage = null;
    	if(event.mHighLevel) {
    		storage = getHighLevelStorage();
    		lastUpload = mLastUploadHighLevel;
    	} else {
    		storage = getLowLevelStorage();
    		lastUpload = mLastUploadLowLevel;
    	}
    	
    	if(storage == null){
    		CCLog.e("failed to get storage");
    		return;
    	}
    	
    	// A fresh file restarts the interval clock, so the interval counts from when that file's
    	// first event was written.
    	if(storage.isNeedNewFile()){
    		lastUpload = System.currentTimeMillis();
    		if(event.mHighLevel) {
    			mLastUploadHighLevel = lastUpload;
        	} else {
        		mLastUploadLowLevel = lastUpload;
        	}
    	}
    	
    	// The path is read before storing because makeNew switches to a new file. The path that
    	// gets queued is therefore the one that was just filled.
    	String file = storage.getFilePath();
    	CCLog.d("storage event " + event.mEventID + " to file " + file);
    	
    	storage.storageEvent(event);

    	if(storage.getSize() >= CCAnalyseSetting.getFileUploadSize() ||
    			System.currentTimeMillis() - lastUpload > CCAnalyseSetting.getUploadInterval() * 1000){
    		storage.makeNew();
    		CCLog.d("storage " + file + " need upload");
    		CCUploader.upload(file, event.mHighLevel);
        }
    }
}
