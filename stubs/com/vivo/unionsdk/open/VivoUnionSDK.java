/*
 * Stand-in for the vivo union (sign-in and pay) SDK, which is not rebuilt here: init logs the app
 * id it was given.
 */
package com.vivo.unionsdk.open;

import android.content.Context;
import android.util.Log;

public class VivoUnionSDK {
    public static final String TAG = "VivoUnionSDK";

    public static void initSdk(Context context, String appId, boolean debug) {
        Log.d(TAG, "initSdk appId=" + appId + " debug=" + debug);
    }
}
