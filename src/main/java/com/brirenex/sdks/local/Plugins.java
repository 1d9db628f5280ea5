/*
 * Shows a splash image over the GL surface's parent layout and hides it when asked through
 * string-keyed invoke calls. init loads platform_splash.png from the assets and, if it decodes,
 * inflates splash_layout into the RelativeLayout holding the surface given to setGLSurfaceView, so
 * that setter must run before init. invoke answers "hasSplash" and "keepSplash" with a JSON
 * string. _hideSplash reports to the caller's handler id and removes the view on the UI thread,
 * clearing mSplashView, which invoke also reads.
 */
package com.brirenex.sdks.local;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import com.brirenex.sdks.base.Constants;

import org.json.JSONObject;

public class Plugins extends com.brirenex.sdks.base.Plugins
{
    /**
     * Returns null when the asset cannot be opened, since the IOException is caught, or when
     * BitmapFactory cannot decode it; init treats null as "no splash".
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName)
    {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();

        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Created in init and bound to the calling thread's looper; keepSplash posts delayed hides to
     * it.
     */
    private Handler mHandler = null;
    /**
     * Milliseconds when the splash was shown, reset to 0 on hide; _timeAfter measures from it.
     */
    private long _showSplashTime = 0;
    /**
     * Non-null exactly while a splash is attached; hasSplash reports this.
     */
    private RelativeLayout mSplashView = null;
    private GLSurfaceView mSurfaceView;

    public Plugins() {
        super("local", Constants.PLUGINS_ENUM_SPLASH);
    }

    @Override
    public void init(Context context)
    {
        super.init(context);

        // setup handler
        mHandler = new Handler();

        // try to show the platform splash
        final Bitmap bitmap = Plugins.getImageFromAssetsFile(context, "platform_splash.png");
        if (bitmap != null)
        {
            // The cast requires the surface's parent to be a RelativeLayout, and mSurfaceView must
            // already be set.
            RelativeLayout parent = (RelativeLayout) mSurfaceView.getParent();
            if (parent != null)
            {
                _showSplash(parent, bitmap);
            }
        }
    }

    @Override
    public void setGLSurfaceView(GLSurfaceView glSurfaceView)
    {
        mSurfaceView = glSurfaceView;
    }

    @Override
    public String invoke(String funcname, final JSONObject params)
    {
        Log.d("cocod2dx", "call invoide with params::::::::::::::"+funcname+params.toString());
        boolean success = true;
        boolean requireResult = false;
        JSONObject result = null;
        switch (funcname) {
            case "hasSplash":
                success = mSplashView != null;
                break;
            case "keepSplash":
                final int keepTime = params.optInt("keepDelay", 0);
                final int callback = params.optInt("handler", 0);
                // keepDelay is in seconds, so 3 becomes 3000 ms, while 0 or a negative value hides
                // at once. A handler of 0 means no callback is sent.
                int delay = keepTime * 1000;
                Log.d("cocos2dx","hide splash in seconds::::::::::::::::::::::::::::: "+delay);
                if (delay <= 0) {
                    _hideSplash(callback);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _hideSplash(callback);
                        }
                    }, delay);
                }
                break;
            default:
                success = false;
                break;
        }

        // requireResult stays false here, so the else branch builds the reply, {"success":true} or
        // {"success":false}; an unknown funcname gives false, and keepSplash gives true even with
        // no splash shown.
        try {
            if (requireResult) {
                result.put("success", success);
            } else {
                String str = String.format("{\"%s\":%s}", "success", success ? "true" : "false");
                result = new JSONObject(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The empty string is returned only if building the JSON failed.
        return result != null ? result.toString() : "";
    }

    private void _showSplash(RelativeLayout parent, Bitmap image)
    {
        _showSplashTime = System.currentTimeMillis();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        RelativeLayout splash = (RelativeLayout)inflater.inflate(R.layout.splash_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(splash, params);

        mSplashView = splash;

        ImageView logo = splash.findViewById(R.id.splash_logo);
        logo.setMaxWidth(logo.getWidth());
        logo.setImageBitmap(image);

        LinearLayout logoRoot = splash.findViewById(R.id.splash_logo_root);

        Resources resources = mActivity.getResources();

        DisplayMetrics dm = resources.getDisplayMetrics();
        float actualWidth = dm.widthPixels;
        float actualHeight = dm.heightPixels;
        float designWidth = resources.getDimension(R.dimen.design_size_width);
        float designHeight = resources.getDimension(R.dimen.design_size_height);
        // getDimension yields pixels, so with a 1080x2340 screen and a 720x1280 design, scaleX is
        // 1.5 and scaleY is about 1.83. The smaller value, 1.5, keeps the logo panel inside both
        // dimensions.
        float scaleX = actualWidth / designWidth;
        float scaleY = actualHeight / designHeight;
        float scale = Math.min(scaleX, scaleY);

        logoRoot.setScaleX(scale);
        logoRoot.setScaleY(scale);
    }

    private void _hideSplash(final int handler)
    {
        // The callback fires before removal, on whichever thread runs _hideSplash.
        if (handler != 0) {
            callback(handler, Constants.ERROR_CODE_SUCCESS, null);
        }

        if (mSplashView != null) {
            _showSplashTime = 0;
            if (mSplashView != null) {
                // Removal is posted to the UI thread; the inner null check makes a second queued
                // hide do nothing.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSplashView != null) {
                            RelativeLayout parent = (RelativeLayout) mSplashView.getParent();
                            parent.removeView(mSplashView);
                            mSplashView = null;
                        }
                    }
                });
            }
        }

    }

    /**
     * Gives the milliseconds left until waitSecond seconds after the splash appeared. For example,
     * shown at T with waitSecond 2 and called at T+500, it returns 1500; the result goes negative
     * once that time has passed.
     */
    private int _timeAfter(float waitSecond)
    {
        float seconds = waitSecond * 1000;
        return (int)(_showSplashTime + seconds - System.currentTimeMillis());
    }
}
