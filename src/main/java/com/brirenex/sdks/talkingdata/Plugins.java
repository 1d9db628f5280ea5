/*
 * Bridges named calls from the game to the TalkingData game analytics SDK. init reads an app ID
 * and channel from the manifest's application metadata and starts TalkingDataGA with them. invoke
 * then maps each function name to a single SDK call for accounts, payments, items, missions or
 * custom events, taking its arguments from the JSON params. It answers with a JSON success flag,
 * and the private helpers share the inherited mActivity for package and device lookups.
 */
package com.brirenex.sdks.talkingdata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.brirenex.sdks.base.Constants;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Plugins extends com.brirenex.sdks.base.Plugins{

    /**
     * The log tag shared by every log call in this class.
     */
    private final static String TAG = "cocos2d";

    public Plugins(){
        // Registers this plugin under the name "talkingdata" as a collection plugin.
        super("talkingdata", Constants.PLUGINS_ENUM_COLLECTION);
    }

    @Override
    public void init(Context context) {
        // The base class init runs before the metadata lookup below, which reads mActivity.
        super.init(context);
        Log.d(TAG, "call TalkingDataGA.init ================== start ");
        // These empty defaults stay in place if the package lookup fails, and TalkingDataGA.init
        // is still called with them.
        String appID = "";
        String channel = "";
        try {
            // GET_META_DATA is needed, or the metaData bundle read on the next lines is not filled
            // in.
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            appID = appInfo.metaData.getString("TAKINGDATA_APPID");
            channel = appInfo.metaData.getString("TAKINGDATA_CHANNEL");
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        TalkingDataGA.init(context, appID, channel);
        Log.d(TAG, "call TalkingDataGA.init ================== ended ");
    }

    @Override
    public String invoke(String funcname, final JSONObject params) {
        // Logs the function name and raw params before dispatch, so calls that fall through to
        // default can still be seen.
        Log.d(TAG, "call invoide with params==================" + funcname + params.toString());
        boolean success = true;
        JSONObject returnValue = null;
        boolean returnFlag = false;
        // Each case reads its own keys from params, and org.json fills in missing values:
        // optString gives "", optInt gives 0 and optDouble without a fallback gives NaN.
        switch(funcname){
            case "nologin":{
                _noLoginSetting(params);
                break;
            }
            case "postUser":{
                _postUserData(params);
                break;
            }
            case "onRequestPay":{
                _startPay(params);
                break;
            }
            case "onPaySuccedd":{
                _paySuccess(params);
                break;
            }
            case "onCollectionReward":{
                // A missing amount is passed on as NaN.
                double amount = params.optDouble("amount");
                String reason = params.optString("desc");
                TDGAVirtualCurrency.onReward(amount, reason);
                break;
            }
            case "onCollectionPurchase":{
                String name = params.optString("name");
                int amount = params.optInt("amount");
                // A missing price reads as 0.
                double price = params.optDouble("price", 0);
                TDGAItem.onPurchase(name, amount, price);
                break;
            }
            case "onCollectionUse":{
                String name = params.optString("name");
                int amount = params.optInt("amount");
                TDGAItem.onUse(name, amount);
                break;
            }
            case "onCollectionMission":{
                String name = params.optString("name");
                TDGAMission.onBegin(name);
                break;
            }
            case "onCollectionComplete":{
                String name = params.optString("name");
                TDGAMission.onCompleted(name);
                break;
            }
            case "onCollectionFail":{
                String name = params.optString("name");
                String desc = params.optString("desc");
                TDGAMission.onFailed(name, desc);
                break;
            }
            case "onCollectionEvent":{
                // The event ID comes from "name", but "name" is also copied into the map with
                // every other key. For example, {"name":"level_up","stage":3} gives the event
                // "level_up" with the map {name=level_up, stage=3}.
                String eventId = params.optString("name");
                // JSONObject is not a Map, so copy its entries over
                Map<String, Object> eventData = new HashMap<String, Object>();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventData.put(key, params.opt(key));
                }
                TalkingDataGA.onEvent(eventId, eventData);
                break;
            }
            default:{
                // An unrecognised function name makes no SDK call and only turns the reply flag to
                // false.
                success = false;
                break;
            }
        }
        try{
            if (returnFlag) {
                returnValue.put("success", success);
            } else {
                // Since returnValue is still null here, this builds the reply, for example
                // {"success":true} for a matched name or {"success":false} for the default case.
                returnValue = new JSONObject(String.format("{\"%s\":%s}","success", success?"true":"false"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return returnValue != null ? returnValue.toString() : "";
    }

    private void _noLoginSetting(JSONObject params){
        // Uses the SDK's device ID as the account ID and ignores params, so each device counts as
        // one anonymous account.
        TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mActivity));
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
    }

    private void _postUserData(JSONObject params){
        // With a null fallback, each field below is applied only when its key is present. Without
        // "accountId", the SDK's current account for mActivity is updated.
        String accountId = params.optString("accountId", null);
        TDGAAccount account;
        if (accountId != null) {
            account = TDGAAccount.setAccount(accountId);
        } else {
            account = TDGAAccount.getTDGAccount(mActivity);
        }
        String accountName = params.optString("accountname", null);
        if (accountName != null) {
            account.setAccountName(accountName);
        }
        String  level = params.optString("level", null);
        if (level != null) {
            // The level arrives as a string, so "5" becomes 5. A non-numeric value throws
            // NumberFormatException, which is not caught here or in invoke.
            account.setLevel(Integer.parseInt(level));
        }
        String gameserver = params.optString("gameserver", null);
        if (gameserver != null) {
            account.setGameServer(gameserver);
        }
        String age = params.optString("age", null);
        if (age != null) {
            // Age follows the same string-to-int rule as level.
            account.setAge(Integer.parseInt(age));
        }
        String gender = params.optString("gender", null);
        if (gender != null) {
            // The match is exact and case-sensitive, so "female" or any other value maps to
            // UNKNOW.
            if ("FEMALE".equals(gender)) {
                account.setGender(TDGAAccount.Gender.FEMALE);
            } else if ("MALE".equals(gender)){
                account.setGender(TDGAAccount.Gender.MALE);
            } else {
                account.setGender(TDGAAccount.Gender.UNKNOW);
            }
        }
    }

    private void _startPay(JSONObject params){
        String orderId = params.optString("orderId");
        String name = params.optString("name");
        // price and amount come through as NaN when their keys are missing.
        double price = params.optDouble("price");
        String priceType = params.optString("priceType");
        double amount = params.optDouble("amount");
        String sdkname = params.optString("sdkname");
        TDGAVirtualCurrency.onChargeRequest(orderId, name, price, priceType, amount, sdkname);
    }

    private void _paySuccess(JSONObject params){
        // Only orderId is read, and a missing key gives an empty string.
        String orderId = params.optString("orderId");
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }
}
