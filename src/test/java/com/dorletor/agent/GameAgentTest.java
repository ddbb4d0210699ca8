/*
 * Tests GameAgent under Robolectric. GameAgent routes JSON tasks from the game to ad, pay and
 * common handlers and answers boolean and string queries. Calls back into the game are recorded as
 * text in ShadowGameJNI.CALLS, and the billing, ad and Umeng SDKs log their calls in EVENTS lists
 * that setUp clears. init adds two entries to CALLS, which is why most checks read from index 2. A
 * task reaches its handler only after the main looper runs for 50 ms, so runTask idles it that
 * long, and setPayPlatform switches platform by rewriting the installed package's pay_platform
 * meta-data.
 */
package com.dorletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.obvotor.module.collect.core.config.GeneralConfigStore;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ad.AdSdk;
import stub.billing.BillingSdk;
import stub.game.ShadowGameJNI;
import stub.umeng.UmengSdk;
import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class GameAgentTest {

    /**
     * A pay request for item 1003 with count 1, shared by several tests.
     */
    private static final String PAY_1003 = "{\"group\":\"pay\",\"func\":\"pay\",\"param\":{\"id\":1003,\"count\":1}}";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Clearing mGameAgent lets init build a new agent. Otherwise it returns the existing one
        // without new calls, as the first test shows.
        Singletons.clear(GameAgent.class, "mGameAgent");
        Singletons.clear(GeneralConfigStore.class, "instance");
        ShadowGameJNI.CALLS.clear();
        BillingSdk.EVENTS.clear();
        // Billing starts unpaid in each test. tearDown resets it as well, since setPaid sets
        // static state shared across tests.
        BillingSdk.setPaid(false);
        AdSdk.EVENTS.clear();
        UmengSdk.EVENTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BillingSdk.setPaid(false);
    }

    @Test
    public void initStartsTheHandlersAndHandsTheGameItsSettings() {
        GameAgent agent = GameAgent.init(activity);

        // init hands the game the music flag first and then the channel settings, while each SDK
        // logs its own init.
        assertEquals(Arrays.asList("setMusicEnabled(true)", "setChannel(official, interstitial-key, banner-key, 3)"),
                ShadowGameJNI.CALLS);
        assertEquals(Arrays.asList("init official interstitial-key banner-key"), AdSdk.EVENTS);
        assertEquals(Arrays.asList("init"), BillingSdk.EVENTS);
        assertEquals(Arrays.asList("init com.dorletor.vector"), UmengSdk.EVENTS);
        // A second init returns the same agent and adds no calls, even for a different activity.
        assertSame(agent, GameAgent.init(Robolectric.buildActivity(Activity.class).get()));
        assertEquals(2, ShadowGameJNI.CALLS.size());
    }

    @Test
    public void payBillsTheItemOnThePlatformsCodeAndTheStandInAnswersUnpaid() throws Exception {
        GameAgent.init(activity);
        // The first payment uses the default platform and the second uses Telecom. The BillingSdk
        // events show each platform billing item 1003 under its own code.
        runTask(PAY_1003);
        setPayPlatform("Telecom");
        runTask(PAY_1003);
        runTask("{\"group\":\"pay\",\"func\":\"query\",\"param\":{\"id\":1003}}");

        assertEquals(Arrays.asList("init", "pay 001 x1", "pay 5167144 x1", "query 5167144"), BillingSdk.EVENTS);
        // Billing answers unpaid unless setPaid(true) was called, so every result sent back to the
        // game is false.
        assertEquals(Arrays.asList("postPay(false, 1003, 1)", "postPay(false, 1003, 1)", "postPayQuery(false, 1003)"),
                ShadowGameJNI.CALLS.subList(2, 5));
    }

    @Test
    public void onlyATestsOwnCallMakesTheBillingPaid() throws Exception {
        GameAgent.init(activity);
        BillingSdk.setPaid(true);
        runTask(PAY_1003);
        runTask("{\"group\":\"pay\",\"func\":\"query\",\"param\":{\"id\":1003}}");

        assertEquals(Arrays.asList("postPay(true, 1003, 1)", "postPayQuery(true, 1003)"), ShadowGameJNI.CALLS.subList(2, 4));
    }

    @Test
    public void anItemTheConfigLacksFails() throws Exception {
        GameAgent.init(activity);
        // Item 9999 and item 1003 under platform MM both fail straight back to the game without
        // reaching billing.
        runTask("{\"group\":\"pay\",\"func\":\"pay\",\"param\":{\"id\":9999,\"count\":2}}");
        setPayPlatform("MM");
        runTask(PAY_1003);

        assertEquals(Arrays.asList("postPay(false, 9999, 2)", "postPay(false, 1003, 1)"), ShadowGameJNI.CALLS.subList(2, 4));
        assertEquals(Arrays.asList("init"), BillingSdk.EVENTS);
    }

    @Test
    public void theAdShowsAndCloses() {
        GameAgent.init(activity);
        runTask("{\"group\":\"ad\",\"func\":\"showAd\",\"param\":{}}");

        // One ad task reports both the show and the dismissal back to the game.
        assertEquals(Arrays.asList("onShowAd()", "onDismissedAd()"), ShadowGameJNI.CALLS.subList(2, 4));
    }

    @Test
    public void theMusicChoiceReachesTheGameAndIsKeptForTheNextStart() throws Exception {
        GameAgent.init(activity);
        runTask("{\"group\":\"common\",\"func\":\"music\",\"param\":{\"enabled\":false}}");
        assertEquals("setMusicEnabled(false)", ShadowGameJNI.CALLS.get(2));

        // Recreating the agent shows the music choice was saved and is handed to the game at the
        // next init.
        Singletons.clear(GameAgent.class, "mGameAgent");
        GameAgent.init(activity);
        assertEquals("setMusicEnabled(false)", ShadowGameJNI.CALLS.get(3));
    }

    @Test
    public void aTaskRunsOnTheMainLooper50msAfterTheCall() {
        GameAgent.init(activity);
        GameAgent.execTask("{\"group\":\"ad\",\"func\":\"showAd\",\"param\":{}}");
        // At 49 ms the task has not run. The 50th millisecond releases it, adding its two ad
        // callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(49));
        assertEquals(2, ShadowGameJNI.CALLS.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(4, ShadowGameJNI.CALLS.size());
    }

    @Test
    public void aMalformedOrUnknownTaskRunsNothing() {
        GameAgent.init(activity);
        // Covers bad JSON, a missing group, func or param, and an unknown group or function. Each
        // must run no game call, no billing and no ad event beyond the one from init.
        runTask("not json");
        runTask("{\"func\":\"showAd\",\"param\":{}}");
        runTask("{\"group\":\"ad\",\"param\":{}}");
        runTask("{\"group\":\"pay\",\"func\":\"pay\"}");
        runTask("{\"group\":\"shop\",\"func\":\"showAd\",\"param\":{}}");
        runTask("{\"group\":\"ad\",\"func\":\"showBanner\",\"param\":{}}");
        runTask("{\"group\":\"common\",\"func\":\"vibrate\",\"param\":{}}");
        runTask("{\"group\":\"pay\",\"func\":\"refund\",\"param\":{\"id\":1003}}");

        assertEquals(2, ShadowGameJNI.CALLS.size());
        assertEquals(Arrays.asList("init"), BillingSdk.EVENTS);
        assertEquals(1, AdSdk.EVENTS.size());
    }

    @Test
    public void booleanTasksAnswerFromTheDeviceAndThePayPlatform() throws Exception {
        GameAgent.init(activity);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // isChinaMobile is true only for SIM operator 46002 together with pay platform MM, and
        // false with 46001 or another platform.
        shadowOf(tm).setSimOperator("46002");
        // The default locale is JVM-wide, so it is restored in finally to keep it from leaking
        // into later tests.
        Locale locale = Locale.getDefault();
        try {
            assertTrue(GameAgent.execBooleanTask("{\"func\":\"isNetworkAvailable\"}"));
            Locale.setDefault(Locale.CHINA);
            assertTrue(GameAgent.execBooleanTask("{\"func\":\"isCN\"}"));
            Locale.setDefault(Locale.US);
            assertFalse(GameAgent.execBooleanTask("{\"func\":\"isCN\"}"));
        } finally {
            Locale.setDefault(locale);
        }
        assertFalse(GameAgent.execBooleanTask("{\"func\":\"isChinaMobile\"}"));
        setPayPlatform("MM");
        assertTrue(GameAgent.execBooleanTask("{\"func\":\"isChinaMobile\"}"));
        shadowOf(tm).setSimOperator("46001");
        assertFalse(GameAgent.execBooleanTask("{\"func\":\"isChinaMobile\"}"));
        assertFalse(GameAgent.execBooleanTask("{\"func\":\"isTablet\"}"));
    }

    @Test
    public void stringTasksAnswerTheDeviceIdAndTheCardsPath() {
        GameAgent.init(activity);

        assertEquals(GeneralConfigStore.getInstance(activity).loadDeviceId(activity),
                GameAgent.execStringTask("{\"func\":\"getDeviceId\"}"));
        assertEquals(64, GameAgent.execStringTask("{\"func\":\"getDeviceId\"}").length());
        assertEquals(Environment.getExternalStorageDirectory().getPath(),
                GameAgent.execStringTask("{\"func\":\"getSDCardRootPath\"}"));
        // A function the string task does not know answers null.
        assertNull(GameAgent.execStringTask("{\"func\":\"getName\"}"));
    }

    @Test
    public void theLifecycleReachesTheHandlersAndTheirSdks() {
        GameAgent agent = GameAgent.init(activity);
        agent.resume();
        agent.activityResult(7, Activity.RESULT_OK, null);
        agent.pause();
        agent.destroy();

        // destroy reaches billing as exit.
        assertEquals(Arrays.asList("init", "resume", "pause", "exit"), BillingSdk.EVENTS);
        // The request code 7 and RESULT_OK (-1) reach Umeng unchanged.
        assertEquals("activityResult 7 -1", UmengSdk.EVENTS.get(1));
        assertEquals("destroy", AdSdk.EVENTS.get(1));
    }

    private static void runTask(String json) {
        GameAgent.execTask(json);
        // 50 ms is the delay execTask waits on the main looper, as the timing test shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void setPayPlatform(String name) throws Exception {
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        // Reinstalling the package with the new meta-data changes the platform GameAgent uses for
        // the next task.
        info.applicationInfo.metaData.putString("pay_platform", name);
        shadowOf(pm).installPackage(info);
    }
}
