/*
 * Robolectric tests of the vivo splash activity started on its own. With both permissions granted,
 * it fetches the ad using manifest values and finishes once dismissal is posted. Without them, it
 * requests both with code 100, and on denial it opens the app's settings screen and finishes.
 * Other tests cover a dismissal while paused, an empty splash id, and the back and home keys.
 */
package com.brirenex.sdks.vivoadsdk;

import static com.brirenex.blackhole.vivo.AppActivityTest.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The vivo splash ad activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * These are in the order the activity requests them, since assertArrayEquals compares by
     * position.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its permission check passes during setup.
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    @Test
    public void fetchesSplashAndFinishesOnDismissal() {
        grant();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(logs("VivoSplashAd").contains("fetch adId=vivo-splash-id title=blackhole desc=splash-desc"));
        // The dismissal is posted on the main looper, so idling delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissalWhilePausedFinishesOnNextResume() {
        grant();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class)
                .create().start().resume().pause();
        // A dismissal that arrives while paused does not finish the activity; it finishes only at
        // the next resume.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void missingPermissionRequestsThenOpensSettings() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Both permissions denied: the activity starts the app's settings screen and finishes.
        activity.onRequestPermissionsResult(100, PERMISSIONS, denied);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.brirenex.blackhole.vivo", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedAfterRequestFetches() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        grant();
        // After granting, a result of 0 (PERMISSION_GRANTED) for both permissions starts the
        // fetch.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[] {0, 0});
        assertTrue(logs("VivoSplashAd").contains("fetch adId=vivo-splash-id"));
    }

    @Test
    public void noAdFinishes() {
        grant();
        Application app = RuntimeEnvironment.getApplication();
        // VIVO_SPLASH_ID is emptied in the manifest meta-data before create reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("VIVO_SPLASH_ID", "");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The no-ad error is logged under the tag "cocos2d vivoadsdk".
        assertTrue(logs("cocos2d vivoadsdk").contains("onNoAD::::::::::AdError{msg=splash ad id is empty}"));
    }

    @Test
    public void backAndHomeAreEaten() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // onKeyDown returns true for both keys, so they are consumed and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(activity.isFinishing());
    }
}
