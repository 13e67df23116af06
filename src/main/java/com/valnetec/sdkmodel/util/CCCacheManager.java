/*
 * Stores cached user accounts and payment data as JSON files under a base directory that is chosen
 * again on each call. External storage is used when it is mounted and its directories exist or can
 * be created; otherwise the app's private files directory is used. Each read or write resolves
 * that base through getAvailableMainPath, then reads or writes a CCConstant file under it through
 * CCFileUtil. saveCacheUser keeps a "list" array with the newest user first and at most two
 * earlier ones. The single-user, payment and temporary files are each overwritten whole, and user
 * JSON becomes CCCacheUser through parseUserJson.
 */
package com.valnetec.sdkmodel.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.valnetec.sdk.CCCacheUser;
import com.valnetec.sdk.CCConstant;
import com.valnetec.sdkmodel.jni.CCJniUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地修改缓存用户
 * */
public class CCCacheManager {
	/**
	 * The first getInstance call creates this instance, and its Context is the one used for every
	 * later file operation.
	 */
	private static CCCacheManager mInstance;
	private Context context;
	/**
	 * Relative directories appended to the chosen base path; a directory is only created when it
	 * is missing.
	 */
	private static final String[] strPaths = { CCConstant.PATH_MAIN,
			CCConstant.PATH_COCOSDK, CCConstant.PATH_TEMP,
			CCConstant.PATH_HEADICON_CACHE };

	public static String TAG = "CCCacheManager";

	private CCCacheManager(Context context) {
		this.context = context;
	}

