/*
 * Connects a script-side caller to the vivo ad SDK for banner and interstitial ads. init reads the
 * app id from manifest meta-data, initializes VivoAdManager and launches SplashActivity.
 * setGLSurfaceView must then supply the game view, whose parent layout hosts banners. invoke maps
 * a function name to an action and posts the matching show or hide method to the UI thread, so the
 * ad objects and the banner and interstitial fields are only touched there. Each show replaces any
 * current ad of its kind, and each hide closes it only when the request gives no adId or the same
 * adId.
 */
package com.brirenex.sdks.vivoadsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brirenex.sdks.base.Constants;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

import org.json.JSONObject;

/**
 * <p>
 * Bind vivo platform ad SDK and android platform
 */
public class Plugins extends com.brirenex.sdks.base.Plugins {
    private static final String TAG = "cocos2d";
    private static final String KEY_METADATA_APPID = "VIVO_ADSDK_APPID";

    /**
     * Game view whose parent layout receives the banner view; showBannerAd reads it, so it must be
     * set before any banner is shown.
     */
    private GLSurfaceView mSurfaceView = null;

    /**
     * Lower bounds applied to a caller-supplied positive banner size.
     */
    private static final int BANNER_AD_MIN_WIDTH = 300;
    private static final int BANNER_AD_MIN_HEIGHT = 57;

    private VivoBannerAd mBannerAd = null;
    /**
     * Params of the banner currently shown, kept so hideBannerAd can compare its adId; null while
     * no banner is active.
     */
    private JSONObject mBannerParams = null;

    private VivoInterstialAd mInterstitialAd = null;
    /**
     * Params of the current interstitial, kept so hideInterstitialAd can compare its adId; null
     * while none is active.
     */
    private JSONObject mInterstitialParams = null;

    public Plugins() {
        super("vivoadsdk", Constants.PLUGINS_ENUM_AD_SPLASH | Constants.PLUGINS_ENUM_AD_BANNER | Constants.PLUGINS_ENUM_AD_INSERT);
    }

