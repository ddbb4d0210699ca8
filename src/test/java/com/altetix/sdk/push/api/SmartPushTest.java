/*
 * Tests the push SDK under Robolectric against a local BackEnd: device-token binding, message
 * delivery, token persistence and session timing. Each test clears the DeviceTokenStore,
 * GeneralConfigStore, LoginRecordManager and SmartPushHelper instances and initialises Logger.
 * Each test also reads the device id, which init sends as the player id when no player is given.
 * Work the SDK hands to its background thread is awaited through awaitTasks before results are
 * checked. The tests check that a token is bound once, that queued messages arrive after the token
 * callback, what a refused or missing token leaves in the store, and that the store survives a new
 * instance.
 */
package com.altetix.sdk.push.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.obvotor.logger.Logger;
import cn.obvotor.module.collect.core.LoginRecordManager;
import cn.obvotor.module.collect.core.config.ConfigStore;
import cn.obvotor.module.collect.core.config.GeneralConfigStore;
import cn.obvotor.sdk.common.task.CollectionTask;
import com.altetix.sdk.push.api.token.DeviceTokenStore;
import com.dorletor.libsmartpush.SmartPushHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackEnd;
import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class SmartPushTest {

    private BackEnd backEnd;
    private Context context;
    private String deviceId;

    @Before
    public void setUp() throws Exception {
        Singletons.clear(DeviceTokenStore.class, "instance");
        Singletons.clear(GeneralConfigStore.class, "instance");
        Singletons.clear(LoginRecordManager.class, "instance");
        Singletons.clear(SmartPushHelper.class, "mSmartPushHelper");
        backEnd = BackEnd.start();
        ConfigStore.config.uploadUrl = backEnd.url();
        context = RuntimeEnvironment.getApplication();
        // Initialised here because the bind test reads the Ngds_Update.log file that Logger writes
        // under the files directory.
        Logger.init(context);
        deviceId = GeneralConfigStore.getInstance(context).loadDeviceId(context);
    }

    @After
    public void tearDown() {
        backEnd.stop();
    }

    @Test
    public void initBindsThisDevicesTokenOnce() throws Exception {
        SmartPushHelper.init(context);

        // With no player given, init binds using the device id as player_id.
        JSONObject bind = backEnd.await("device_token", 1).get(0);
        DeviceTokenStore store = DeviceTokenStore.getInstance(context);
        assertEquals(store.getDeviceTokenString(), bind.getString("device_token"));
        assertEquals(deviceId, bind.getString("player_id"));
        assertEquals("vector-app", bind.getString("app_id"));
        // Polls for up to about five seconds (100 rounds of 50 ms) until the store no longer
        // reports the upload as pending.
        for (int i = 0; i < 100 && store.isUploadPending(); i++) {
            Thread.sleep(50);
        }
        assertFalse(store.isUploadPending());
        awaitTasks();
        File updateLog = new File(context.getFilesDir(), "Ngds_Update.log");
        assertTrue(new String(Files.readAllBytes(updateLog.toPath()), StandardCharsets.UTF_8)
                .contains("device bind uploaded, app_id: vector-app"));

        // Binding the same token and player again must not post, since nothing is pending.
        SmartPush.bindDevice(context, store.getDeviceTokenString(), deviceId);
        awaitTasks();
        assertEquals(1, backEnd.received("device_token").size());
    }

    @Test
    public void messagesQueuedForTheDeviceReachTheReceiverAfterTheToken() throws Exception {
        // Both messages wait at the BackEnd for this device before any receiver is registered.
        backEnd.queueMessage(deviceId, "first");
        backEnd.queueMessage(deviceId, "second");
        final List<String> heard = new CopyOnWriteArrayList<String>();
        SmartPush.registerReceiver(new IMsgReceiver() {
            @Override
            public void onMessage(String message) {
                heard.add("message " + message);
            }

            @Override
            public void onDeviceToken(String token) {
                // Records only the token length. The expected 64 is a 32-byte token written as two
                // hex digits per byte, as the 03 check below shows.
                heard.add("token " + token.length());
            }
        });

        SmartPush.registerService(context);
        awaitTasks();
        assertEquals("[token 64, message first, message second]", heard.toString());
    }

    @Test
    public void aRefusedBindLeavesTheTokenPending() throws Exception {
        // A three-byte token rather than the 32 bytes init produces. The test expects no body at
        // the BackEnd and the upload to stay pending.
        SmartPushOpenUtils.saveDeviceToken(context, "0a0b0c");
        SmartPush.bindDevice(context, "0a0b0c", "p-1");
        awaitTasks();

        assertTrue(DeviceTokenStore.getInstance(context).isUploadPending());
        assertEquals(0, backEnd.received().size());
    }

    @Test
    public void noTokenMeansNoRequest() throws Exception {
        // A null token still stores the player id, but it posts nothing and leaves nothing
        // pending.
        SmartPush.bindDevice(context, null, "p-1");
        awaitTasks();

        assertFalse(DeviceTokenStore.getInstance(context).isUploadPending());
        assertEquals("p-1", DeviceTokenStore.getInstance(context).getPlayerIdOnBind());
        assertEquals(0, backEnd.received().size());
    }

    @Test
    public void aNewTokenOrPlayerMakesTheUploadPendingAndTheStoreIsKept() throws Exception {
        DeviceTokenStore store = DeviceTokenStore.getInstance(context);
        // Pending turns on when either the token or the bound player changes, and
        // markTokenUploaded clears it. Setting equal values again keeps it off.
        store.setDeviceToken(new byte[] {1, 2});
        store.setPlayerIdOnBind("p-1");
        assertTrue(store.isUploadPending());
        store.markTokenUploaded();
        store.setPlayerIdOnBind("p-1");
        store.setDeviceToken(new byte[] {1, 2});
        assertFalse(store.isUploadPending());
        store.setPlayerIdOnBind("p-2");
        assertTrue(store.isUploadPending());
        store.markTokenUploaded();
        store.setDeviceToken(new byte[] {3});
        assertTrue(store.isUploadPending());

        // Clearing the instance forces a new store, which must read the token, the player and the
        // pending flag back from storage.
        Singletons.clear(DeviceTokenStore.class, "instance");
        DeviceTokenStore reopened = DeviceTokenStore.getInstance(context);
        // Token bytes read back as two-digit hex, so the single byte 3 gives 03.
        assertEquals("03", reopened.getDeviceTokenString());
        assertEquals("p-2", reopened.getPlayerIdOnBind());
        assertTrue(reopened.isUploadPending());
    }

    @Test
    public void resumeAndPauseTimeTheSession() throws Exception {
        SmartPushHelper helper = SmartPushHelper.init(context);
        helper.resume();
        helper.pause();

        JSONObject login = backEnd.await("login", 1).get(0).getJSONObject("login");
        assertTrue(login.getInt("resume_timestamp") > 0);
        // Waits so that a duplicate login post would be counted.
        Thread.sleep(300);
        assertEquals(1, backEnd.received("login").size());
    }

    /** Waits for the tasks the SDK has queued on its background thread so far. */
    private static void awaitTasks() throws Exception {
        // The marker task counts the latch down when it runs. If tasks run in submission order,
        // every task queued before it has then finished.
        final CountDownLatch done = new CountDownLatch(1);
        new CollectionTask() {
            @Override
            public Object call() {
                done.countDown();
                return null;
            }
        }.execute();
        // Fails the test if the marker task does not run within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
