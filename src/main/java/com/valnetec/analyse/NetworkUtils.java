package com.valnetec.analyse;

import com.valnetec.sdk.analyse.CCNetManager;

public class NetworkUtils {

    /**
     * One of CCDeviceMethod's interned constants ("none", "wifi", ...), so callers may compare by
     * reference.
     */
    public static String getNetworkType() {
        // Goes through the context CCAppInfo holds, like the rest of the engine.
        return CCNetManager.getNetState();
    }
}
