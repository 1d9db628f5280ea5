/*
 * Stand-in for the vivo ad SDK's splash ad, which is not rebuilt here: it logs the request; an
 * empty ad id has no ad, any other is presented and then dismissed. Each listener call is posted on
 * the main looper.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;

public class VivoSplashAd {
    public VivoSplashAd(Activity activity, final String adId, final SplashADListener listener, SplashAdParams params) {
        Log.d("VivoSplashAd", "fetch adId=" + adId + " title=" + params.title + " desc=" + params.desc
                + " timeout=" + params.fetchTimeout);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onNoAD(new AdError("splash ad id is empty"));
                } else {
                    listener.onADPresent();
                    listener.onADDismissed();
                }
            }
        });
    }
}
