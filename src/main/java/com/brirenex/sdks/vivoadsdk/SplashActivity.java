/*
 * Full-screen activity that shows a vivo splash ad at startup and then finishes itself to reveal
 * the activity beneath it. On API 23 and above it first makes sure READ_PHONE_STATE and
 * WRITE_EXTERNAL_STORAGE are granted, requesting them if needed; without them it opens the app's
 * settings page and closes. The SDK listener callbacks and the lifecycle methods share mCanJump,
 * so after dismissal the activity closes only while it is in the foreground.
 */
package com.brirenex.sdks.vivoadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "cocos2d vivoadsdk";

    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Passed to the splash params builder as the fetch timeout.
     */
    private static final int FETCH_TIME_OUT = 3000;

    private VivoSplashAd mSplashAd;
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * True between onResume and onPause, or after a dismissal that arrived while paused; next()
     * uses it to decide whether to finish now or wait.
     */
    private boolean mCanJump = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "open splash activity ===========================");
        // Above API 22 permissions are granted at runtime, so the ad is fetched only after the
        // permission check passes.
        if (Build.VERSION.SDK_INT > 22) {
            checkAndRequestPermissions();
        } else {
            fetchSplashAd();
        }
    }

    private void fetchSplashAd() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // The id, title and description all come from manifest meta-data; if the meta-data
            // block is absent, the resulting exception is caught below and the splash closes.
            String splashId = appInfo.metaData.getString("VIVO_SPLASH_ID");

            String title = appInfo.metaData.getString("VIVO_SPLASH_TITLE");
            String desc = appInfo.metaData.getString("VIVO_SPLASH_DESC");
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(FETCH_TIME_OUT)
                    .setTitle(title)
                    .setDesc(desc)
                    .build();

            Log.d(TAG, "show ad with splash ad id = " + splashId);

            // Constructing the ad starts the fetch; this activity is the listener, so results
            // arrive through the methods below.
            mSplashAd = new VivoSplashAd(this,
                    splashId,
                    this, splashAdParams);
        } catch (Exception e) {
            Log.w(TAG, "faild open splash ad", e);
            backToMain();
        }
    }

    /**
     * If the ad is dismissed while the activity is resumed, mCanJump is true and the activity
     * finishes at once. If it is dismissed while paused, for example after a click opened another
     * screen, this only sets the flag, and the next onResume calls next() again to finish.
     */
    private void next() {
        if (mCanJump) {
            backToMain();
        } else {
            mCanJump = true;
        }
    }

    private void backToMain() {
        Log.d(TAG, "vivoadsdkfa back to main acitivity");
        finish();
    }

    @Override
    public void onADPresent() {
        Log.d(TAG, "onAdShow");
    }

    @Override
    public void onADClicked() {
        Log.d(TAG, "onAdClick");
    }

    @Override
    public void onNoAD(AdError error) {
        Log.d(TAG, "onNoAD::::::::::" + error.toString());
        // With no ad to show, the splash closes at once.
        backToMain();
    }

    @Override
    public void onADDismissed() {
        Log.d(TAG, "onAdDismissed");
        next();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果开发者代码中，将跳过广告按钮关闭了，务必在这里调用next()方法
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a dismissal that arrives while the activity is hidden does not finish it yet.
        mCanJump = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed so they cannot leave the splash; other keys take
        // the default path.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Android 6.0 以上需要先申请到所需要的运行时权限，再拉取开屏广告。
     */
    private void checkAndRequestPermissions() {

        // Each missing permission is queued. If both are already granted, the ad is fetched
        // directly; otherwise one request with REQUEST_PERMISSIONS_CODE is made and
        // onRequestPermissionsResult continues.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (mNeedRequestPMSList.size() == 0) { // 权限都已经有了，那么直接调用SDK
            fetchSplashAd();
        } else {  // 请求所需要的权限
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(this, temp, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // The live permission state is checked again rather than grantResults. If either
                // permission is still denied, a toast asks for them, this package's settings page
                // opens and the splash finishes.
                if (hasNecessaryPMSGranted()) {
                    fetchSplashAd();
                } else {
                    Toast.makeText(this,
                            "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。",
                            Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private boolean hasNecessaryPMSGranted() {
        // True only when both required permissions are granted.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
