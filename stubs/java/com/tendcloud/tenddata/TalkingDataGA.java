/* Stand-in for TalkingData's game analytics entry TalkingDataGA: logs what it gets. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	public static void init(Context context, String appId, String channel) {
		Log.i("TalkingDataGA", "init " + appId + " " + channel);
	}

	public static void onEvent(String eventId, Map<String, String> eventData) {
		Log.i("TalkingDataGA", "onEvent " + eventId + " " + eventData);
	}
}
