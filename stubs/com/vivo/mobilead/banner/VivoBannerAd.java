/*
 * Stand-in for the vivo ad SDK's banner, which is not rebuilt here: an empty ad id fails and gives
 * no view; any other is a plain view that reports ready, then shown, and a click on it. Each
 * listener call is posted on the main looper.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mAdView = null;

    public VivoBannerAd(Activity activity, String adId, final IAdListener listener) {
        if (TextUtils.isEmpty(adId)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(new VivoAdError("banner ad id is empty"));
                }
            });
            return;
        }
        mAdView = new View(activity);
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public View getAdView() {
        return mAdView;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
