/*
 * Keeps one CCAccount for CCAnalyse tracking in a static field: createAccount builds it, the
 * setters and login act on it only while it exists, and logout ends the session and clears it so
 * another account can be created.
 */
package com.welsavia.warship;

import android.app.Activity;

import com.valnetec.CCAnalyse;
import com.valnetec.sdk.analyse.game.CCAccount;

public class CocosUtil {
    public final static String appId = "YOUR_COCO_APP_ID";
    public final static String channel = "800006";
    public static CCAccount account;

    public static void init(Activity pContext) {
        CCAnalyse.init(pContext, appId, channel);
    }

    public static void onPause(Activity pContext) {
        CCAnalyse.onPause(pContext);
    }

    public static void onResume(Activity pContext) {
        CCAnalyse.onResume(pContext);
    }

    public static void setName(String name) {
        if (account != null) {
            account.setName(name);
        }
    }

    public static void setLevel(int lev) {
        if (account != null) {
            account.setLevel(lev);
        }
    }

    /**
     * 每个账号调用一次 仅在登录的时候调用{CCAccount.createAccount方法} 在注销的时候调用{CCAccount.accountLogout方法}
     */

    public static void createAccount(String accountId) {
        // A second call before logout is ignored, even with a different id, because the field is
        // already set.
        if (account == null) {
            account = CCAccount.createAccount(accountId);
        }
    }

    public static void setGameServer(String game_server) {
        if (account != null) {
            account.setGameServer(game_server);
        }
    }

    public static void login() {
        if (account != null) {
            // The account type is set to the same fixed value on every login.
            account.setAccountType("TypeTYPE1");
            CCAccount.accountLogin(account);
        }
    }

    public static void logout() {
        if (account != null) {
            CCAccount.accountLogout();
            // Clearing the field lets the next createAccount build a new account.
            account = null;
        }
    }
}
