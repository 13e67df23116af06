package com.valnetec.sdk.analyse;

import com.valnetec.sdkmodel.util.CCDeviceMethod;

public class CCNetManager
{
    /**
     * One of CCDeviceMethod's constants, e.g. CCDeviceMethod.NetNone ("none").
     */
    public static String getNetState()
    {
        // Uses CCAppInfo's context. Compare the result with CCDeviceMethod's constants.
        return CCDeviceMethod.getInstance(CCAppInfo.getContext()).getType();
    }
}