	public static synchronized CCCacheManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CCCacheManager(context);
		}
		return mInstance;
	}

	/**
	 * Returns true when storage is mounted and the three SDK directories already exist, or when
	 * each missing entry of strPaths is created; an unmounted state, a failed mkdirs or any
	 * exception gives false.
	 */
	private boolean checkSDCardDir() {
		boolean result = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				String SDCardPath = Environment.getExternalStorageDirectory()
						.toString();
				File deepestFileDirs = new File(SDCardPath + CCConstant.PATH_COCOSDK);

				File deepestFileDirs2 = new File(SDCardPath + CCConstant.PATH_TEMP);
				File deepestFileDirs3 = new File(SDCardPath + CCConstant.PATH_HEADICON_CACHE);

				if (deepestFileDirs.exists() && deepestFileDirs2.exists() && deepestFileDirs3.exists()) {
					result = true;
				} else {
					// This loop runs only when at least one of the three is missing. The first
					// failed mkdirs returns false at once, and directories made before it are left
					// in place.
					for (int i = 0; i < strPaths.length; i++) {
						File cacheFileDir = new File(SDCardPath + strPaths[i]);
						if (!cacheFileDir.exists()) {
							boolean created = cacheFileDir.mkdirs();
							if (!created) {
								return result;
							}
						}
					}
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Does the same as checkSDCardDir but under context.getFilesDir(), with no mount check; result
	 * starts true, so only a failed mkdirs or an exception gives false.
	 */
	private boolean checkAppDataDir() {
		try {
			boolean result = true;
			File file = context.getFilesDir();
			String dataPath = file.getAbsolutePath();
			File deepestFileDirs = new File(dataPath + CCConstant.PATH_COCOSDK);
			File deepestFileDirs2 = new File(dataPath + CCConstant.PATH_TEMP);
			File deepestFileDirs3 = new File(dataPath + CCConstant.PATH_HEADICON_CACHE);

			if (deepestFileDirs.exists() && deepestFileDirs2.exists() && deepestFileDirs3.exists()) {
				result = true;
			} else {
				for (int i = 0; i < strPaths.length; i++) {
					File cacheFileDir = new File(dataPath + strPaths[i]);
					if (!cacheFileDir.exists()) {
						boolean created = cacheFileDir.mkdirs();
						if (!created) {
							return false;
						}
					}
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * Returns null when neither base can be prepared. Callers that test TextUtils.isEmpty stop
	 * early on that. Because the choice is made on every call, files written while external
	 * storage was mounted are not found under the fallback directory once it is unmounted.
	 */
	public String getAvailableMainPath() {
		String path = null;
		if (checkSDCardDir()) {
			path = Environment.getExternalStorageDirectory().toString();
		} else if (checkAppDataDir()) {
			path = context.getFilesDir().getAbsolutePath();
		}
		return path;
	}

	
	/**
	 * 返回缓存保存的用户数量
	 * 
	 * @return
	 */
	public int getCacheUserCount() {
		// Gives 0 for no base path, an empty file, a parse error, or a file without "list",
		// because getJSONArray throws and the catch keeps count at 0.
		int count = 0;
		String mainPath = getAvailableMainPath();
		if (TextUtils.isEmpty(mainPath)) {
			return 0;
		} else {
			try {
				String all = CCFileUtil.readFile(mainPath + CCConstant.FILE_USERCACHE);
				if (TextUtils.isEmpty(all)) {
				} else {
					JSONArray list = new JSONObject(all).getJSONArray("list");
					if (list != null) {
						count = list.length();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	
	/**
	 * 读取一个缓存用户
	 * 两种来源，新的版本优先，旧版本缓存需解密
	 * @return
	 */
	public CCCacheUser readLatestCacheUser() {
		// The single-user file takes priority. Only when it is absent is the PATH_JOYCOCOSDK file
		// read and passed through the native DecodeString. The user JSON is then taken from
		// user[0]._data.account in that result.
		CCCacheUser user = null;
		String mainPath = getAvailableMainPath();
		try {
			String all = null;
			if(new File(mainPath + CCConstant.FILE_USERCACHEONE).exists()){
				all = CCFileUtil.readFile(mainPath + CCConstant.FILE_USERCACHEONE);
			}else if(new File(mainPath + CCConstant.PATH_JOYCOCOSDK).exists()){
				all = CCJniUtil.DecodeString(CCFileUtil.readFile_joy(mainPath + CCConstant.PATH_JOYCOCOSDK), true);
				// If any step of user[0]._data.account is missing, a null is dereferenced. The
				// exception is caught, so the method returns null.
				JSONObject jsData = ((JSONObject) new JSONObject(all).optJSONArray("user").opt(0)).optJSONObject("_data");
				jsData = jsData.optJSONObject("account");
				all = jsData.toString();
			}
			// all stays null when neither file exists, so the method returns null without parsing.
			if (all != null) {
				JSONObject jsonUser = new JSONObject(all);
				user = parseUserJson(jsonUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 读取所有缓存用户
	 * 
	 * @return
	 */
	public ArrayList<CCCacheUser> readAllCacheUser() {
		ArrayList<CCCacheUser> users = null;
		String mainPath = getAvailableMainPath();
		if (TextUtils.isEmpty(mainPath)) {
			return null;
		} else {
			try {
				String all = CCFileUtil.readFile(mainPath + CCConstant.FILE_USERCACHE);
				if (TextUtils.isEmpty(all)) {
				} else {
					JSONArray list = new JSONObject(all).getJSONArray("list");
					// An empty list leaves users null rather than empty, so callers get null for
					// no data, a missing file and a parse error alike.
					if (list != null && list.length() > 0) {
						users = new ArrayList<CCCacheUser>();
						for (int i = 0; i < list.length(); i++) {
							JSONObject jsonUser = list.getJSONObject(i);
							if (jsonUser != null) {
								CCCacheUser ccUser = parseUserJson(jsonUser);
								// parseUserJson returns null for entries with none of uid, coco or
								// ph, so those entries are dropped from the result.
								if (ccUser != null) {
									users.add(ccUser);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return users;
	}

	/**
	 * 删除用户
	 * 
	 * @return
	 */
	public boolean delOneCacheUser(CCCacheUser user) {
		// Removes the user from both stores. The single-user file is deleted when its uid matches,
		// then the list file is filtered by uid and rewritten. Returns true when nothing needed
		// removing or the rewrite succeeded. Returns false for a null user, no base path, a JSON
		// error or a failed write.
		boolean ret = false;
		if (user != null) {
			try {
				String mainPath = getAvailableMainPath();
				if (TextUtils.isEmpty(mainPath)) {
					return false;
				} else {
					String all = CCFileUtil.readFile(mainPath + CCConstant.FILE_USERCACHE);
					// 删除单独保存参数
					String allO = CCFileUtil.readFile(mainPath + CCConstant.FILE_USERCACHEONE);
					if (TextUtils.isEmpty(allO)) {
					} else {
						try {
							JSONObject json = new JSONObject(allO);
							// optString gives "" for a missing "uid" key, so a stored object
							// without a uid matches only a user whose uid is "".
							if (user.getUid().equals(json.optString("uid"))) {
								// The result of deleteCacheUser is not used; ret depends only on
								// the list file.
								deleteCacheUser();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (TextUtils.isEmpty(all)) {
						return true; // 不需要删除
					} else {
						try {
							JSONObject jsonAll = new JSONObject(all);
							JSONArray list = jsonAll.getJSONArray("list");
							JSONArray listNew = new JSONArray();
							if (list != null && list.length() > 0) {
								boolean exist = false;
								// Every entry with that uid is dropped, not only the first one;
								// for example, [A,B,A] with uid A becomes [B].
								for (int i = 0; i < list.length(); i++) {
									JSONObject jsonBody = list.getJSONObject(i);
									if (user.getUid().equals(jsonBody.optString("uid"))) {
										exist = true; // 已存在
									} else {
										listNew.put(jsonBody);
									}
								}
								if (exist) {
									// Only "list" is replaced, so any other top-level keys in the
									// stored object are written back unchanged.
									jsonAll.remove("list");
									jsonAll.put("list", listNew);
									ret = CCFileUtil.writeData(context, jsonAll.toString(), mainPath + CCConstant.FILE_USERCACHE);
								} else {
									ret = true;
								}
							} else {
								ret = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 保存用户
	 * 
	 * @param user
	 * @return
	 */
	public boolean saveCacheUser(JSONObject user) {
		// Rewrites the list with user first, followed by at most two earlier entries with other
		// uids, in their stored order. For example, stored [B,C,D] and saving A gives [A,B,C];
		// saving C gives old [B,D] and the result [C,B,D]. Returns the write result, or false for
		// a null user, no base path or any exception.
		boolean ret = false;
		if (user != null) {
			try {
				String mainPath = getAvailableMainPath();
				if (TextUtils.isEmpty(mainPath)) {
					return false;
				} else {
					String all = CCFileUtil.readFile(mainPath + CCConstant.FILE_USERCACHE);

					// 新账号
					JSONArray listNew = new JSONArray();
					listNew.put(user);
					// 旧账户

					JSONArray listOld = new JSONArray();
					JSONObject jsonAll;
					if (TextUtils.isEmpty(all)) {
						jsonAll = new JSONObject();
					} else {
						// Existing content that is not valid JSON throws here, so the save returns
						// false and nothing is written.
						jsonAll = new JSONObject(all);
					}
					if (all != null) {
						JSONArray list = jsonAll.optJSONArray("list");
						if (list != null && list.length() > 0) {
							for (int i = 0; i < list.length(); i++) {
								// 1.不比较设备号
								// 2.去掉重复添加的旧用户，新用户已经存在
								JSONObject jsonBody = list.getJSONObject(i);
								// Entries match by uid only; an incoming user without a uid reads
								// as "" and replaces stored entries that also lack one.
								if (user.optString("uid").equals(jsonBody.optString("uid"))) {
								} else {
									listOld.put(jsonBody);
								}
							}
						}
					}

					// Two old entries plus the new one caps the list at three users.
					if (listOld.length() > 2) {
						for (int i = 0; i < 2; i++) {
							listNew.put(listOld.getJSONObject(i));
						}
					} else {
						for (int i = 0; i < listOld.length(); i++) {
							listNew.put(listOld.getJSONObject(i));
						}
					}

					jsonAll.remove("list");
					jsonAll.put("list", listNew);
					ret = CCFileUtil.writeData(context, jsonAll.toString(), mainPath + CCConstant.FILE_USERCACHE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 保存用户信息(单个) 作用: 修客修改掉一些参数，用户信息存储， 需要用只需要重新存储
	 * 
	 * @param user
	 * @return
	 */
	public boolean saveCacheUserOne(JSONObject user) {
		// Replaces the whole single-user file with user's JSON text. readAllCacheUserOne and
		// readLatestCacheUser read this file, and delOneCacheUser and deleteCacheUser remove it.
		boolean ret = false;
		if (user == null) {
			return false;
		} else {
			try {
				String mainPath = getAvailableMainPath();
				ret = CCFileUtil.writeData(context, user.toString(), mainPath + CCConstant.FILE_USERCACHEONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/***
	 * 缓存读取用户
	 * 
	 * @return
	 */
	public CCCacheUser readAllCacheUserOne() {
		// Returns null for no base path, an empty file, text that is not valid JSON, or an object
		// with none of uid, coco or ph.
		CCCacheUser user = null;
		String mainPath = getAvailableMainPath();
		if (TextUtils.isEmpty(mainPath)) {
			return null;
		} else {
			try {
				String all = CCFileUtil.readFile(mainPath + CCConstant.FILE_USERCACHEONE);
				if (TextUtils.isEmpty(all)) {
				} else {
					try {
						JSONObject jsonAll = new JSONObject(all);
						if (jsonAll != null) {
							user = parseUserJson(jsonAll);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * 删除单独保存用户
	 * 
	 * @return
	 */
	public boolean deleteCacheUser() {
		// Returns the deleteData result for the single-user file; an exception leaves ret false.
		boolean ret = false;
		try {
			String mainPath = getAvailableMainPath();
			if (TextUtils.isEmpty(mainPath)) {
				ret = true; // 不需要删除
			} else {
				ret = CCFileUtil.deleteData(context, mainPath + CCConstant.FILE_USERCACHEONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 解析用户信息
	 * 
	 * @param jsonUser
	 * @return
	 * @throws JSONException
	 */
	private CCCacheUser parseUserJson(JSONObject jsonUser) throws JSONException {
		// Any field whose key is absent becomes "" rather than null. Keys iscert and isadult feed
		// setCert and setAdult. atp goes straight through optString, which also yields "" when the
		// key is absent.
		CCCacheUser user = null;
		// For example, {"ph":"x"} yields a user with uid "" and ph "x", while {"sid":"y"} alone
		// yields null.
		if (jsonUser.has("uid") || jsonUser.has("coco") || jsonUser.has("ph")) {
			user = new CCCacheUser();

			user.setUid(jsonUser.has("uid") ? jsonUser.optString("uid") : "");
			user.setSid(jsonUser.has("sid") ? jsonUser.optString("sid") : "");
			user.setCoco(jsonUser.has("coco") ? jsonUser.optString("coco") : "");
			user.setUn(jsonUser.has("un") ? jsonUser.optString("un") : "");
			user.setPh(jsonUser.has("ph") ? jsonUser.optString("ph") : "");
			user.setGt(jsonUser.has("gt") ? jsonUser.optString("gt") : "");
			user.setTkn(jsonUser.has("tkn") ? jsonUser.optString("tkn") : "");
			user.setAva(jsonUser.has("ava") ? jsonUser.optString("ava") : "");
			user.setAli(jsonUser.has("ali") ? jsonUser.optString("ali") : "");
			user.setCert(jsonUser.has("iscert") ? jsonUser.optString("iscert") : "");
			user.setAdult(jsonUser.has("isadult") ? jsonUser.optString("isadult") : "");
			user.setMal(jsonUser.has("mal") ? jsonUser.optString("mal") : "");
			user.setThd(jsonUser.has("thd") ? jsonUser.optString("thd") : "");
			user.setAtp(jsonUser.optString("atp"));
		}
		return user;
	}

	/**
	 * 保存用户信息 作用: 支付相关 需要用只需要重新存储
	 * 
	 * @param payInfo
	 * @return
	 */
	public boolean saveCacheUserPayOne(JSONObject payInfo) {
		// Writes only the FILE_USERPAYCACHEONE_NEW file; readPayCache reads this file before the
		// older payment file.
		boolean ret = false;
		if (payInfo == null) {
			return false;
		} else {
			try {
				String mainPath = getAvailableMainPath();
				ret = CCFileUtil.writeData(context, payInfo.toString(), mainPath + CCConstant.FILE_USERPAYCACHEONE_NEW);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 读取支付缓存
	 * 
	 * @return
	 */
	public JSONObject readPayCache() {
		// The older file is tried only when the new one is empty or missing. A new file that has
		// content but fails to parse gives null without falling back.
		JSONObject jsonAll = null;
		String mainPath = getAvailableMainPath();
		if (TextUtils.isEmpty(mainPath)) {
			return null;
		} else {
			try {
				String all = CCFileUtil.readFile(mainPath + CCConstant.FILE_USERPAYCACHEONE_NEW);
				if (TextUtils.isEmpty(all)) {
					//没有读到新的pay cache，所以考虑读取唯一一个支付缓存
					all = CCFileUtil.readFile(mainPath + CCConstant.FILE_USERPAYCACHEONE);
					if (TextUtils.isEmpty(all)) {
					}else {
						try {
							jsonAll = new JSONObject(all);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						jsonAll = new JSONObject(all);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonAll;
	}

	/**
	 * 保存用户信息 作用: 临时用户信息保存 需要用只需要重新存储
	 * 
	 * @param user
	 * @return
	 */
	public boolean saveUserText(JSONArray user) {
		// Writes the array twice: through writeData to FILE_NEWUSERTXET, and through
		// writeDataNoCompress to a fixed "/joyCache/sdk/newUserNoCompress" path under the base.
		// ret ends as the second write's result. An empty array returns false without writing.
		boolean ret = false;
		if (user.length() <= 0) {
			return false;
		} else {
			try {
				String mainPath = getAvailableMainPath();
				ret = CCFileUtil.writeData(context, user.toString(), mainPath + CCConstant.FILE_NEWUSERTXET);
				ret = CCFileUtil.writeDataNoCompress(context, user.toString(), mainPath + "/joyCache/sdk/newUserNoCompress");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 读取临时用户信息
	 * 
	 * @return
	 */
	public JSONArray readCacheUsertext() {
		// Reads only the FILE_NEWUSERTXET copy. Returns null for no base path, an empty file, or
		// content that is not a JSON array.
		JSONArray users = null;
		String mainPath = getAvailableMainPath();
		if (TextUtils.isEmpty(mainPath)) {
			return null;
		} else {
			try {
				String all = CCFileUtil.readFile(mainPath + CCConstant.FILE_NEWUSERTXET);
				if (TextUtils.isEmpty(all)) {
				} else {
					try {
						users = new JSONArray(all);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return users;
	}
}
