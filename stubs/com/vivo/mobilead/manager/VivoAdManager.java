/*
 * Stand-in for the vivo ad SDK, which is not rebuilt here: init keeps the app id it was given.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager sInstance = new VivoAdManager();

    private String mAppId;

    public static VivoAdManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId) {
        mAppId = appId;
        Log.d("VivoAdManager", "init appId=" + mAppId);
    }
}
