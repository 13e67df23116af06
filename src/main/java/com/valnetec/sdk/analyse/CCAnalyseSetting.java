/*
 * Supplies fixed analytics settings through static getters; every value is a constant, and the
 * disable and wifi-only switches all return false.
 */
package com.valnetec.sdk.analyse;

public class CCAnalyseSetting
{
    private static CCSettingInterface GSetting = null;
    private static final String AnalyseDataBase = "analyse";
    private static String UploadURL = "http://api.portal.example/c/e";
    
    /**
     * 10*1024 = 10240.
     */
    public static int getFileUploadSize()
    {
        return 10*1024;
    }
    public static String getUploadUrl()
    {
        return UploadURL;
    }

    /**
     * 7*24*60*60 = 604800, which is seven days if counted in seconds.
     */
    public static int getDiscardFileTime()
    {
        return 7*24*60*60;
    }

    public static int getUploadInterval()
    {
        return 300;
    }

    public static int getUploadRetryTime()
    {
        return 300;
    }
    
    public static boolean isDisableUpload()
    {
        return false;
    }
    
    public static boolean isUploadOnWifiOnly()
    {
        return false;
    }
    
    public static boolean isDisableAppInfo()
    {
        return false;
    }
}
