/*
 * Collects device identifiers and system properties once in init, then hands them out either as
 * HTTP form pairs or as a JSON object with numeric keys. Both setDeviceInfo overloads only read
 * fields that init fills, so calls made before init pass null values. The single instance is
 * created lazily by getInstance and holds the Context given to init.
 */
package com.valnetec.sdkmodel.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.valnetec.android.http.CCLog;
import com.valnetec.sdk.CCSDKUniqueID;
import com.valnetec.sdk.channel.CCChannel;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取关于设备的一些信息
 * 
 */
public class CCDeviceInfo {
	public Context getContext(){
		return m_Context;
	}

	private String uuid;

	public String getCkid() {
		return ckid;
	}

	private String deviceId;
	private String country;
	private String lang;
	private String osversion;
	private String sdkversion;
	private String productname;
	private String manu;
	private String imei;
	private String mac;
	private String imsi;
	private String ckid;
	private String misp;
	private CCSDKUniqueID uniqueID = null;
	private String deviceWidth, deviceHeight;

	private static CCDeviceInfo m_Instance;

	public static CCDeviceInfo getInstance() {
		if (null == m_Instance) {
			m_Instance = new CCDeviceInfo();
		}
		return m_Instance;
	}

	private CCDeviceInfo() {
		uniqueID = new CCSDKUniqueID();
	}

	private Context m_Context;

	private String tel;
	private String smsCardState;

	/**
	 * Appends to the caller's list rather than building a new one. The nine device pairs always go
	 * in; the three channel pairs are added only when non-empty, so the list grows by nine to
	 * twelve entries.
	 */
	public void setDeviceInfo(List<NameValuePair> list) {

		list.add(new BasicNameValuePair("ckid", ckid));
		list.add(new BasicNameValuePair("dvid", deviceId));
		list.add(new BasicNameValuePair("dm", productname));
		list.add(new BasicNameValuePair("osv", osversion));
		list.add(new BasicNameValuePair("udid", uuid));
		list.add(new BasicNameValuePair("mac", mac));
		list.add(new BasicNameValuePair("imei", imei));
		list.add(new BasicNameValuePair("imsi", imsi));
		// smsCardState is the code init derives from the IMSI prefix, or "0" when no prefix
		// matched.
		list.add(new BasicNameValuePair("isp", smsCardState));
		
		String addtional = CCChannel.getAdditional();	
		String tag  = CCChannel.getTAG();
		String subchannel = CCChannel.getSubChannel();		
		if(!TextUtils.isEmpty(addtional))
			list.add(new BasicNameValuePair("additional", addtional));
		if(!TextUtils.isEmpty(tag))
			list.add(new BasicNameValuePair("tag", tag));
		if(!TextUtils.isEmpty(subchannel))
			list.add(new BasicNameValuePair("subchannel", subchannel));
		CCLog.i("additional: " + addtional + ", TAG: " + tag + ", subchannel: " + subchannel);
	}
	
	/**
	 * Returns a new object on each call, so CCDateStatistical can add its own keys without
	 * touching any stored state.
	 */
	public JSONObject setDeviceInfo() {

		JSONObject info = new JSONObject();

		CCJsonUtil.checkPut(info, "4", ckid);
		CCJsonUtil.checkPut(info, "47", deviceId);
		CCJsonUtil.checkPut(info, "10", osversion);
		CCJsonUtil.checkPut(info, "12", productname);
		CCJsonUtil.checkPut(info, "19", mac);
		CCJsonUtil.checkPut(info, "21", imei);

		return info;
	}
	
	
	
	/**
	 * 初始化设备信息
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void init(Context context) {
		// m_Context must be set first, because the getUniqId call at the end reads it back through
		// getInstance().getContext().
		m_Context = context;
		uuid = CCSDKUniqueID.getAndroidID(m_Context);
		osversion = Build.VERSION.RELEASE;
		sdkversion = Build.VERSION.SDK;
		productname = Build.MODEL;
		manu = Build.MANUFACTURER;
		imei = CCSDKUniqueID.getIMEI(m_Context);
		imsi = CCSDKUniqueID.getIMSI(m_Context);
		mac = CCSDKUniqueID.getMacAddress(m_Context);
		ckid = CCSDKUniqueID.getCkID(m_Context);
		country = Locale.getDefault().getCountry();
		lang = Locale.getDefault().getLanguage();
		
		Log.d("JoyHardware", "imsi#" + (TextUtils.isEmpty(imsi) ? "none" : "set"));
		// misp is reset on every init, then set to the first five IMSI characters only when the
		// IMSI is longer than five characters.
		misp = null;

		// The prefix checks below set "1", "2" or "3"; for example, an IMSI starting "46001" gives
		// "2", and one starting "46005" stays "0".
		smsCardState = "0";// "其他"

		if (!TextUtils.isEmpty(imsi) && imsi.length() > 5) {

			misp = imsi.substring(0, 5);

			if (imsi.startsWith("46002") || imsi.startsWith("46000")
					|| imsi.startsWith("46007"))

				smsCardState = "1";// "中国移动";

			else if (imsi.startsWith("46001"))

				smsCardState = "2";// "中国联通";

			else if (imsi.startsWith("46003"))

				smsCardState = "3";// "中国电信";

		}

		Log.d("JoyHardware", "ckid#" + (TextUtils.isEmpty(ckid) ? "none" : "set"));
		Log.d("SimTest", "SimTest " + smsCardState + "");
		// getInstance().getContext() is this object's m_Context whenever init is called on the
		// singleton.
		deviceId = uniqueID.getUniqId(CCDeviceInfo.getInstance().getContext());

	}

}
