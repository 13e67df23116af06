/*
 * Logs analytics events to Firebase Analytics for AnalyHelper. One FirebaseAnalytics instance
 * lives in a static field set by init; every logging method first asks isInitied and returns
 * without logging while the field is null. Each method then builds a fresh Bundle from its
 * arguments and logs a single event, using Firebase's standard event and parameter names for
 * login, level, virtual currency and checkout, and custom names such as account_id, use and the
 * stage events elsewhere.
 */
package com.welsavia.warship;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseAnaly {
    /**
     * Null until init runs; shared by every method here.
     */
    private static FirebaseAnalytics mFirebaseAnalytics = null;

    private static String TAG = "FireBaseAnaly";

    public static void init(Context context) {
        Log.i(TAG, "init");
        // FirebaseAnalytics.getInstance returns the app-wide instance, so calling init again only
        // stores the same object again.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Logs at info level on every call and at error level each time it finds no instance, so
     * events sent before init show up as repeated errors in the log.
     */
    private static boolean isInitied() {
        Log.i(TAG, "isInitied");
        if (mFirebaseAnalytics == null) {
            Log.e(TAG, "FirebaseAnalytics initialization failed");
            return false;
        }
        return true;
    }

    public static void onLogin() {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Firebase's standard login event is sent with an empty bundle, so no sign-in method
        // parameter is attached.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    public static void setAccount(String account) {
        if (!isInitied()) {
            return;
        }
        Log.i(TAG, "setAccount");
        Bundle bundle = new Bundle();
        // The account id arrives here as "account", and it is logged under the "id" parameter.
        bundle.putString("id", account);
        mFirebaseAnalytics.logEvent("account_id", bundle);
    }

    public static void setAccountName(String accountName) {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", accountName);
        mFirebaseAnalytics.logEvent("account_name", bundle);
    }

    public static void setLevel(int level) {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        // putLong widens the int level; it goes out with Firebase's standard level-up event.
        bundle.putLong("level", level);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
    }

    /**
     * AnalyHelper passes the whole spend (count times unit price) as value and the item id as
     * itemName, so ITEM_NAME carries the item id.
     */
    public static void onPurchase(double value, String itemName, String currency) {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currency);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
    }

    public static void onReward(long value, String currencyName) {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The reward amount is stored as a long value with Firebase's earn-virtual-currency event.
        bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle);
    }

    public static void onUse(String item, int count) {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
        // Here the count is stored with putInt, while onReward and onPurchase store their values
        // as long and double.
        bundle.putInt(FirebaseAnalytics.Param.VALUE, count);
        mFirebaseAnalytics.logEvent("use", bundle);
    }

    public static void onBegin(String stage) {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("stage", stage);
        mFirebaseAnalytics.logEvent("stage_begin", bundle);
    }

    public static void onCompleted(String stage) {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("stage", stage);
        mFirebaseAnalytics.logEvent("stage_completed", bundle);
    }

    public static void onFail(String stage, String error) {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("stage", stage);
        // The failure cause is keyed info, beside the stage key shared with the begin and
        // completed events.
        bundle.putString("info", error);

        mFirebaseAnalytics.logEvent("stage_fail", bundle);
    }

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType) {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("iapid", iapId);
        // Both amounts are stored as doubles; with the four text fields they form Firebase's
        // begin-checkout event.
        bundle.putDouble("currency_amount", currencyAmount);
        bundle.putString("currency_type", currencyType);
        bundle.putDouble("virtual_currency_amount", virtualCurrencyAmount);
        bundle.putString("payment_type", paymentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }

    public static void onChargeSuccess(String orderId) {
        if (!isInitied()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        // Keyed by order_id, as in onChargeRequest, so a request and its success event carry the
        // same order id.
        mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle);
    }
}
