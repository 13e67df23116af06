/*
 * Static glue between Lua scripts and the platform SDKs. Entry points called from Lua (login,
 * switchAccount, share, pay) store the Lua callback id in a static field and start the operation.
 * The matching result method (loginResult, logoutCallback, shareResult, payResult) calls the
 * stored callback through callbackOnGL and resets the id to -1, so a result with no pending
 * request is dropped. callbackOnGL needs setContext to have run first. It also holds two HTTP
 * helpers: httpPost reports a purchase on a background thread, and httpPost1 is a blocking JSON
 * POST that returns the response body.
 */
package com.welsavia.warship;

import android.app.Activity;
import android.content.Intent;

import com.example.android.trivialdrivesample.util.Purchase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {

	public static final String APP_ID = "YOUR_APP_ID";								    			  //应用编号
	public static final String APP_KEY = "YOUR_APP_KEY";
	
	private static  Cocos2dxActivity context;	
    final static int cpid = 10000;
	public static final int WARES_ID_1 = 1;									    	  // 商品编号
	public static final String type = "facebook_client";
	private static String exorderno = null;
    public static boolean isSDKInited = true;
      
   /**
    * luaFunctionId_logout is a boxed Integer with no initial value. logoutCallback unboxes it, so
    * it must follow a switchAccount call.
    */
   public static Integer luaFunctionId_login;
   public static Integer luaFunctionId_pay;
   public static Integer luaFunctionId_logout;
  
      
   public  static void setContext(Cocos2dxActivity newContext)
   {
	   context=newContext;
   } 
   public static void getType(int luaFunctionId) {		   
 	 // Replies "facebook_client|10000".
 	 Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "facebook_client|" + Integer.toString(cpid));
     Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
   }
   /**
    * Relaunches the app. It gets the package's launch intent, clears activities above it, starts
    * it, exits all tracked activities and then kills the process. The new start is requested
    * before termination so that it is not lost.
    */
   public static void restartGame(Activity activity)
   {
		Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(
				        activity.getBaseContext().getPackageName());
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(mStartActivity); 
		MyApplication.getInstance().AppExit();
		Cocos2dxHelper.terminateProcess();	 
   }
   public static void initSDK()
   {
	   
	  //平台初始化
	  isSDKInited =true;
   }
   public static void login(int luaFunctionId)
   {
	   loginLuaFunctionId = luaFunctionId;
	   CocoHelper.login(Main.s_instance);
   }
   static int loginLuaFunctionId = -1;
   public static void loginResult(String loginInfo)
   {
	   // Only ids greater than zero count as pending, and -1 marks no pending request. The same
	   // rule applies to every result method below.
	   if (loginLuaFunctionId > 0) {
	   	callbackOnGL(loginLuaFunctionId, loginInfo);
		   loginLuaFunctionId = -1;
	   }
   }
   public static void switchAccount(int luaFunctionId)
   {
	   luaFunctionId_logout = luaFunctionId;
	   CocoHelper.logout();
   }
   public static void logoutCallback(String result)
   {
	   if (luaFunctionId_logout > 0) {
		   callbackOnGL(luaFunctionId_logout, result);
		   luaFunctionId_logout = -1;
	   }
   }
 
 
   /**
    * Builds the dialog on Main, so Main must be a live activity and the call must come from a
    * thread that can show UI.
    */
   public static void complain(String message) {
		android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(
				Main.getContext());
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}
   
   static int shareLuaFunctionId = -1;
   /**
    * Title, url and desc are all required. If any is missing, the method returns before storing
    * the callback id, so Lua gets no reply.
    */
   public static void share(String jsonString, int luaFunctionId) {
		String title = null;
		String link = null;
		String desc = null;
		try {
			JSONObject tempJson = new JSONObject(jsonString);
		    title = tempJson.getString("title");
		    link = tempJson.getString("url");
		    desc = tempJson.getString("desc");
		} catch (JSONException e) {
		    e.printStackTrace();
		    return;
		}
		shareLuaFunctionId = luaFunctionId;
		Main.s_instance.share(title, link, desc);
	}
	/**
	 * Only fbURL is read. Title and description are sent empty, and no callback id is stored.
	 */
	public static void facebookOpen(String jsonString) {
		String link = "";
		String desc = "";
		try {
			JSONObject tempJson = new JSONObject(jsonString);			
			 link = tempJson.getString("fbURL");
		} catch (JSONException e) {
		    e.printStackTrace();
		    return;
		}
		Main.s_instance.share("", link, desc);
	}
	
	public static void shareResult(String content) {
		if (shareLuaFunctionId > 0) {
			callbackOnGL(shareLuaFunctionId, content);
			shareLuaFunctionId = -1;
		}
	}
	
	public static String notifyUrl = "";


	/**
	 * notifyUrl is read first. If it is missing, the JSONException skips both the purchase and
	 * storing the callback. The id is stored after googlePlayBuy returns, which is safe because
	 * the purchase result arrives asynchronously.
	 */
	public static void pay(String jsonString, int luaFunctionID) {
		System.out.println(jsonString);
		
		try {
			JSONObject tempJson = new JSONObject(jsonString);
			notifyUrl = tempJson.getString("notifyUrl");

			GoogleHelper.getInstance().googlePlayBuy(tempJson);
			
			payLuaFunctionId = luaFunctionID;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	static int payLuaFunctionId = -1;

	public static void payResult(String result) {
		if (payLuaFunctionId > 0) {
			callbackOnGL(payLuaFunctionId, result);
			payLuaFunctionId = -1;
		}
	}
    /**
     * The Lua call is posted to the GL thread through the activity from setContext. Each id is
     * released right after use, so it must not be called twice.
     */
    public static void callbackOnGL(final int luaFunctionId, final String content) {
		context.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
			   Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, content);
			   Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
			}
		});
	}
   
   
    /**
     * Runs on a new thread and sends the purchase's original JSON as a URL-encoded UTF-8 form
     * field named "param". Only a 200 response whose JSON has code "success" is used. Its "amount"
     * string is parsed as a float and passed to TKAdGame.onPay; for example, "4.99" gives 4.99f.
     * Other statuses and unparsable bodies are ignored. A bad amount throws an exception that the
     * outer catch logs.
     */
    public static void httpPost(final String adress_Http,final Purchase purchase_info) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {				 
				try {
					
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost post = new HttpPost(adress_Http);
					List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
					String strJson =purchase_info.getOriginalJson();
					NameValuePair paramsName = new BasicNameValuePair("param", strJson);
					localArrayList.add(paramsName);

					String isEncoding = "utf-8";
					post.setEntity(new UrlEncodedFormEntity(localArrayList, isEncoding));
					HttpResponse response = httpClient.execute(post);
					if (response.getStatusLine().getStatusCode() == 200) {
						String strContent = EntityUtils.toString(response.getEntity());
						try {
							JSONObject jsonObject = new JSONObject(strContent);
							String payCodeStr = jsonObject.getString("code");		
							if(payCodeStr.equals("success"))
							{
								String payMoneyStr =jsonObject.getString("amount");	
								float pay_money=Float.parseFloat(payMoneyStr);
								  TKAdGame.onPay(pay_money);
								
							}
							
							return;
						} catch (JSONException e) {
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		thread.start();
	}
	/**
	 * Blocks the calling thread, so it must not run on Android's main thread. The body is raw
	 * UTF-8 JSON. Response lines are joined without newlines. On any exception, the text read so
	 * far is returned, and the finally block always disconnects.
	 */
	public static String httpPost1(final String adress_Http,String strJson) {
		String returnLine = "";
		HttpURLConnection connection = null;
		try {	System.out.println("**************开始http通讯**************");	

			System.out.println("**************调用的接口地址为**************" + adress_Http);
		   System.out.println("**************请求发送的数据为**************" + strJson);		   		
			URL my_url = new URL(adress_Http);
			connection = (HttpURLConnection) my_url.openConnection();
						
			// 创建链接
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", "application/json"); // 设置内容类型
			connection.connect();
						
		   DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		   byte[] content = strJson.getBytes("utf-8");
		   out.write(content, 0, content.length);			
		   out.flush();
			out.close();// flush and close
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			
			//读取HTTP请求返回的数据
			String line = "";
			System.out.println("Contents of post request start");
			while ((line = reader.readLine()) != null) {
				returnLine +=line;
				System.out.println(line);
			}
			System.out.println("Contents of post request ends");
			reader.close();	
			connection.disconnect();
	
			System.out.println("========返回的结果的为========" + returnLine);
			
			
	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		 return returnLine;
	}
	
	
	

	
	
	private static final String PERMISSION ="public_profile";
	

}
