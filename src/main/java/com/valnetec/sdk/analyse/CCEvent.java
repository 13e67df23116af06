/*
 * Represents one analytics event. The constructor captures the time in whole seconds and the
 * current network state. toJsonObj serializes the event with a session stamp shared by all events
 * in the process. The session stamp is set when the first event is serialized, not when the first
 * event is created.
 */
package com.valnetec.sdk.analyse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CCEvent
{
    public String mEventID = "";
    public String mLabel = "";
    public Map<String, Object> mParams = null;
    public boolean mHighLevel = false;
    public String mNet = "";
    public boolean mBeginEvent = false;
    public boolean mEndEvent = false;
    public long mDuration = 0;
    public JSONObject mAccount = null;
    public long mTime;
    
    private static String mSession = null;

    CCEvent(String eventID, String label, Map<String, Object> params, JSONObject account, boolean highLevel)
    {
        mEventID = eventID;
        mLabel = label;
        mParams = params;
        // Seconds, not milliseconds, matching the session value and the t field.
        mTime = System.currentTimeMillis() / 1000;
        mNet = CCNetManager.getNetState();
        mHighLevel = highLevel;
        mAccount = account;
    }
    
    public JSONObject toJsonObj() throws JSONException, UnsupportedEncodingException
    {
        JSONObject obj = new JSONObject();
        // Only the event ID is URL-encoded; the label goes in as is.
        obj.put("e", URLEncoder.encode(mEventID,"UTF-8"));
        obj.put("lb", mLabel);
        obj.put("t", String.valueOf(mTime));
        obj.put("n", mNet);
        if (mSession == null)
        {
            mSession = String.valueOf(System.currentTimeMillis() / 1000);
        }
        // Seconds since the session start, measured at serialization time; for example, a session
        // started at 1000 and an event serialized at 1060 gives d=60. An event timed by begin and
        // end, or given a duration, carries that duration instead.
        long duration = (mBeginEvent || mDuration != 0) ? mDuration : System.currentTimeMillis() / 1000 - Long.valueOf(mSession);
        obj.put("d", duration);
        obj.put("s", mSession);
        // Null or empty params and a null account leave the p and u keys out entirely.
        if (mParams != null && !mParams.isEmpty())
            obj.put("p", CCUtil.mapToJsonObj(mParams));
        if (mAccount != null)
            obj.put("u", mAccount);
        return obj;
    }
    
    boolean isValidParam()
    {
        if (!CCConfig.IgnoreParamLimit && mParams != null)
        {
            
            
        }
        return true;
    }
}
