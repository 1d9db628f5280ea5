/*
 * Robolectric tests that start AppActivity and check, through PluginsManager, four things: which
 * plugins load, which names each type mask selects, that SplashActivity is launched at startup,
 * and how the local splash overlay answers and is removed. They also cover the answers for an
 * unknown plugin or function. What the script was sent is read back from Robolectric's captured
 * log under the bridge's tag. The static helpers here are shared by the other plugin tests.
 */
package com.brirenex.blackhole.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.brirenex.sdks.base.Constants;
import com.brirenex.sdks.base.PluginsManager;
import com.brirenex.sdks.local.R;
import com.brirenex.sdks.vivoadsdk.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The application and the game activity start the plug-ins, which answer the script. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * This is the same object the activity uses, since both take it from getInstance().
     */
    public static final PluginsManager MGR = PluginsManager.getInstance();

    /** What the script was given through the engine's bridge, after the GL thread ran. */
    public static String scripts() {
        // Idling runs every task queued on the main looper, so callbacks posted there have been
        // logged before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    public static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        // Each message ends with a newline, so a check can match a whole record by ending its text
        // with '\n'. When nothing was logged under the tag, the result is "".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    /** The layout that holds the game view. */
    public static ViewGroup gameLayout(Activity activity) {
        // This cast depends on AppActivity setting a ViewGroup as its content view.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void applicationInitsUnionSdkWithManifestId() {
        // No activity is built here; the record comes from the application's own startup.
        assertTrue(logs("VivoUnionSDK").contains("initSdk appId=vivo-app-id"));
    }

    @Test
    public void activityStartsPluginsInOrderAndPassesLifecycle() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // All four plugins are joined with '#' in this fixed order.
        assertEquals("local#bugly#talkingdata#vivoadsdk", MGR.getPluginNames(Constants.PLUGINS_ENUM_ALL));
        // The first activity started after setup is the vivo splash activity, opened during plugin
        // init.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Drives every forwarded lifecycle callback once, from pause through destroy.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void masksSelectPlugins() {
        // The masks are ORed: the bugly bit selects bugly, and the banner bit selects vivoadsdk. A
        // mask that no plugin matches, such as pay, gives "".
        assertEquals("bugly#vivoadsdk",
                MGR.getPluginNames(Constants.PLUGINS_ENUM_BUGLY | Constants.PLUGINS_ENUM_AD_BANNER));
        assertEquals("talkingdata", MGR.getPluginNames(Constants.PLUGINS_ENUM_COLLECTION));
        assertEquals("", MGR.getPluginNames(Constants.PLUGINS_ENUM_PAY));
        // getPluginName returns only the first match: the ALL mask gives "local" rather than all
        // four names, and NONE gives "".
        assertEquals("local", MGR.getPluginName(Constants.PLUGINS_ENUM_ALL));
        assertEquals("vivoadsdk", MGR.getPluginName(Constants.PLUGINS_ENUM_AD_INSERT | Constants.PLUGINS_ENUM_AD_SPLASH));
        assertEquals("", MGR.getPluginName(Constants.PLUGINS_ENUM_NONE));
    }

    @Test
    public void splashShowsOverGameViewScaledByDesignSize() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup layout = gameLayout(activity);
        // Two children: the game view plus the splash overlay added on top of it.
        assertEquals(2, layout.getChildCount());
        View root = layout.getChildAt(1).findViewById(R.id.splash_logo_root);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The scale is min(width/720, height/1280). For example, a 1080x2400 screen gives min(1.5,
        // 1.875) = 1.5.
        assertEquals(Math.min(dm.widthPixels / 720f, dm.heightPixels / 1280f), root.getScaleX(), 0.0001f);
    }

    @Test
    public void hasSplashOnlyReportsAndKeepSplashWithoutDelayHidesAtOnce() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup layout = gameLayout(activity);
        // hasSplash answers directly and sends nothing to the script, so the overlay stays in
        // place.
        assertEquals("{\"success\":true}", MGR.invokePlugin("local", "hasSplash", "{\"handler\":5}"));
        assertFalse(scripts().contains("cc.androidcallback00({\"handler\":5,"));
        assertEquals(2, layout.getChildCount());
        // With no keepDelay, the overlay is removed at once and handler 5 is answered with code 0.
        // After that, hasSplash reports false.
        MGR.invokePlugin("local", "keepSplash", "{\"handler\":5}");
        assertTrue(scripts().contains("cc.androidcallback00({\"handler\":5,\"code\":0})"));
        assertEquals(1, layout.getChildCount());
        assertEquals("{\"success\":false}", MGR.invokePlugin("local", "hasSplash", "{}"));
    }

    @Test
    public void keepSplashHidesAfterKeepDelay() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup layout = gameLayout(activity);
        // With a keepDelay of 2, the overlay is still there at 1900 ms and gone by 2100 ms.
        MGR.invokeWithType(Constants.PLUGINS_ENUM_SPLASH, "keepSplash", "{\"keepDelay\":2,\"handler\":9}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(2, layout.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, layout.getChildCount());
        assertTrue(scripts().contains("cc.androidcallback00({\"handler\":9,\"code\":0})"));
    }

    @Test
    public void unknownPluginOrFunction() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // An unknown plugin name gives "", while a known plugin with an unknown function gives
        // {"success":false}.
        assertEquals("", MGR.invokePlugin("oppomobad", "showBanner", "{}"));
        assertEquals("{\"success\":false}", MGR.invokePlugin("local", "showVideo", "{}"));
    }
}
