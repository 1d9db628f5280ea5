/*
 * Before each test, starts the game activity, removes the local splash overlay with keepSplash,
 * and runs the main looper, so the game layout holds only the game view. Each test then calls the
 * vivoadsdk plugin by name and checks two things: the child views of that layout, and the callback
 * codes sent to the script. It uses the helpers from AppActivityTest.
 */
package com.brirenex.sdks.vivoadsdk;

import static com.brirenex.blackhole.vivo.AppActivityTest.MGR;
import static com.brirenex.blackhole.vivo.AppActivityTest.gameLayout;
import static com.brirenex.blackhole.vivo.AppActivityTest.logs;
import static com.brirenex.blackhole.vivo.AppActivityTest.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brirenex.blackhole.vivo.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** vivo ads, through the game activity's plug-ins; outcomes reach the script. */
@RunWith(RobolectricTestRunner.class)
public class VivoAdPluginsTest {
    private AppActivity mActivity;
    private ViewGroup mLayout;

    @Before
    public void startGame() {
        mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
        mLayout = gameLayout(mActivity);
        // With no keepDelay, the overlay is removed at once, leaving the game view as child 0.
        MGR.invokePlugin("local", "keepSplash", "{}");
        scripts();
    }

    private static String answer(int handler, int code) {
        // The prefix stops at the comma after code, so it matches answers that carry more fields.
        // For example, answer(3, 3001) is cc.androidcallback00({"handler":3,"code":3001, which
        // does not match keepSplash's shorter {"handler":5,"code":0}).
        return "cc.androidcallback00({\"handler\":" + handler + ",\"code\":" + code + ",";
    }

    private View banner() {
        // The banner is the most recently added child of the layout.
        return mLayout.getChildAt(mLayout.getChildCount() - 1);
    }

    @Test
    public void initInitsAdManagerAndOpensSplash() {
        assertTrue(logs("VivoAdManager").contains("init appId=vivo-adsdk-app-id"));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showBannerAtBottomAndAnswers() {
        assertEquals("{\"success\":true}", MGR.invokePlugin("vivoadsdk", "showBanner", "{\"adId\":\"b1\",\"handler\":3,\"width\":200}"));
        // The banner's listener calls are posted on the main looper, so they are logged only once
        // scripts() idles it.
        String scripts = scripts();
        assertTrue(scripts.contains(answer(3, 3001)));
        assertTrue(scripts.contains(answer(3, 3002)));
        assertEquals(2, mLayout.getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
        // A requested width of 200 gives 300 here, while 400 in the next test stays 400, so the
        // given width is not always used as is.
        assertEquals(300, params.width);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        banner().performClick();
        assertTrue(scripts().contains(answer(3, 3003)));
    }

    @Test
    public void bannerWidthRulesAndReplacement() {
        MGR.invokePlugin("vivoadsdk", "showBanner", "{\"adId\":\"b1\",\"handler\":3,\"width\":400}");
        scripts();
        assertEquals(400, banner().getLayoutParams().width);
        // A second showBanner replaces the first: handler 3 gets 3006, the layout still has two
        // children, and the missing width gives MATCH_PARENT.
        MGR.invokePlugin("vivoadsdk", "showBanner", "{\"adId\":\"b2\",\"handler\":4}");
        assertTrue(scripts().contains(answer(3, 3006)));
        assertEquals(2, mLayout.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner().getLayoutParams().width);
    }

    @Test
    public void hideBannerByAdId() {
        MGR.invokePlugin("vivoadsdk", "showBanner", "{\"adId\":\"b1\",\"handler\":3}");
        // A hideBanner with an id that matches no banner changes nothing; the matching id removes
        // the view and answers 3006.
        MGR.invokePlugin("vivoadsdk", "hideBanner", "{\"adId\":\"other\"}");
        assertFalse(scripts().contains(answer(3, 3006)));
        assertEquals(2, mLayout.getChildCount());
        MGR.invokePlugin("vivoadsdk", "hideBanner", "{\"adId\":\"b1\"}");
        assertTrue(scripts().contains(answer(3, 3006)));
        assertEquals(1, mLayout.getChildCount());
    }

    @Test
    public void bannerWithEmptyAdIdFails() {
        MGR.invokePlugin("vivoadsdk", "showBanner", "{\"adId\":\"\",\"handler\":5}");
        String scripts = scripts();
        assertTrue(scripts.contains(answer(5, 3005)));
        assertTrue(scripts.contains(answer(5, 3000)));
        // The error text is nested as an escaped string in msg, hence the escaped quotes.
        assertTrue(scripts.contains("msg\\\":\\\"VivoAdError{msg=banner ad id is empty}"));
        // No banner view is added when the ad id is empty.
        assertEquals(1, mLayout.getChildCount());
    }

    @Test
    public void showInsertShowsWhenReadyAndHidesByAdId() {
        assertEquals("{\"success\":true}", MGR.invokePlugin("vivoadsdk", "showInsert", "{\"adId\":\"i1\",\"handler\":6}"));
        String scripts = scripts();
        assertTrue(scripts.contains(answer(6, 3001)));
        assertTrue(scripts.contains(answer(6, 3002)));
        MGR.invokePlugin("vivoadsdk", "hideInsert", "{\"adId\":\"other\"}");
        assertFalse(scripts().contains(answer(6, 3006)));
        // hideInsert without adId hides the shown insert, while the mismatched id above did
        // nothing.
        assertEquals("{\"success\":true}", MGR.invokePlugin("vivoadsdk", "hideInsert", "{}"));
        assertTrue(scripts().contains(answer(6, 3006)));
    }

    @Test
    public void insertWithEmptyAdIdFails() {
        // A missing adId is treated like an empty one: code 3000 with the error, and never shown
        // (no 3002).
        MGR.invokePlugin("vivoadsdk", "showInsert", "{\"handler\":7}");
        String scripts = scripts();
        assertTrue(scripts.contains(answer(7, 3000)));
        assertTrue(scripts.contains("VivoAdError{msg=interstitial ad id is empty}"));
        assertFalse(scripts.contains(answer(7, 3002)));
    }

    @Test
    public void unknownFunction() {
        // A known plugin with an unknown function gives {"success":false}.
        assertEquals("{\"success\":false}", MGR.invokePlugin("vivoadsdk", "showVideo", "{}"));
    }
}
