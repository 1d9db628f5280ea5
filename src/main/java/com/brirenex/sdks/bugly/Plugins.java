/*
 * Passes string-named calls from the host to the Bugly crash-report SDK. init runs the base plugin
 * setup and then starts crash reporting with the application context taken from mActivity, which
 * the other calls also use. invoke picks an action by funcname and passes the JSON params on as a
 * user id, a scene tag, user-data entries or a reported exception. It returns a JSON string whose
 * "success" field is false only for unknown names.
 */
package com.brirenex.sdks.bugly;

import android.content.Context;
import android.util.Log;

import com.brirenex.sdks.base.Constants;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class Plugins extends com.brirenex.sdks.base.Plugins {
    private static final String TAG = "cocos2d";

    public Plugins() {
        super("bugly", Constants.PLUGINS_ENUM_BUGLY);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        Log.d(TAG, "call CrashReport.initCrashReport ================== start ");
        CrashReport.initCrashReport(mActivity.getApplicationContext());
        Log.d(TAG, "call CrashReport.initCrashReport ================== ended ");
    }

    @Override
    public String invoke(String funcname, JSONObject params) {
        Log.d(TAG, "call invoide with params==================" + funcname + params.toString());
        JSONObject result = null;
        boolean callSuccess = true;
        int i = 0;
        switch (funcname) {
            case "testBugly":
                CrashReport.testNativeCrash();// test error
                break;
            case "setBuglyId":
                // A missing userId falls back to "unknow".
                CrashReport.setUserId(params.optString("userId", "unknow"));
		        break;
            case "buglyExport":
                _exportLog(params);
		        break;
            case "setBuglyTag":
                // A missing tag falls back to 0.
                CrashReport.setUserSceneTag(mActivity, params.optInt("tag", 0));
		        break;
            case "addBuglyMap":
                _addBuglyMap(params);
                break;
            case "setBuglyMap":
                // The map is replaced rather than merged: all stored keys are removed first, so
                // {"a":"1"} sent after {"b":"2"} leaves only a.
                _clearBuglyMap();
                _addBuglyMap(params);
                break;
            default:
                callSuccess = false;
                break;
        }

        try {
            // Since i stays 0, a new object is built: {"success":true} for a known name and
            // {"success":false} otherwise.
            if( i!=0) result.put("success",callSuccess);
            else result = new JSONObject(String.format("{\"%s\":%s}", "success", callSuccess ? "true" : "false"));
        }catch(Exception e){
            e.printStackTrace();
        }

        return result != null ? result.toString():"";
    }

    private void _clearBuglyMap() {
        // A copy: Bugly hands out its live key set, which the removals below change.
        Set<String> addedKeys = new HashSet<String>(CrashReport.getAllUserDataKeys(mActivity));
        for (String key : addedKeys) {
            CrashReport.removeUserData(mActivity, key);
        }     
    }

    private void _addBuglyMap(JSONObject params)
    {
        // Each value is read with optString and stored as a string, so {"level":3} becomes "level"
        // -> "3".
        Iterator<String> iters = params.keys();
        while(iters.hasNext()) {
            String key = iters.next();
            String val = params.optString(key);
            CrashReport.putUserData(mActivity, key, val);
        }
    }

    private void _exportLog(JSONObject params) {
				
		try {
			// The exception is thrown only so that Bugly gets a Throwable that carries the
			// message; a missing message becomes an empty string.
			throw new Exception(params.optString("message"));
		} catch (Throwable thr) {
			 //上传Java异常
			CrashReport.postCatchedException(thr);
            Log.d(TAG, "call CrashReport.postCatchedException with message ==================" + thr.getMessage());
		}
    }
}
