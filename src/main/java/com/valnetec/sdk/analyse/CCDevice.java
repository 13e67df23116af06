/*
 * Static device lookups, each using the context stored by CCAppInfo: the persistent ckid from
 * CCSDKUniqueID, a device info object from CCDateStatistical and CCDeviceMethod's device id.
 */
package com.valnetec.sdk.analyse;

import com.valnetec.sdk.CCSDKUniqueID;
import com.valnetec.sdkmodel.util.CCDateStatistical;
import com.valnetec.sdkmodel.util.CCDeviceMethod;

import org.json.JSONObject;

public class CCDevice
{
    public static String getCKId()
    {
        return CCSDKUniqueID.getCkID(CCAppInfo.getContext());
    }

    /**
     * A fresh device info object on each call.
     */
    public static JSONObject getDevcieInfo()
    {
        return CCDateStatistical.Statistical(CCAppInfo.getContext());
    }

    public static String getDeviceId()
    {
        return CCDeviceMethod.getInstance(CCAppInfo.getContext()).getDeviceId();
    }
}
