/*
 * Connects the game to the account SDK behind CCSdk: it initializes the SDK, runs login and
 * logout, and forwards activity lifecycle calls. login waits for init through the static
 * isSDKInited flag, polling once a second on a Timer held in initTimer, and always starts the SDK
 * login from the UI thread. A successful login result is parsed, its id and token are handed to
 * SDKHelper.loginResult, and Google Play billing is started when Play services are available;
 * failures and cancellations only show toasts. logout reports success or fail to
 * SDKHelper.logoutCallback.
 */
package com.welsavia.warship;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.valnetec.sdk.CCCallback;
import com.valnetec.sdk.CCSdk;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

// 登录, SDK初始化
public class CocoHelper {

    /**
     * App id and channel id handed to CCSdk.init; CocosUtil holds the same two values for
     * CCAnalyse.
     */
    private static String COCO_APPID = "YOUR_COCO_APP_ID";
    private static String COCO_CHANNELID = "800006";

    /**
     * Set only by init, after CCSdk.init returns, and never cleared here; login and its timer task
     * read it.
     */
    private static boolean isSDKInited = false;
    /**
     * The pending retry timer of a login that is waiting for init, or null when none is waiting.
     */
    private static Timer initTimer = null;

    public static void init(Activity activity) {
        CCSdk.init(activity, COCO_APPID, COCO_CHANNELID);
        // Because the flag is set after the SDK call, an exception from CCSdk.init leaves it false
        // and a waiting login keeps polling.
        isSDKInited = true;
    }

