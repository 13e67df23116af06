package com.valnetec.sdk.channel;

/**
 * Channel values sent with the device info; unset values stay null.
 */
public class CCChannel {

	private static String additional;
	/**
	 * Static fields: one value for the whole process, and the last set wins.
	 */
	private static String TAG;
	private static String subChannel;

	public static String getAdditional() {
		return additional;
	}

	public static String getTAG() {
		return TAG;
	}

	public static void setTAG(String tag) {
		TAG = tag;
	}

	public static String getSubChannel() {
		return subChannel;
	}

	public static void setSubChannel(String sub) {
		subChannel = sub;
	}
}
