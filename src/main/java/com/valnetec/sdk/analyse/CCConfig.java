/*
 * Holds compile-time analytics constants: version strings, debug and parameter-limit switches, and
 * two one-letter level directory strings.
 */
package com.valnetec.sdk.analyse;

public class CCConfig
{
    public static final String CocoAnalyseVersion = "0.1.7";
    public static final String CocoSDKVersion = "1.0.7";
    
    public static final boolean DebugMode = false;
    public static final boolean IgnoreParamLimit = false;
    public static final boolean DirectUploadOnWifi = true;
    
    public static final String HightLevelDir = "h";
    public static final String LowLevelDir = "l";
}
