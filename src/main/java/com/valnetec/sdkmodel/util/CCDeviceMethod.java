/*
 * Reads device, app, locale, telephony and network facts from Android system services and returns
 * them as strings or flags. getInstance creates one shared instance that keeps the first context
 * passed in. Methods without a context argument use that stored context; the others use the one
 * given on each call. Most getters catch any exception, print it and return a default, usually "".
 * getType, getDeviceId, getNativePhoneNumber and the window lookup in getDisplayPixels have no
 * such guard and let failures reach the caller.
 */
package com.valnetec.sdkmodel.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class CCDeviceMethod {

	/**
	 * Used by getType, getDeviceId and the app-metadata getters; it is set by the first
	 * getInstance call and never replaced.
	 */
	private Context context;
	private static CCDeviceMethod mInstance;

	/**
	 * Lowercase type and subtype names that getType compares against the lowercased NetworkInfo
	 * strings; the public Net* values are what getType returns.
	 */
	private static final String CDMA = "cdma";
	private static final String EDGE = "edge";
	private static final String EHRPD = "ehrpd";
	private static final String GPRS = "gprs";
	private static final String GSM = "gsm";
	private static final String HSDPA = "hsdpa";
	private static final String HSPA = "hspa";
	private static final String HSPA_PLUS = "hspa+";
	private static final String HSUPA = "hsupa";
	private static final String LTE = "lte";
	private static final String MOBILE = "mobile";
	public static final String Net2G = "2g";
	public static final String Net3G = "3g";
	public static final String Net4G = "4g";
	public static final String NetNone = "none";
	public static final String NetWifi = "wifi";
	private static final String ONEXRTT = "1xrtt";
	private static final String UMB = "umb";
	private static final String UMTS = "umts";
	private static final String WIFI = "wifi";

	private CCDeviceMethod(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance; once mInstance
	 * exists, the context argument is ignored.
	 */
	public static synchronized CCDeviceMethod getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CCDeviceMethod(context);
		}
		return mInstance;
	}

	// 获得Application中的cocos_aid值
	public String getAppIdFromManifest() {
		String aid = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data; that throws here, is
			// caught, and leaves aid as "". A numeric value such as 123 comes back as "123"
			// through String.valueOf.
			Object obj = appInfo.metaData.get("cocos_aid");
			if (obj != null) {
				aid = String.valueOf(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aid;
	}

	// 获取apk的版本名称
	public String getAppVersionName() {
		String versionName = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是当前应用的包名，0代表不获取额外信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 获取系统版本号
	public String getOsversion() {
		String osversion = "";
		try {
			osversion = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return osversion;
	}

	// 获取平台
	public String getPlatform() {
		String platform = "";
		try {
			platform = "Android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platform;
	}

	// 獲取機器型號
	public String getProductName(Context ctx) {
		String result = "";
		try {
			result = Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 獲取分辨率
	@SuppressLint("NewApi")
	public String getDisplayPixels(Context ctx) {
		// Always replaced below: the real metrics where the device has them, else getMetrics' own.
		String pixels = "768,1024";

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowMgr.getDefaultDisplay();
		// getMetrics fills dm first, so the catch branch still has values when getRealMetrics is
		// absent or fails. A null window manager throws above, outside the try.
		display.getMetrics(dm);

		try {
			// 較新的機型
			Class<?> c = Class.forName("android.view.Display");
			// Looked up by reflection, so on a device without the method the NoSuchMethodException
			// sends control to the catch branch.
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			// Order is width first, then height, e.g. "1080,1920" on a portrait 1080x1920 screen.
			pixels = dm.widthPixels + "," + dm.heightPixels;
		} catch (Exception e) {

			// 較舊的機型
			pixels = dm.widthPixels + "," + dm.heightPixels;
		}
		return pixels;

	};

	// 获取国家代码
	public String getCountryCode(Context ctx) {
		String countryCode = "";
		try {
			Configuration cfg = ctx.getResources().getConfiguration();
			countryCode = cfg.locale.getCountry();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return countryCode;
	}

	// 获取语言设置
	public String getLanguageCode(Context ctx) {
		String languageCode = "";
		try {
			Configuration cfg = ctx.getResources().getConfiguration();
			languageCode = cfg.locale.getLanguage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return languageCode;
	}

	/**
	 * 检查sim卡是否可用.
	 */
	public static boolean isSimAvailable(Context context) {

		TelephonyManager telephonyManager;
		boolean isSimAvailable = false;
		try {
			telephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
			int simState = telephonyManager.getSimState();
			// Only SIM_STATE_READY counts; absent, locked or unknown states give false, and so
			// does any exception.
			isSimAvailable = TelephonyManager.SIM_STATE_READY == simState;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSimAvailable;
	}

	/**
	 * 检查sim卡. 1：移动 2：联通 3：电信
	 */
	public String getProviders(Context context) {
		String result = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = null;
			if (tm != null) {
				imsi = tm.getSubscriberId();
			}

			// Matched by IMSI prefix, so an IMSI starting 46001 gives "2". A null IMSI, any other
			// prefix or an exception leaves the result as "".
			if (imsi != null) {
				if (imsi.startsWith("46002") || imsi.startsWith("46000")
						|| imsi.startsWith("46007")) {
					// 中国移动
					result = "1";
				} else if (imsi.startsWith("46001")) {
					// 中国联通
					result = "2";
				} else if (imsi.startsWith("46003")) {
					// 中国电信
					result = "3";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	// 获取网络类型
	public String getType() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Wifi
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		// With no active network the result is NetNone; manager itself is not null-checked.
		if (activeNetInfo != null) {
			String typeName = activeNetInfo.getTypeName();
			// Names are lowercased before comparing, so "WIFI" gives NetWifi. Any type other than
			// wifi or mobile ends as NetNone.
			if (typeName.toLowerCase().equals(WIFI)) {
				return NetWifi;
			} else if (typeName.toLowerCase().equals(MOBILE)) {
				// 3G or 2G
				typeName = activeNetInfo.getSubtypeName();
				// Subtypes are checked for 2G, then 3G, then 4G. CDMA uses startsWith, so "CDMA -
				// EvDo rev. A" gives 3g. HSPA uses equals, so "HSPA+" skips the 3G branch and
				// gives 4g. An unlisted subtype returns NetNone.
				if (typeName.toLowerCase().equals(GSM)
						|| typeName.toLowerCase().equals(GPRS)
						|| typeName.toLowerCase().equals(EDGE)) {
					return Net2G;
				} else if (typeName.toLowerCase().startsWith(CDMA)
						|| typeName.toLowerCase().equals(UMTS)
						|| typeName.toLowerCase().equals(ONEXRTT)
						|| typeName.toLowerCase().equals(EHRPD)
						|| typeName.toLowerCase().equals(HSUPA)
						|| typeName.toLowerCase().equals(HSDPA)
						|| typeName.toLowerCase().equals(HSPA)) {
					return Net3G;
				} else if (typeName.toLowerCase().equals(LTE)
						|| typeName.toLowerCase().equals(UMB)
						|| typeName.toLowerCase().equals(HSPA_PLUS)) {
					return Net4G;
				}
			}
		}
		return NetNone;
	}

	// 获取手机号
	public static String getNativePhoneNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(context.TELEPHONY_SERVICE);
		String NativePhoneNumber = telephonyManager.getLine1Number();
		// null and empty values are returned unchanged; otherwise the first three characters are
		// dropped, so a 14-character value comes back with 11.
		if (!"".equals(NativePhoneNumber) && NativePhoneNumber != null) {
			NativePhoneNumber = NativePhoneNumber.substring(3);
		}
		return NativePhoneNumber;
	}

	// 获取MAC地址
	public String getMacAddress(Context ctx) {
		String macAddress = "";
		try {
			// Unless ACCESS_WIFI_STATE is granted, the Wi-Fi service is not queried and "" is
			// returned.
			if (ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
				WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if (wifiInfo != null) {
					macAddress = wifiInfo.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Colons are removed, so "0a:1b" becomes "0a1b"; a null address becomes "".
		macAddress = macAddress == null ? "" : macAddress.replaceAll(":", "");
		return macAddress;
	}

	// 获取设备IMEI
	public String getIMEI(Context ctx) {
		// Starts as null, so a missing service or a null getDeviceId result returns null, while an
		// exception returns "".
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
			imei = "";
		}
		return imei;
	}

	public String getIMSI(Context ctx) {
		// Starts as "", but a null getSubscriberId result is still returned as null; an exception
		// gives "".
		String imsi = "";
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imsi = tm.getSubscriberId();
			}
		} catch (Exception e) {
			e.printStackTrace();
			imsi = "";
		}
		return imsi;
	}

	/**
	 * Unlike getIMEI, this uses the stored context and has no try block, so exceptions from the
	 * service reach the caller. Only a null id is mapped to "".
	 */
	public String getDeviceId() {
		TelephonyManager TelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId();
		if (szImei == null) {
			szImei = "";
		}
		return szImei;
	}

	// 获取apk的包名称
	public String getAppPackageName() {
		String packageName = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是当前应用的包名，0代表不获取额外信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			packageName = packInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	// 获取厂家名称
	public String getManufacturer(Context ctx) {
		String manufacturer = "";
		try {
			manufacturer = Build.MANUFACTURER;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return manufacturer;
	}

}
