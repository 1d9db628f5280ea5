/*
 * Stand-in for the vivo ad SDK's interstitial, which is not rebuilt here: load() of an empty ad id
 * fails, of any other reports ready; showAd() reports it shown. Each listener call is posted on the
 * main looper.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdId;
    private final IAdListener mListener;

    public VivoInterstialAd(Activity activity, String adId, IAdListener listener) {
        mAdId = adId;
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAdId)) {
                    mListener.onAdFailed(new VivoAdError("interstitial ad id is empty"));
                } else {
                    mListener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
            }
        });
    }
}
