/*
 * Reads the VIVO_APP_ID entry from this application's manifest meta-data when the process starts
 * and hands it to VivoUnionSDK.initSdk, so the SDK is set up before any activity code calls into
 * it.
 */
package com.brirenex.blackhole.vivo;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoInitApplication extends Application {
    private static final String KEY_META_DATA_APP_ID = "VIVO_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        String vivoAppID = "";
        // A failed package lookup is only logged, and initSdk below still runs with whatever ID
        // was read.
        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            vivoAppID = info.metaData.getString(KEY_META_DATA_APP_ID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("cocos2d","vivo sdk init start ======================"+vivoAppID);
        // VivoUnionSDK.initSdk() 必须在所有 VivoUnionSDK 方法调用前被调用
        VivoUnionSDK.initSdk(this, vivoAppID, false);
    }
}
