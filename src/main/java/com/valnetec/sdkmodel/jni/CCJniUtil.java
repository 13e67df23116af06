/*
 * Loads the native sdkmodel library when the class loads and exposes one native string call.
 */
package com.valnetec.sdkmodel.jni;

public class CCJniUtil {
	static {
        System.loadLibrary("sdkmodel");
    }
	
	public static native String DecodeString(String input, boolean bDecode);
}
