/*
 * Starts the game activity before each test so the bugly plugin is initialized. Each test then
 * calls the plugin's functions by name through the shared PluginsManager and checks CrashReport's
 * static getters and the cocos2d log.
 */
package com.brirenex.sdks.bugly;

import static com.brirenex.blackhole.vivo.AppActivityTest.MGR;
import static com.brirenex.blackhole.vivo.AppActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirenex.blackhole.vivo.AppActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bugly's crash reports, through the game activity's plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class BuglyPluginsTest {
    private AppActivity mActivity;

    @Before
    public void startGame() {
        mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void initStartsCrashReportsWithManifestId() {
        assertEquals("bugly-app-id", CrashReport.getAppID());
    }

    @Test
    public void userIdAndSceneTag() {
        assertEquals("{\"success\":true}", MGR.invokePlugin("bugly", "setBuglyId", "{\"userId\":\"player-7\"}"));
        assertEquals("player-7", CrashReport.getUserId());
        MGR.invokePlugin("bugly", "setBuglyId", "{}");
        // An object without userId sets the id "unknow".
        assertEquals("unknow", CrashReport.getUserId());
        MGR.invokePlugin("bugly", "setBuglyTag", "{\"tag\":1234}");
        // The numeric tag is stored as the scene tag id for the activity.
        assertEquals(1234, CrashReport.getUserSceneTagId(mActivity));
    }

    @Test
    public void setBuglyMapReplacesWhatAddBuglyMapAdded() {
        // An empty map comes first, so the later reads only see keys set in this test.
        MGR.invokePlugin("bugly", "setBuglyMap", "{}");
        MGR.invokePlugin("bugly", "addBuglyMap", "{\"stage\":5,\"hero\":\"ann\"}");
        // The number 5 is read back as the string "5".
        assertEquals("5", CrashReport.getUserData(mActivity, "stage"));
        MGR.invokePlugin("bugly", "setBuglyMap", "{\"coins\":\"9\"}");
        // setBuglyMap leaves only its own keys, so stage and hero, which addBuglyMap added, are
        // gone.
        assertEquals(new HashSet<>(Arrays.asList("coins")), CrashReport.getAllUserDataKeys(mActivity));
    }

    @Test
    public void exportTestAndUnknownFunction() {
        assertEquals("{\"success\":true}", MGR.invokePlugin("bugly", "buglyExport", "{\"message\":\"boom\"}"));
        assertTrue(logs("cocos2d").contains("postCatchedException with message ==================boom"));
        assertEquals("{\"success\":true}", MGR.invokePlugin("bugly", "testBugly", "{}"));
        assertEquals("{\"success\":false}", MGR.invokePlugin("bugly", "showBanner", "{}"));
    }
}
