/*
 * Turns game events, each passed as a JSON string, into Firebase Analytics events: every method
 * parses its string with org.json, reads fixed keys and hands the values to the matching
 * FireBaseAnaly method. init has to run first, because FireBaseAnaly keeps the analytics instance
 * in a static field and skips every event while it is null. A missing or mistyped key makes
 * getString, getInt or getDouble throw JSONException, which reaches the caller, and nothing is
 * logged for that call.
 */
package com.welsavia.warship;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyHelper {
    /**
     * Creates the FirebaseAnalytics instance that every later method here depends on; without it
     * FireBaseAnaly logs an error and drops each event.
     */
    static public void init(Context context) {
        FireBaseAnaly.init(context);
    }

    /**
     * 玩家登录游戏（登录游戏角色）
     */
    static public void onLogin() {
        // Takes no JSON, so it cannot throw; it logs Firebase's standard login event with no
        // parameters.
        FireBaseAnaly.onLogin();
    }

    /**
     * 设置账号信息
     * JSON格式 {"area":"区服","keyId":"账号id"}
     *
     * @throws JSONException
     */
    static public void setAccount(String jsonPara) throws JSONException {
        // The account id ("keyId") reaches FireBaseAnaly as the "id" parameter of the account_id
        // event. "area" must still be present, or getString throws.
        JSONObject jsonObject = new JSONObject(jsonPara);
        String area = jsonObject.getString("area");
        String accountKeyId = jsonObject.getString("keyId");
        FireBaseAnaly.setAccount(accountKeyId);
    }

    /**
     * 设置玩家账号类型
     *
     * @throws JSONException
     */
    static public void setAccountType(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);
        String accountType = jsonObject.getString("accountType");
    }

    /**
     * 设置玩家账号名称
     * @param jsonPara json类型{"accountName":"账号名称"}
     * @throws JSONException
     */
    static public void setAccountName(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);
        String accountName = jsonObject.getString("accountName");
        // Logged as the custom account_name event under a name parameter.
        FireBaseAnaly.setAccountName(accountName);
    }

    /**
     * 设置玩家角色等级
     *
     * @throws JSONException
     */
    static public void setLevel(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);
        int level = jsonObject.getInt("level");
        // getInt throws when level is missing or cannot be read as an int; the value goes out as
        // Firebase's level-up event.
        FireBaseAnaly.setLevel(level);
    }

    /**
     * 玩家获取虚拟货币
     *
     * @throws JSONException
     */
    static public void onReward(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);

        int amount = jsonObject.getInt("amount");
        String gameCurrencyType = "";
        // Only amount is read from the JSON; the int widens to the long that
        // FireBaseAnaly.onReward takes.
        FireBaseAnaly.onReward(amount, gameCurrencyType);
    }

    /**
     * 玩家购买虚拟商品
     *
     * @throws JSONException
     */
    static public void onPurchase(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);

        String item = jsonObject.getString("item"); // 商品的ID
        // The value logged is the whole spend, so a purchase of 3 at 10.0 is logged as 30.0.
        int amount = jsonObject.getInt("count"); // 表示购买商品的数量，如果只涉及到一个物品，取值则为1
        double price = jsonObject.getDouble("price");//商品单价
        String gameCurrencyType = "";
        FireBaseAnaly.onPurchase(price * amount, item, gameCurrencyType);
    }

    /**
     * 使用游戏中虚拟物品（货币）
     *
     * @throws JSONException
     */
    static public void onUse(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);
        String item = jsonObject.getString("item");
        int amount = jsonObject.getInt("count");
        // The count is logged as the event's value, with the item id as item name, in a custom use
        // event.
        FireBaseAnaly.onUse(item, amount);
    }

    /**
     * 玩家开始某个段关卡
     *
     * @throws JSONException
     */
    static public void onBegin(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);
        // onBegin, onCompleted and onFailed all log the stage under the stage key, so begin,
        // completion and failure events for one stage share that value.
        String nstage = jsonObject.getString("stage");
        FireBaseAnaly.onBegin(nstage);
    }

    /**
     * 玩家完成某个阶段
     *
     * @throws JSONException
     */
    static public void onCompleted(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);
        String stage = jsonObject.getString("stage");
        FireBaseAnaly.onCompleted(stage);
    }

    /**
     * 玩家某个阶段失败
     *
     * @throws JSONException
     */
    static public void onFailed(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);
        String stage = jsonObject.getString("stage");
        String cause = jsonObject.getString("failInfo");
        // failInfo is forwarded as the cause and logged under the info key of the stage_fail
        // event.
        FireBaseAnaly.onFail(stage, cause);
    }

    /**
     * 事件提交（未实现）
     *
     * @throws JSONException
     */
    static public void onEvent(String jsonPara) throws JSONException {
    }

    /**
     * 充值请求
     *
     * @throws JSONException
     */
    static public void onChargeRequest(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);

        String orderId = jsonObject.getString("orderId");
        String iapId = jsonObject.getString("iapId");
        // The amounts are read with getString and then parsed, so text such as "9.99" becomes
        // 9.99; non-numeric text makes Double.parseDouble throw NumberFormatException, which is
        // unchecked and not covered by the declared JSONException.
        double currencyAmount = Double.parseDouble(jsonObject.getString("currencyAmount"));
        String currencyType = jsonObject.getString("currencyType");
        double virtualCurrencyAmount = Double.parseDouble(jsonObject.getString("virtualCurrencyAmount"));
        String paymentType = jsonObject.getString("paymentType");
        // All six keys are required; the values go out as Firebase's begin-checkout event.
        FireBaseAnaly.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
    }

    /**
     * 充值成功
     *
     * @param jsonPara json类型 {"orderId":"交易订单号"}
     * @throws JSONException
     */
    static public void onChargeSuccess(String jsonPara) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonPara);
        String orderId = jsonObject.getString("orderId");
        // The order id is logged under order_id, the key onChargeRequest also uses, so the request
        // and success events of one order carry the same value.
        FireBaseAnaly.onChargeSuccess(orderId);
    }
}