    @Override
    public void init(Context context) {
        // The base init must run first, because everything below reads mActivity.
        super.init(context);

        String appId = "";

        // vivo ad SDK init
        try {
            // Reads the app id from the application's meta-data entries; if the package lookup
            // fails, appId keeps its initial value and the SDK is still initialized with it.
            ApplicationInfo appInfo = mActivity.getPackageManager().
                    getApplicationInfo(mActivity.getPackageName(),
                            PackageManager.GET_META_DATA);
            appId = appInfo.metaData.getString(KEY_METADATA_APPID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "VivoAdManager  vivo ad sdk init ================= start" + appId);
        // SDK init runs here, before any invoke can build banner or interstitial objects.
        VivoAdManager.getInstance().init(mActivity, appId);
        Log.d(TAG, "VivoAdManager  vivo ad sdk init ================= ended" + appId);

        // show splash screen
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "prepare start splash activity ===========================");
                Intent intent = new Intent(mActivity, SplashActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void setGLSurfaceView(GLSurfaceView view) {
        mSurfaceView = view;
        Log.d(TAG, "setGLSurfaceView==================" + mSurfaceView.toString());
    }

    /**
     * Returns {"success":true} when funcname is one of the four known actions and
     * {"success":false} otherwise; for example "showVideo" leaves action at -1 and reaches
     * default. The ad work is only posted to the UI thread, so true means the request was queued,
     * not that an ad appeared; outcomes come later through the listener methods.
     */
    @Override
    public String invoke(String funcname, final JSONObject params) {
        Log.d("cocod2d", "call invoide with params==================" + funcname + params.toString());

        final int ACTION_SHOW_BANNER = 0;
        final int ACTION_HIDE_BANNER = 1;
        final int ACTION_SHOW_INTERSTITIAL = 2;
        final int ACTION_HIDE_INTERSTITIAL = 3;

        int action = -1;

        boolean callbackResult = false;
        boolean callbackReturn = false;

        JSONObject result = null;

        // Matching is exact and case-sensitive, and any other name keeps action at -1.
        switch (funcname) {
            case "showBanner":
                action = ACTION_SHOW_BANNER;
                break;
            case "hideBanner":
                action = ACTION_HIDE_BANNER;
                break;
            case "showInsert":
                action = ACTION_SHOW_INTERSTITIAL;
                break;
            case "hideInsert":
                action = ACTION_HIDE_INTERSTITIAL;
                break;
        }
        callbackReturn = true;
        switch (action) {
            case ACTION_SHOW_BANNER:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBannerAd(params);
                    }
                });
                break;
            case ACTION_HIDE_BANNER:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBannerAd(params);
                    }
                });
                break;
            case ACTION_SHOW_INTERSTITIAL:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitialAd(params);
                    }
                });
                break;
            case ACTION_HIDE_INTERSTITIAL:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideInterstitialAd(params);
                    }
                });
                break;
            default:
                callbackReturn = false;
                break;
        }

        try {
            if (callbackResult) {
                result.put("success", callbackReturn);
            } else {
                // Builds the reply from a formatted string; if that fails, the error is only
                // logged, result stays null and an empty string is returned.
                result = new JSONObject(
                        String.format("{\"%s\":%s}", "success", callbackReturn ? "true" : "false"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("cocod2d", "call back return result==================" + (result != null ? result.toString() : ""));

        return result != null ? result.toString() : "";
    }

    //------------------------------ Banner -----------------------------------
    private void showBannerAd(final JSONObject params) {
        // Only one banner exists at a time: an existing one is detached and destroyed first, which
        // also reports its close code.
        if (mBannerAd != null) {
            _closeBanner();
        }
        String adId = params.optString("adId");
        int width = params.optInt("width");
        int height = params.optInt("height");
        int align = params.optInt("align", -1);

        // Stored so a later hideBannerAd can match this request's adId.
        mBannerParams = params;
        mBannerAd = new VivoBannerAd(mActivity, adId, new IAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "on banner ad onAdShow==================");
                _handlerBannerCallback(Constants.ERROR_CODE_AD_SHOW);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "on banner ad onAdFailed==================");
                _handlerBannerCallback(Constants.ERROR_CODE_AD_FAIL, vivoAdError.toString());
            }

            @Override
            public void onAdReady() {
                Log.d(TAG, "on banner ad onAdReady==================");
                _handlerBannerCallback(Constants.ERROR_CODE_AD_READY);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "on banner ad onAdClick==================");
                _handlerBannerCallback(Constants.ERROR_CODE_AD_CLICK);
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "on banner ad onAdClose==================");
                _handlerBannerCallback(Constants.ERROR_CODE_AD_HIDE);
            }
        });
        // If the SDK yields no view, ERROR_CODE_AD_NOVIEW is reported and nothing is attached.
        View adView = mBannerAd.getAdView();
        if (adView == null) {
            _handlerBannerCallback(Constants.ERROR_CODE_AD_NOVIEW);
            return;
        }
        int ori = mActivity.getResources().getConfiguration().orientation;

        // A positive width is raised to at least BANNER_AD_MIN_WIDTH, so 200 becomes 300 and 400
        // stays 400; a zero or missing width gives full width in portrait and the ad's own width
        // in other orientations.
        if (width > 0) {
            width = Math.max(BANNER_AD_MIN_WIDTH, width);
        } else {
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        if (height > 0) {
            height = Math.max(BANNER_AD_MIN_HEIGHT, height);
        }

        // The height always wraps the ad content, and the rule pins the banner to the bottom of
        // the parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Requires the surface view to sit directly inside a RelativeLayout; otherwise the cast
        // throws.
        RelativeLayout parentView = (RelativeLayout) mSurfaceView.getParent();
        parentView.addView(adView, layoutParams);
    }

    private void hideBannerAd(final JSONObject params) {
        // Nothing happens while no banner params are stored. Without an adId in params, any banner
        // closes; with one, only a banner with that adId closes.
        if (mBannerParams != null) {
            String targetId = params.optString("adId", null);
            if (targetId == null || targetId.equals(mBannerParams.optString("adId"))) {
                _closeBanner();
            }
        }
    }

    private void _closeBanner() {
        if (mBannerAd != null) {
            View adView = mBannerAd.getAdView();
            // The view is detached before destroy so the layout no longer holds it; the fields are
            // cleared even when no ad existed.
            if (adView != null && adView.getParent() != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeView(adView);
            }
            mBannerAd.destroy();
            _handlerBannerCallback(Constants.ERROR_CODE_AD_CLOSE);
        }
        mBannerParams = null;
        mBannerAd = null;
    }

    private void _handlerBannerCallback(final int errorCode) {
        _handlerCallback(mBannerParams, errorCode, null);
    }

    private void _handlerBannerCallback(final int errorCode, String msg) {
        _handlerCallback(mBannerParams, errorCode, msg);
    }

    //------------------------------ Interstitial -----------------------------
    private void showInterstitialAd(final JSONObject params) {
        // Same one-at-a-time rule as for banners: an existing interstitial is closed first.
        if (mInterstitialAd != null) {
            _closeInterstitial();
        }
        String adId = params.optString("adId");

        mInterstitialAd = new VivoInterstialAd(mActivity, adId, new IAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "on interstitial ad onAdShow==================");
                _handlerInterstitialCallback(Constants.ERROR_CODE_AD_SHOW);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "on interstitial ad onAdFailed==================" + vivoAdError.toString());
                _handlerInterstitialCallback(Constants.ERROR_CODE_AD_FAIL, vivoAdError.toString());
            }

            @Override
            public void onAdReady() {
                Log.d(TAG, "on interstitial ad onAdReady==================");
                _handlerInterstitialCallback(Constants.ERROR_CODE_AD_READY);
                // The ad is shown as soon as it loads; the check skips showing when
                // _closeInterstitial cleared the field, or a newer request replaced this one,
                // before loading finished.
                if (mInterstitialAd != null && mInterstitialParams == params) {
                    mInterstitialAd.showAd();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "on interstitial ad onAdClick==================");
                _handlerInterstitialCallback(Constants.ERROR_CODE_AD_CLICK);
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "on interstitial ad onAdClose==================");
                _handlerInterstitialCallback(Constants.ERROR_CODE_AD_HIDE);
            }
        });
        // load() only starts the request; showing happens in onAdReady.
        mInterstitialAd.load();
        mInterstitialParams = params;
    }

    private void hideInterstitialAd(final JSONObject params) {
        if (mInterstitialParams != null) {
            String targetId = params.optString("adId", null);
            // Same matching as hideBannerAd: no adId closes any interstitial, a given adId closes
            // only a matching one.
            if (targetId == null || targetId.equals(mInterstitialParams.optString("adId"))) {
                _closeInterstitial();
            }
        }
    }

    /**
     * Only reports ERROR_CODE_AD_CLOSE and drops the references; no view is removed here.
     */
    private void _closeInterstitial() {
        if (mInterstitialAd != null) {
            _handlerInterstitialCallback(Constants.ERROR_CODE_AD_CLOSE);
        }

        mInterstitialParams = null;
        mInterstitialAd = null;
    }

    private void _handlerInterstitialCallback(final int errorCode) {
        _handlerCallback(mInterstitialParams, errorCode, null);
    }

    private void _handlerInterstitialCallback(final int errorCode, String msg) {
        _handlerCallback(mInterstitialParams, errorCode, msg);
    }

    //-------------------------------------------------------------------------
    private void _handlerCallback(JSONObject params, int errorCode, String msg) {
        // Forwards to the base class callback only when params carry a positive "handler" integer;
        // a missing handler reads as 0 and is ignored. A non-null msg is written into params
        // itself, so the stored object keeps it for later callbacks.
        if (params != null) {
            int handler = params.optInt("handler");
            if (handler > 0) {
                if (msg != null) {
                    try {
                        params.put("msg", msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback(handler, errorCode, params);
            }
        }
    }
}
