/*
 * Declares the analytics calls that CCAnalyseInstance implements: lifecycle hooks and plain,
 * begin, end and duration events. Each event family comes in overloads that add a label and then a
 * params map, each ending with a highLevel flag.
 */
package com.valnetec.sdk.analyse;

import android.app.Activity;

import java.util.Map;

public interface CCAnalyseInterface
{
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onEvent(String eventId, boolean highLevel);

    void onEvent(String eventId, String label, boolean highLevel);

    void onEvent(String eventId, String label, Map<String, Object> params,
            boolean highLevel);

    void onEventBegin(String eventId, boolean highLevel);

    void onEventBegin(String eventId, String label, boolean highLevel);

    void onEventBegin(String eventId, String label,
            Map<String, Object> params, boolean highLevel);
    
    /**
     * Takes only the event ID, so an end record cannot carry a label, params or level.
     */
    void onEventEnd(String eventId);
    
    void onEventDuration(String eventId, long milSecond, boolean highLevel);

    void onEventDuration(String eventId, String label, long milSecond, boolean highLevel);

    void onEventDuration(String eventId, String label, Map<String, Object> params, long milSecond, boolean highLevel);
}