    /**
     * 登录  登录成功后通过 SDKHelper.loginResult 返回 cocoId_token
     * 注销 SDKHelper.logoutCallback()
     * SDK未初始化时每秒重试，直到初始化完成
     */
    static public void login(final Activity activity) {
        Log.i("CocoHelper", "login");
        // Cancels a retry left by an earlier login on the calling thread, so a superseded request
        // does not also reach runLogin.
        if(initTimer != null) {
            initTimer.cancel();
            initTimer = null;
        }
        // The check runs on the UI thread, and so does runLogin: the retry below checks on the
        // Timer's own thread, then hands runLogin back to the UI thread, where its toasts can show.
        Main.s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSDKInited) {
                    runLogin();
                } else {
                    // A login called again before the earlier one's timer was set up replaces
                    // that timer here.
                    if (initTimer != null) {
                        initTimer.cancel();
                    }
                    // Delay and period are both 1000 ms: the first check comes one second after
                    // scheduling, then once a second, so if init finishes 2.5 s after scheduling,
                    // the check at 3 s starts the login.
                    final Timer timer = new Timer();
                    initTimer = timer;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if(isSDKInited){
                                // Cancelling from inside the task ends the timer after this run,
                                // so runLogin is posted just once per timer.
                                timer.cancel();
                                // Clears the shared field only if it still points at this timer; a
                                // newer login may already have stored its own.
                                if (initTimer == timer) {
                                    initTimer = null;
                                }
                                Main.s_instance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        runLogin();
                                    }
                                });
                            }
                        }
                    }, 1000, 1000);
                }
            }
        });
    }

    /**
     * Starts the SDK login against Main.s_instance; its result is a JSON string whose keys state,
     * un, coco and tkn are read in lowercase.
     */
    static private void runLogin() {
        CCSdk.login(Main.s_instance, new CCCallback() {
            @Override
            public void onLoginCallback(String result) {
                // -3 is the default so a result that cannot be parsed takes the login fail branch.
                int state = -3;
                String username = "";
                String cocoId = "";
                String token = "";
                Log.i("CocoHelper", "loginCallback");
                try {
                    JSONObject jsonData = new JSONObject(result);
                    state = jsonData.getInt("state");
                    username = jsonData.getString("un");
                    cocoId = jsonData.getString("coco");
                    token = jsonData.getString("tkn");
                } catch (JSONException e) {
                    // Needed because state is read first: if it was parsed as 0 and a later key
                    // such as tkn is missing, keeping 0 would treat a partial result as success.
                    state = -3;
                    e.printStackTrace();
                }
                // On success the SDK id and token are joined with an underscore, so id 123 with
                // token abc reaches SDKHelper.loginResult as 123_abc.
                if (state == 0) {
                    // 传入cocoId和token
                    SDKHelper.loginResult(cocoId + '_' + token);
                    Log.i("coco", " on success " + cocoId);
                    // Any exception from the Play services check or billing setup is caught and
                    // shown as a toast, so it does not escape the SDK callback.
                    try{
                        Log.i("google","before isGooglePlayServiceAvailable");
                        if(GoogleHelper.getInstance().isGooglePlayServiceAvailable()){
                            GoogleHelper.getInstance().playBillingInit();
                        }else{
                            Log.i("google","isGooglePlayServiceAvailable not");
                            Toast.makeText(Main.getContext(), "no google play service.", 3).show();
                        }
                    }catch (Exception e){
                        Log.i("google"," isGooglePlayServiceAvailable exception");
                        Toast.makeText(Main.getContext(), e.getMessage(), 3).show();
                    }
                } else if (state == -3) {
                    Toast.makeText(Main.getContext(), "login fail.", 3).show();
                } else if (state == -2) {
                    Toast.makeText(Main.getContext(), "login fail.", 3).show();
                } else if (state == -1) {
                    // -1 alone gets a cancel message; -2, -3 and every other non-zero state show
                    // the same failure toast.
                    Toast.makeText(Main.getContext(), "login cancel.", 3).show();
                } else {
                    Toast.makeText(Main.getContext(), "login fail.", 3).show();
                }
            }

            // The remaining CCCallback methods are empty here; login acts only on onLoginCallback.
            @Override
            public void onLogoutCallback(String result) {
            }

            @Override
            public void onCertCallback(String result) {
            }

            @Override
            public void onBindFacebookCallback(String result) {
            }
        });
    }

    /**
     * Calls CCSdk.loginDefault directly with the given activity, without the init wait or
     * UI-thread hop that login adds; success and failure are handled as in runLogin.
     */
    static public void loginDefault(final Activity activity) {
        CCSdk.loginDefault(activity, new CCCallback() {
            @Override
            public void onLoginCallback(String result) {
                int state = -3;
                String username = "";
                String cocoId = "";
                String token = "";
                try {
                    JSONObject jsonData = new JSONObject(result);
                    // This result uses the capitalized keys State, Un, Coco and Tkn, unlike the
                    // lowercase keys read in runLogin.
                    state = jsonData.getInt("State");
                    username = jsonData.getString("Un");
                    cocoId = jsonData.getString("Coco");
                    token = jsonData.getString("Tkn");
                } catch (JSONException e) {
                    // Resets a state that may already have been parsed as 0 before a later key
                    // failed.
                    state = -3;
                    e.printStackTrace();
                }
                if (state == 0) {
                    // 传入cocoId和token
                    SDKHelper.loginResult(cocoId + '_' + token);
                    Log.i("coco", " on success " + cocoId);

                    try{
                        Log.i("google","before isGooglePlayServiceAvailable");
                        if(GoogleHelper.getInstance().isGooglePlayServiceAvailable()){
                            GoogleHelper.getInstance().playBillingInit();
                        }else{
                            Log.i("google","isGooglePlayServiceAvailable not");
                            Toast.makeText(Main.getContext(), "no google play service.", 3).show();
                        }
                    }catch (Exception e){
                        Log.i("google"," isGooglePlayServiceAvailable exception");
                        Toast.makeText(Main.getContext(), e.getMessage(), 3).show();
                    }



                } else if (state == -3) {
                    Toast.makeText(Main.getContext(), "login fail.", 3).show();
                } else if (state == -2) {
                    Toast.makeText(Main.getContext(), "login fail.", 3).show();
                } else if (state == -1) {
                    Toast.makeText(Main.getContext(), "login cancel.", 3).show();
                } else {
                    Toast.makeText(Main.getContext(), "login fail.", 3).show();
                }

            }

            @Override
            public void onLogoutCallback(String result) {
            }

            @Override
            public void onCertCallback(String result) {
            }

            @Override
            public void onBindFacebookCallback(String result) {
            }
        });
    }


    /**
     * Asks the SDK to log out; only onLogoutCallback acts, reporting success or fail to
     * SDKHelper.logoutCallback.
     */
    static public void logout() {
        CCSdk.logout(new CCCallback() {
            @Override
            public void onLoginCallback(String result) {
            }

            @Override
            public void onLogoutCallback(String logoutJsonData) {
                // Left at -3 when the result cannot be parsed, so an unreadable reply is reported
                // as fail with a toast.
                int logoutStateCode = -3;
                try {
                    JSONObject jsonObject = new JSONObject(logoutJsonData);
                    logoutStateCode = jsonObject.getInt("State");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String logoutResult = "success";
                if (logoutStateCode == 0) {
                    SDKHelper.logoutCallback(logoutResult);
                } else {
                    logoutResult = "fail";
                    SDKHelper.logoutCallback(logoutResult);
                    Toast.makeText(Main.getContext(), "logout fail.", 3).show();
                }
            }

            @Override
            public void onCertCallback(String result) {
            }

            @Override
            public void onBindFacebookCallback(String result) {
            }
        });
    }

    /**
     * Starts email binding in the SDK; each callback is empty, so no binding result reaches the
     * game.
     */
    static public void bindEmail() {
        CCSdk.bindEmail(new CCCallback() {
            @Override
            public void onLoginCallback(String result) {

            }

            @Override
            public void onLogoutCallback(String result) {

            }

            @Override
            public void onCertCallback(String result) {

            }

            @Override
            public void onBindFacebookCallback(String result) {

            }
        });
    }

    /**
     * Starts Facebook binding in the SDK; onBindFacebookCallback is empty, so the outcome is not
     * passed on.
     */
    static public void bingFacebook() {
        CCSdk.bindFacebook(new CCCallback() {
            @Override
            public void onLoginCallback(String result) {

            }

            @Override
            public void onLogoutCallback(String result) {

            }

            @Override
            public void onCertCallback(String result) {

            }

            @Override
            public void onBindFacebookCallback(String result) {

            }
        });
    }

    /**
     * Starts the SDK password reset; none of its callbacks pass anything on.
     */
    static public void resetPassword() {
        CCSdk.resetPassword(new CCCallback() {
            @Override
            public void onLoginCallback(String result) {

            }

            @Override
            public void onLogoutCallback(String result) {

            }

            @Override
            public void onCertCallback(String result) {

            }

            @Override
            public void onBindFacebookCallback(String result) {

            }
        });
    }

    /**
     * Returns the SDK's own version string unchanged.
     */
    static public String getVersion() {
        return CCSdk.getVersion();
    }

    /**
     * onResume, onPause and onActivityResult pass the host activity's calls straight through to
     * CCSdk.
     */
    static public void onResume(Activity activity) {
        CCSdk.onResume(activity);
    }

    static public void onPause(Activity activity) {
        CCSdk.onPause(activity);
    }

    static public void onActivityResult(int requestCode, int resultCode, Intent data){
        CCSdk.onActivityResult(requestCode, resultCode, data);
    }
}
