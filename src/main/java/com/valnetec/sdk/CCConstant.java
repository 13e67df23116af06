/*
 * Collects the SDK's fixed values: an SMS number, a license page address, a wait delay, the
 * storage paths and file names for cached SDK data, and the SDK version name and code.
 */
package com.valnetec.sdk;

public class CCConstant {

	public static final String SDK_SMS = "10690000000";
	
	
	public static final String URL_LICENSE = "http://portal.example/cdlicense.html";
	
	public static final int WAIT_DELAY_TIME = 2000;

	/** path to storage sdk cache file */
	public static final String PATH_MAIN = "/joyCache";
	/**
	 * The paths nest by string prefix: PATH_COCOSDK lies under PATH_MAIN, and PATH_TEMP,
	 * PATH_HEADICON_CACHE and every FILE_ entry that carries a directory lie under PATH_COCOSDK.
	 * Renaming a parent therefore means editing each child string by hand.
	 */
	public static final String PATH_COCOSDK = "/joyCache/sdk";
	public static final String PATH_TEMP = "/joyCache/sdk/temp";
	public static final String PATH_HEADICON_CACHE = "/joyCache/sdk/headiconCache";

	/**
	 * Unlike the other cache paths, this one sits directly under PATH_MAIN rather than under
	 * PATH_COCOSDK.
	 */
	public static final String PATH_JOYCOCOSDK = "/joyCache/joyUserCache_0_2";
	
	public static final String FILE_NEWUSERTXET = "/joyCache/sdk/newUser";
	public static final String FILE_USERCACHE = "/joyCache/sdk/userCache";
	public static final String FILE_USERCACHEONE = "/joyCache/sdk/userCacheOne";
	public static final String FILE_USERPAYCACHEONE = "/joyCache/sdk/userPayCacheOne";
	public static final String FILE_USERPAYCACHEONE_NEW = "/joyCache/sdk/userPayCacheOneNew";
	/** weibo headportrait Cache path */
	public static final String PATH_WEIBO_HEADPORTRAIT_CACHE = "/joyCache/sdk/weiboheadportraitCache";
	/**
	 * Bare file names with no directory, so code using them must join them to a folder itself.
	 */
	public static final String FILE_HEADICON_TEMP_B = "tempB.png";
	public static final String FILE_HEADICON_TEMP_S = "tempS.png";
	public static final String FILE_HEADICON_URI_CACHE = "/joyCache/sdk/headiconUrlCache";
	/** upload cache File path */
	public static final String FILE_UPLOAD_WEIBO_CACHE = "/joyCache/sdk/uploadWeiboCache";
	public static final String FILE_UPLOAD_CONTACTS_CACHE = "/joyCache/sdk/uploadContactsCache";
	public static final String FILE_INVITED_WEIBO_CACHE = "/joyCache/sdk/invitedWeiboCache";
	public static final String FILE_INVITED_CONTACTS_CACHE = "/joyCache/sdk/invitedContactsCache";

	// sdk version
	public static final String SDK_VERSION_NAME = "0.1.6533";
	/**
	 * Kept separately from SDK_VERSION_NAME; updating one does not change the other.
	 */
	public static final int SDK_VERSION_CODE = 1;
}
