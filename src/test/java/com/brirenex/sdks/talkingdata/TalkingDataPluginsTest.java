/*
 * Starts the game activity before each test. The talkingdata plugin is then called by name, or
 * through the collection type mask, via PluginsManager, and the test checks the records
 * TalkingDataGA writes to the log under its tag. A local PayPlugins subclass checks that a pay
 * plugin's order reports reach the collection plugin through the same manager.
 */
package com.brirenex.sdks.talkingdata;

import static com.brirenex.blackhole.vivo.AppActivityTest.MGR;
import static com.brirenex.blackhole.vivo.AppActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.brirenex.blackhole.vivo.AppActivity;
import com.brirenex.sdks.base.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TalkingData accounts, pay tracking and events, through the game activity's plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class TalkingDataPluginsTest {
    private AppActivity mActivity;

    @Before
    public void startGame() {
        mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void assertRecorded(String record) {
        String recorded = logs("TalkingDataGA");
        // The trailing newline makes the match end at the record's last field, so "setAccount
        // accountId=u1" does not match a line for u10.
        assertTrue(record + " not in:\n" + recorded, recorded.contains(record + "\n"));
    }

    @Test
    public void initWithManifestIds() {
        assertRecorded("init appId=talkingdata-app-id channel=vivo");
    }

    @Test
    public void nologinMakesAnonymousAccountOfDeviceId() {
        // Setting ANDROID_ID fixes the device id that nologin reads.
        Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        assertEquals("{\"success\":true}", MGR.invokePlugin("talkingdata", "nologin", "{}"));
        assertRecorded("setAccount accountId=device-42");
        // nologin makes the device id the account, then marks that account ANONYMOUS.
        assertRecorded("account accountId=device-42 accountType=ANONYMOUS");
    }

    @Test
    public void postUserSetsGivenFields() {
        // Every given field is recorded as its own account line. The string "3" is recorded as
        // level=3.
        MGR.invokePlugin("talkingdata", "postUser", "{\"accountId\":\"u1\",\"accountname\":\"ann\",\"level\":\"3\","
                + "\"gameserver\":\"s2\",\"age\":\"20\",\"gender\":\"FEMALE\"}");
        assertRecorded("setAccount accountId=u1");
        assertRecorded("account accountId=u1 accountName=ann");
        assertRecorded("account accountId=u1 level=3");
        assertRecorded("account accountId=u1 gameServer=s2");
        assertRecorded("account accountId=u1 age=20");
        assertRecorded("account accountId=u1 gender=FEMALE");
    }

    @Test
    public void postUserWithoutAccountIdUpdatesCurrentAccount() {
        MGR.invokePlugin("talkingdata", "postUser", "{\"accountId\":\"u2\"}");
        // With no accountId, the account from the previous postUser is updated. The lowercase
        // "female" is recorded as UNKNOW, while "FEMALE" in the test above is recorded as FEMALE.
        MGR.invokePlugin("talkingdata", "postUser", "{\"level\":\"7\",\"gender\":\"female\"}");
        assertRecorded("account accountId=u2 level=7");
        assertRecorded("account accountId=u2 gender=UNKNOW");
        // One setAccount record splits the log into 2 pieces, so 2 - 1 = 1 account was created.
        assertEquals(1, logs("TalkingDataGA").split("setAccount").length - 1);
    }

    @Test
    public void payTracking() {
        MGR.invokePlugin("talkingdata", "onRequestPay", "{\"orderId\":\"o1\",\"name\":\"gems\",\"price\":6,"
                + "\"priceType\":\"CNY\",\"amount\":60,\"sdkname\":\"vivo\"}");
        // The whole numbers 6 and 60 are recorded as 6.0 and 60.0, and sdkname becomes
        // paymentType.
        assertRecorded("onChargeRequest orderId=o1 iapId=gems currencyAmount=6.0 currencyType=CNY"
                + " virtualCurrencyAmount=60.0 paymentType=vivo");
        MGR.invokePlugin("talkingdata", "onPaySuccedd", "{\"orderId\":\"o1\"}");
        assertRecorded("onChargeSuccess orderId=o1");
    }

    /** A pay plug-in hands its orders to every collection plug-in. */
    static class PayPlugins extends com.brirenex.sdks.base.Plugins {
        PayPlugins() {
            // Registers under the name vivopay with the pay mask. setPluginsManager links the
            // plugin to MGR, which passes its reports on to the collection plugins.
            super("vivopay", Constants.PLUGINS_ENUM_PAY);
            setPluginsManager(MGR);
        }

        void pay(String orderId, JSONObject extra) {
            onPayRequest(orderId, "CNY", extra);
            onPaySuccess(orderId);
        }
    }

    @Test
    public void payPluginOrdersReachCollection() throws Exception {
        JSONObject extra = new JSONObject("{\"name\":\"gems\",\"price\":12,\"amount\":120}");
        new PayPlugins().pay("o2", extra);
        // The order takes iapId, price and amount from extra, and uses the plugin's own name as
        // paymentType.
        assertRecorded("onChargeRequest orderId=o2 iapId=gems currencyAmount=12.0 currencyType=CNY"
                + " virtualCurrencyAmount=120.0 paymentType=vivopay");
        assertRecorded("onChargeSuccess orderId=o2");
        // After the order, the caller's extra object still holds exactly its three keys.
        assertEquals(3, extra.length());
    }

    @Test
    public void collectionEvents() {
        int type = Constants.PLUGINS_ENUM_COLLECTION;
        // The collection mask reaches the talkingdata plugin without naming it.
        MGR.invokeWithType(type, "onCollectionReward", "{\"amount\":50,\"desc\":\"daily\"}");
        MGR.invokeWithType(type, "onCollectionPurchase", "{\"name\":\"sword\",\"amount\":2,\"price\":4.99}");
        MGR.invokeWithType(type, "onCollectionUse", "{\"name\":\"potion\",\"amount\":1}");
        MGR.invokeWithType(type, "onCollectionMission", "{\"name\":\"m1\"}");
        MGR.invokeWithType(type, "onCollectionComplete", "{\"name\":\"m1\"}");
        MGR.invokeWithType(type, "onCollectionFail", "{\"name\":\"m2\",\"desc\":\"timeout\"}");
        MGR.invokeWithType(type, "onCollectionEvent", "{\"name\":\"boss\",\"hp\":3}");
        // An amount of 50 is recorded as a double (50.0), while item counts stay integers.
        assertRecorded("onReward amount=50.0 reason=daily");
        assertRecorded("onPurchase item=sword number=2 price=4.99");
        assertRecorded("onUse item=potion number=1");
        assertRecorded("onBegin missionId=m1");
        assertRecorded("onCompleted missionId=m1");
        assertRecorded("onFailed missionId=m2 cause=timeout");
        // The event data is a map, so its opening and one entry are checked separately rather than
        // matching the whole map text.
        assertTrue(logs("TalkingDataGA").contains("onEvent eventId=boss eventData={"));
        assertTrue(logs("TalkingDataGA").contains("hp=3"));
        assertEquals("{\"success\":false}", MGR.invokePlugin("talkingdata", "showBanner", "{}"));
    }
}
