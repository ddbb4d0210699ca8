/*
 * Runs CollectManager end to end under Robolectric against a local BackEnd that files each posted
 * JSON body under its top-level key. Before each test, the GeneralConfigStore and
 * LoginRecordManager instances are cleared and ConfigStore.config.uploadUrl is pointed at a
 * freshly started BackEnd, so uploads from one test are not counted in another. The tests check
 * four things: the login record sent for each resume/pause pair, how a logout clears player_id,
 * that each record type is posted once under its own key, and that a failed upload is resent on a
 * later CollectScheduler round. A last test checks how HttpUtil turns failures into HttpException
 * codes.
 */
package cn.obvotor.module.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import cn.obvotor.http.HttpException;
import cn.obvotor.http.HttpUtil;
import cn.obvotor.module.collect.core.CollectManager;
import cn.obvotor.module.collect.core.LoginRecordManager;
import cn.obvotor.module.collect.core.config.ConfigStore;
import cn.obvotor.module.collect.core.config.GeneralConfigStore;
import cn.obvotor.module.collect.core.record.GameInfo;
import cn.obvotor.module.collect.upload.CollectScheduler;
import cn.obvotor.module.collect.upload.RecordUploader;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stub.backend.BackEnd;
import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class CollectManagerTest {

    private BackEnd backEnd;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Both classes hold an instance field. Clearing it makes getInstance build a new object
        // for this test's application instead of reusing one from an earlier test.
        Singletons.clear(GeneralConfigStore.class, "instance");
        Singletons.clear(LoginRecordManager.class, "instance");
        backEnd = BackEnd.start();
        // Set before any upload is started. The retry test below switches this field mid-test, and
        // the resent record goes to the new URL.
        ConfigStore.config.uploadUrl = backEnd.url();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backEnd.stop();
    }

    @Test
    public void aSessionReachesTheBackEndOncePerPause() throws Exception {
        GameInfo.setServerId("s1");
        GameInfo.setChannelName("Official");
        CollectManager.onResume(context);
        CollectManager.onPause(context);

        // await blocks until the given number of bodies has arrived under the key and returns
        // them. The login fields sit in a nested object of the same name.
        JSONObject login = backEnd.await("login", 1).get(0).getJSONObject("login");
        assertEquals("vector-app", login.getString("app_id"));
        assertEquals(GeneralConfigStore.getInstance(context).loadDeviceId(context), login.getString("device_id"));
        assertEquals(1, login.getInt("platform_id"));
        assertEquals("s1", login.getString("server_id"));
        assertEquals("Official", login.getString("channel_name"));
        assertTrue(login.getInt("resume_timestamp") > 0);
        // Pause is stamped no earlier than resume, so a very short session passes with equal
        // timestamps.
        assertTrue(login.getInt("pause_timestamp") >= login.getInt("resume_timestamp"));

        CollectManager.onResume(context);
        CollectManager.onPause(context);
        backEnd.await("login", 2);
        // The extra wait gives a duplicate upload time to arrive, so the size check would catch a
        // pause that posted twice.
        Thread.sleep(300);
        assertEquals(2, backEnd.received("login").size());
    }

    @Test
    public void aLogoutClearsTheConfigAtOnceAndTheLoginRecordAtTheNextResume() throws Exception {
        // onLogin writes player_id to the ngds_general_config preferences at once, and
        // generalConfig reads those preferences directly.
        CollectManager.onLogin(context, "p-7");
        assertEquals("p-7", generalConfig().getString("player_id", null));
        CollectManager.onResume(context);
        CollectManager.onPause(context);

        CollectManager.onLogout(context);
        assertNull(generalConfig().getString("player_id", null));
        // This pause comes right after the logout and still sends p-7 as the second login. That
        // shows the login record keeps the player until the next resume.
        CollectManager.onPause(context);
        CollectManager.onResume(context);
        CollectManager.onPause(context);

        List<JSONObject> logins = backEnd.await("login", 3);
        assertEquals("p-7", logins.get(0).getJSONObject("login").getString("player_id"));
        assertEquals("p-7", logins.get(1).getJSONObject("login").getString("player_id"));
        assertFalse(logins.get(2).getJSONObject("login").has("player_id"));
    }

    @Test
    public void eachRecordReachesTheBackEndOnceUnderItsKey() throws Exception {
        CollectManager.recordPayment(context, "p-1", 6f, "AndGame", "RMB", 60, "order-1", 3);
        CollectManager.recordLevelJoin(context, "p-1", 3);
        CollectManager.recordLevelLeave(context, "p-1", 3);
        CollectManager.recordMissionJoin(context, "p-1", "m-1", "First");
        CollectManager.recordMissionLeave(context, "p-1", "m-1", "First");
        CollectManager.recordCoin(context, "p-1", 120);
        CollectManager.recordConsumption(context, "p-1", "1003", "bullets", 30, 90);
        // Waiting for the last record sent, then sleeping briefly, lets the earlier six uploads
        // settle before any count is read.
        backEnd.await("consumption", 1);
        Thread.sleep(300);

        JSONObject payment = backEnd.received("payment").get(0).getJSONObject("payment");
        assertEquals("p-1", payment.getString("player_id"));
        assertEquals("order-1", payment.getString("order_id"));
        assertEquals(60, payment.getInt("coin_amount"));
        List<JSONObject> levels = backEnd.received("level");
        // Join and leave share the level key and are told apart by which timestamp field each body
        // carries.
        assertTrue(levels.get(0).getJSONObject("level").has("join_timestamp"));
        assertTrue(levels.get(1).getJSONObject("level").has("leave_timestamp"));
        List<JSONObject> missions = backEnd.received("mission");
        assertTrue(missions.get(0).getJSONObject("mission").has("join_timestamp"));
        assertEquals("m-1", missions.get(1).getJSONObject("mission").getString("mission_id"));
        assertEquals(120, backEnd.received("coin").get(0).getJSONObject("coin").getInt("coin_amount"));
        assertEquals("bullets", backEnd.received("consumption").get(0).getJSONObject("consumption").getString("item_name"));
        assertEquals(1, backEnd.received("payment").size());
        assertEquals(2, levels.size());
        assertEquals(2, missions.size());
        // Seven calls give exactly seven bodies, so no record is merged or sent twice.
        assertEquals(7, backEnd.received().size());
    }

    @Test
    public void aFailedRecordIsSentOnceOnTheSchedulersNextRound() throws Exception {
        // initialize starts the CollectScheduler whose rounds resend failed uploads. The BackEnd
        // is then stopped so the coin upload fails.
        CollectManager.initialize(context);
        backEnd.stop();
        CollectManager.recordCoin(context, "p-1", 9);
        // Gives the failing first attempt time to finish before a new BackEnd is started.
        Thread.sleep(1000);

        BackEnd answering = BackEnd.start();
        try {
            ConfigStore.config.uploadUrl = answering.url();
            // Advancing Robolectric's clock by one round triggers the resend. The second advance
            // checks that a further round does not send the record again.
            ShadowSystemClock.advanceBy(Duration.ofMillis(CollectScheduler.ROUND_MILLIS));
            assertEquals(1, answering.await("coin", 1).size());
            ShadowSystemClock.advanceBy(Duration.ofMillis(CollectScheduler.ROUND_MILLIS));
            Thread.sleep(500);
            assertEquals(1, answering.received("coin").size());
        } finally {
            answering.stop();
        }
    }

    @Test
    public void httpUtilMapsTheAnswers() throws Exception {
        // Expected mappings: 400100 when the BackEnd rejects a non-JSON body, the HTTP status with
        // the response text for an unknown path, and 600 with a fixed message when nothing is
        // listening.
        assertPostFails(backEnd.url(), "not json", 400100, "body is not JSON");
        assertPostFails(backEnd.url().replace(BackEnd.PATH, "/elsewhere"), "{}", 404,
                "no such path: /elsewhere" + System.lineSeparator());
        String url = backEnd.url();
        backEnd.stop();
        assertPostFails(url, "{}", 600, "网络不通");
    }

    private void assertPostFails(String url, String body, int code, String message) {
        try {
            // Uses RecordUploader's headers so the request carries the same headers the SDK's
            // uploads use.
            HttpUtil.post(url, body, RecordUploader.headers(context));
            fail("posted " + body + " to " + url);
        } catch (HttpException e) {
            assertEquals(code, e.getCode());
            assertEquals(message, e.getMessage());
        }
    }

    private android.content.SharedPreferences generalConfig() {
        return context.getSharedPreferences("ngds_general_config", Context.MODE_PRIVATE);
    }
}
