package com.valnetec.analyse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event; timestamp and duration are in ms.
 */
public class AnalyseEvent {

    public String name;
    public boolean isBegin = false;
    public boolean isEnd = false;
    public long timestamp;
    public long duration = 0;
    /** Stored in the realtime ("h") storage rather than the normal ("l") one. */
    public boolean realtime;
    public String network;

    public AnalyseEvent(String name, boolean realtime) {
        this.name = name;
        this.realtime = realtime;
        timestamp = System.currentTimeMillis();
        network = NetworkUtils.getNetworkType();
    }

    /**
     * The same keys as CCEvent.toJsonObj, so CCUploader can send stored files of both engines.
     */
    public JSONObject toJsonObj() throws JSONException, UnsupportedEncodingException {
        JSONObject obj = new JSONObject();
        long session = SessionManager.getSessionStart();
        // URL-encoded so that non-ASCII names survive. UTF-8 is always supported, so the encoding
        // exception cannot come from this line.
        obj.put("e", URLEncoder.encode(name, "UTF-8"));
        obj.put("lb", "");
        // Whole seconds as a string: 5123 ms gives "5".
        obj.put("t", String.valueOf(timestamp / 1000));
        obj.put("n", network);
        // A begin/end event reports its own length in seconds. Any other event reports seconds
        // since the session start: now 5000 s and session 4000 s gives 1000.
        obj.put("d", isBegin ? duration / 1000 : System.currentTimeMillis() / 1000 - session);
        obj.put("s", String.valueOf(session));
        return obj;
    }
}
