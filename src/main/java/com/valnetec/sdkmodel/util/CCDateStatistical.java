/*
 * Builds a JSON statistics payload under numeric string keys. It starts from CCDeviceInfo's JSON,
 * adds the app id and channel id stored by init, then adds app and device details from
 * CCDeviceMethod. init must run before Statistical; otherwise m_appid and m_cid are still null
 * when they are passed to checkPut.
 */
package com.valnetec.sdkmodel.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * SDK统计信息
 */
public class CCDateStatistical {
	
	/**
	 * Static fields, so one pair of values set by init is shared by every Statistical call until
	 * init runs again.
	 */
	private static String m_appid;
	private static String m_cid;
	
	public static void init(String _appid, String _cid){
		m_appid = _appid;
		m_cid = _cid;
	}
	
	public static JSONObject Statistical(Context mContext){
		
	    // The CCDeviceInfo values exist only after CCDeviceInfo.init has run. Key "12" was already
	    // written there from Build.MODEL, and it is passed to checkPut again below with
	    // CCDeviceMethod's product name.
	    JSONObject postData = CCDeviceInfo.getInstance().setDeviceInfo();
 		// Keys "6", "49" and "52" are always passed empty strings.
 		CCJsonUtil.checkPut(postData, "6", "");
	    //-----------设置AppID-----------
		CCJsonUtil.checkPut(postData, "7", m_appid);
		CCJsonUtil.checkPut(postData, "8", CCDeviceMethod.getInstance(mContext).getAppVersionName());
 		//-----------设置cid-----------
		CCJsonUtil.checkPut(postData, "9", m_cid);
		//-----------设置平台名称-----------
		CCJsonUtil.checkPut(postData, "11", CCDeviceMethod.getInstance(mContext).getPlatform());
		//-----------设置productname-----------
		CCJsonUtil.checkPut(postData, "12", CCDeviceMethod.getInstance(mContext).getProductName(mContext));
		//-----------设置deviceWidth,deviceHeight-----------
		CCJsonUtil.checkPut(postData, "13", CCDeviceMethod.getInstance(mContext).getDisplayPixels(mContext));
		//-----------Country-----------
		CCJsonUtil.checkPut(postData, "14", CCDeviceMethod.getInstance(mContext).getCountryCode(mContext));
		//-----------设置language-----------
		CCJsonUtil.checkPut(postData, "15", CCDeviceMethod.getInstance(mContext).getLanguageCode(mContext));
		//-----------设置Providers-----------
		CCJsonUtil.checkPut(postData, "16", CCDeviceMethod.getInstance(mContext).getProviders(mContext));
		//-----------设置类型-----------
		CCJsonUtil.checkPut(postData, "18", CCDeviceMethod.getInstance(mContext).getType());
		//-----------设置应用包名-----------
		CCJsonUtil.checkPut(postData, "48", CCDeviceMethod.getInstance(mContext).getAppPackageName());
		CCJsonUtil.checkPut(postData, "49", "");
		//-----------设置厂商-----------
		CCJsonUtil.checkPut(postData, "50", CCDeviceMethod.getInstance(mContext).getManufacturer(mContext));
		CCJsonUtil.checkPut(postData, "52", "");
	    return postData;
	}
}
