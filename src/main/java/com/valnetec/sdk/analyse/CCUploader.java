/*
 * Sends analytics events as HTTP GET queries. A single event is sent at once, and stored files
 * wait in a high-level queue and a low-level queue. Each upload() pass, scheduled through
 * CCExecute.needUpload, sends one file by decompressing its JSON array and sending each event as
 * its own request. A single event that fails is handed back to the execute thread to be stored. An
 * event from a file that fails is written back to that file's path.
 */
package com.valnetec.sdk.analyse;

import com.valnetec.android.http.CCHttpEngine;
import com.valnetec.android.http.CCHttpGet;
import com.valnetec.android.http.CCHttpResponse;
import com.valnetec.android.http.CCLog;
import com.valnetec.android.http.ICCHttpResponseHandler;
import com.valnetec.sdkmodel.http.CCHttpURLs;
import com.valnetec.sdkmodel.util.CCDeviceMethod;
import com.valnetec.sdkmodel.util.CCFileUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DataFormatException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCUploader {
	
	private static List<String> mHighLevel = new ArrayList<String>();
	private static List<String> mLowLevel = new ArrayList<String>();

	/**
	 * High-level files are uploaded first; each call handles only one file from one queue, then
	 * asks for another pass while files are left.
	 */
	public static void upload() {
		// With nothing queued the pass ends without rescheduling, which stops the chain of passes.
		if(mHighLevel.isEmpty() && mLowLevel.isEmpty()) {
			return;
		}
		
		CCLog.d("start upload");
		
		if(!checkNet()) {
			// The retry time is in seconds; for example, 30 becomes a 30000 ms delay.
			int retryTime = CCAnalyseSetting.getUploadRetryTime();
			CCLog.d("upload failed for net, try in " + retryTime + " secends");
			needUpload(retryTime * 1000);
			return;
		}
		
		if(!mHighLevel.isEmpty()) {
			upload(mHighLevel, true);
		} else if(!mLowLevel.isEmpty()) {
			upload(mLowLevel, false);
		}
		
		// Only one file is sent per pass, so another pass is requested at once while any file is
		// left.
		if(!mHighLevel.isEmpty() || !mLowLevel.isEmpty()) {
			needUpload(0);
		}
	}
	
	public static void upload(CCEvent event) {
		try {
			CCLog.d("upload event " + event.mEventID);
			
			String query = makeUpload(event);
			String url = makeUrl(query);
	        // A false result means the request was never sent, because uploads are disabled or an
	        // exception occurred. Failures after sending arrive later through onRequestFail. Both
	        // paths store the event.
	        if(!processUpload(url, new ICCHttpResponseHandler() {
				
				@Override
				public void onRequestSuccess(CCHttpResponse httpResponse, String response) {
					CCLog.d("upload event " + event.mEventID + " success");
				}
				
				@Override
				public void onRequestFail(CCHttpResponse httpResponse) {
					CCLog.d("upload event failed 2 " + event.mEventID + ", save it");
					storeEvent(event);
				}
			})) {
	        	CCLog.d("upload event failed 1 " + event.mEventID + ", save it");
	        	storeEvent(event);
	        }
		} catch(Exception e) {
			CCLog.e("upload event failed eventId is " + event.mEventID + " for " + e.getMessage());
			storeEvent(event);
		}
	}
	
	public static void storeEvent(CCEvent event) {
		// Sending it back as MessageUploadFailed puts the storage write on the execute thread,
		// where CCExecute.handle calls storageEvent.
		CCMessage msg = new CCMessage(CCExecuteMessage.MessageUploadFailed, 0, 0, event);
    	CCThreadPool.execute(msg);
	}
	
	public static void upload(String file, boolean highLevel) {
		if(highLevel) {
			CCLog.d("upload high level file " + file);
			
			mHighLevel.add(file);
		} else {
			CCLog.d("upload low level file " + file);
			
			mLowLevel.add(file);
		}
		
		needUpload(0);
	}
	
	public static void loadConfig() {
		
	}
	
	private static void upload(List<String> fileList, boolean highLevel) {
		
		if(!fileList.isEmpty()) {
			// The head file is taken and then removed from the queue after uploadFile returns,
			// whatever the result.
			String file = fileList.get(0);
			CCLog.d("start upload file " + file);
			
			uploadFile(file, highLevel);
		
			fileList.remove(0);
		}	
	}
	
	private static void uploadFile(final String file, final boolean highLevel) { 
		final JSONArray jsonArray;
		try {
			jsonArray = readEvents(file);
			// The file is deleted once it is read. Any event that later fails is appended to the
			// same path through CCStorage.storageEventToFile.
			CCFileUtil.remove(file);
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject jo = (JSONObject) jsonArray.get(i);
				final String eventId = jo.getString("e");
				// Each event is sent as a one-element array, so a failure stores only that event
				// again.
				JSONArray eventArray = new JSONArray();
				eventArray.put(jo);
				String query = makeUpload(eventArray);
				String url = makeUrl(query);
				
				if(!processUpload(url, new ICCHttpResponseHandler() {
					
					@Override
					public void onRequestSuccess(CCHttpResponse httpResponse, String response) {
						CCLog.d("upload event " + eventId + " success");
					}
					
					@Override
					public void onRequestFail(CCHttpResponse httpResponse) {
						CCLog.d("upload event failed 2 " + eventId + ", save it");
						CCStorage.storageEventToFile(file, jo);
					}
				})) {
		        	CCLog.d("upload event failed 1 " + eventId + ", save it");
					CCStorage.storageEventToFile(file, jo);
		        }
				
			}
		} catch (Exception e) {
			// Any read, decompression or parse failure drops the whole file.
			CCLog.d("upload file " + file + " failed for bad file");
			CCFileUtil.remove(file);
		}
				
	}
	
	private static void needUpload(long delay) {
		CCExecute.getSingleton().needUpload(delay);
	}
	
	private static boolean checkNet() {
    	
        return CCDeviceMethod.NetNone != CCNetManager.getNetState();
    }
	
	private static String makeUpload(CCEvent event) throws JSONException, UnsupportedEncodingException {
		
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(event.toJsonObj());
		
		return makeUpload(jsonArray);
	}
	
	/**
	 * A file holds compressed text of a JSON array of event objects, which CCCompress.decompress
	 * turns back into a string.
	 */
	private static JSONArray readEvents(String file) throws IOException, JSONException, DataFormatException {
		byte[] data = CCFileLoader.readFile(file);
    	if(data == null){
    		CCLog.e("failed to upload file [" + file + "] load cache failed");
    		return null;
    	}
    	
    	String jsonStr = CCCompress.decompress(data);
    	
    	return new JSONArray(jsonStr);
	}
	
	/**
	 * Only the first array element is used. Its "e", "s", "n" and "d" fields fill device-info
	 * keys, "24" is always "0" and "28" is "^|" followed by the event id. Returns null if a field
	 * is missing.
	 */
	private static String makeUpload(JSONArray jsonArray) throws JSONException{
        String uploadFinish = null;
    	JSONObject json = CCDevice.getDevcieInfo();
    	try {
			JSONObject jo = (JSONObject)jsonArray.get(0);
			String eventId = jo.getString("e");
			String strLog = "^|"+
					eventId;
        	String eventTimes = "0";
 			     	
        	String session = jo.getString("s");
        	String networkType = jo.getString("n");
        	String uid = CCSystem.getUid();
        	String durationTime = jo.getString("d");

        	json.put("18", networkType);
        	json.put("30", session);
        	json.put("24", eventTimes);
        	json.put("28", strLog);
        	if (uid != "" && uid != null) {
        		json.put("29", uid);
        	} else {
        		json.put("29", "");
        	}
        	
        	json.put("31", durationTime);
        	uploadFinish = finishParam(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return uploadFinish;
    }
    
    /**
     * Adds app fields and builds a checksum string from a fixed key list. It stores the MD5 of
     * that string under "99" and joins every key into a URL query.
     */
    private static String finishParam(JSONObject json) {
    	String stringJsonCreate = "";
    	String query = "";
    	
        moreParam(json);
        
        String[] checksumKeys = new String[] {
                "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "18", "19", "21", "24", "26", "27", "28", "29", "30", "31", "47", "48", "49","50", "52"};
       
        stringJsonCreate += "{";
        
        // Each key adds "key":"value" in list order. A key absent from json throws, is skipped,
        // and is left out of the checksum string.
        for (int i = 0; i < checksumKeys.length; i++) {
        	 
        	if((i+1) == checksumKeys.length) {
        		try {
        			stringJsonCreate += "\"" + checksumKeys[i] + "\":" + "\"" + json.get(checksumKeys[i]) + "\"}";
				} catch (JSONException e) {
				}
        		
        	} else {
        		try {
        			stringJsonCreate += "\"" + checksumKeys[i] + "\":" + "\"" + json.get(checksumKeys[i]) + "\",";
				} catch (JSONException e) {
				}
        		
        	}
        	
            
        }
        
        try {
			json.put("99", CCHttpURLs.getMd5(stringJsonCreate));
			CCLog.d("cc upload data " + json);

	        // Every key, "99" included, is written as key=encoded value followed by "&", so the
	        // query ends with "&". The key order follows JSONObject's iteration.
	        Iterator<?> iterator = json.keys();
			while (iterator.hasNext()) {
	            String key = iterator.next().toString();
	            try {
	            	query += (key + "=" + URLEncoder.encode(json.getString(key), "UTF-8") + "&");
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return query;
    }
    
    private static String makeUrl(String send) {
    	String url = "";
    	// A null or empty query gives an empty URL.
    	if (send != null && send != "") {
    		url = CCAnalyseSetting.getUploadUrl()+"?" + send;
    	} 
    	return url;
    	
    }
    
    static private void moreParam(JSONObject json) {
    	try {
			json.put("27", CCDevice.getDeviceId());
			JSONObject jo = CCAppInfo.getAppInfo();
			String packageName = jo.getString("48");
			String appId = jo.getString("7");
			String appVersion = jo.getString("8");
			String channel = jo.getString("9");
			json.put("7", appId);
			json.put("8", appVersion);
			json.put("9", channel);
			// Keys "5", "49" and "52" are set to empty strings so that they are present when the
			// checksum list is read.
			json.put("5", "");
			json.put("48", packageName);
			json.put("6", CCConfig.CocoSDKVersion);
			json.put("49", "");
			json.put("52", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}


    }
	
	/**
	 * Returns true as soon as the request is handed to CCHttpEngine; the result arrives later
	 * through respHandler.
	 */
	private static boolean processUpload(String url, ICCHttpResponseHandler respHandler) {
	    
	    if(CCAnalyseSetting.isDisableUpload()) {
	    	CCLog.d("setting disable upload，cancel it");
	    	
	    	return false;
	    }
	    
	    try {
	    	
    		CCLog.d("upload data " + url);
    		CCLog.d("upload URL " + CCAnalyseSetting.getUploadUrl());
    		
    		CCHttpEngine.getEngine().sendNetworkRequest(new CCHttpGet(url),respHandler);
    		
    		return true;
	    } catch(Exception e) {
	    	CCLog.d("process upload event failed");
	    	
	    	return false;
	    }
	}
	
}
