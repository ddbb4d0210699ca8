/*
 * Drives one game session end to end under Robolectric: a local BackEnd is started and the shared
 * upload URL is pointed at it, then the logger, collect manager, game agent and push helper are
 * set up on a real Activity. The session sends JSON task strings through GameAgent.execTask and
 * its boolean and string variants, then records login, payment, level, mission, coin and
 * consumption events through CollectManager. After waiting for the back end to see the expected
 * requests, it prints what GameJNI, the billing, ad and Umeng SDK classes, logcat, the back end
 * and the two log files collected.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import cn.obvotor.logger.Logger;
import cn.obvotor.module.collect.core.CollectManager;
import cn.obvotor.module.collect.core.config.ConfigStore;
import cn.obvotor.module.collect.core.config.GeneralConfigStore;
import cn.obvotor.module.collect.core.record.GameInfo;
import com.dorletor.agent.GameAgent;
import com.dorletor.libsmartpush.SmartPushHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.ad.AdSdk;
import stub.backend.BackEnd;
import stub.billing.BillingSdk;
import stub.game.ShadowGameJNI;
import stub.umeng.UmengSdk;

/**
 * The game's part, with Robolectric as the Android host: a game Activity starts the SDKs and the
 * agent, plays a session, then this prints what the game's side, the back end and the logs got.
 */
@RunWith(RobolectricTestRunner.class)
public class BackEndExample {

    @Test
    public void run() throws Exception {
        BackEnd backEnd = BackEnd.start();
        // Must come before any init or record: uploads, device binds and push registration read
        // this shared URL each time they send, so anything sent earlier would go to the default
        // address.
        ConfigStore.config.uploadUrl = backEnd.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Queues a message under the same device id that SmartPush.registerService sends, so the
        // registration answer can carry it; the id is kept in preferences after the first load, so
        // later loads return this one.
        backEnd.queueMessage(GeneralConfigStore.getInstance(activity).loadDeviceId(activity), "Welcome back!");

        // The logger is set up before any module that writes through Logger.
        Logger.init(activity);
        CollectManager.initialize(activity);
        GameAgent agent = GameAgent.init(activity);
        SmartPushHelper push = SmartPushHelper.init(activity);

        agent.resume();
        push.resume();
        // Each task names a group that picks the handler (pay, ad or common), a func and its
        // param; item 1003 is billed once and then queried.
        GameAgent.execTask("{\"group\":\"pay\",\"func\":\"pay\",\"param\":{\"id\":1003,\"count\":1}}");
        GameAgent.execTask("{\"group\":\"pay\",\"func\":\"query\",\"param\":{\"id\":1003}}");
        GameAgent.execTask("{\"group\":\"ad\",\"func\":\"showAd\",\"param\":{}}");
        GameAgent.execTask("{\"group\":\"common\",\"func\":\"music\",\"param\":{\"enabled\":false}}");
        // Advances the main looper's clock by 100 ms and runs whatever is due, so callbacks the
        // tasks posted there run before the results below are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // These tasks return their answer directly and carry only a func, no group.
        System.out.println("execBooleanTask isNetworkAvailable: " + GameAgent.execBooleanTask("{\"func\":\"isNetworkAvailable\"}"));
        System.out.println("execBooleanTask isCN: " + GameAgent.execBooleanTask("{\"func\":\"isCN\"}"));
        System.out.println("execBooleanTask isChinaMobile: " + GameAgent.execBooleanTask("{\"func\":\"isChinaMobile\"}"));
        System.out.println("execStringTask getDeviceId: " + GameAgent.execStringTask("{\"func\":\"getDeviceId\"}"));
        System.out.println("execStringTask getSDCardRootPath: " + GameAgent.execStringTask("{\"func\":\"getSDCardRootPath\"}"));
        agent.activityResult(7, Activity.RESULT_OK, null);
        agent.pause();
        push.pause();

        // Server and channel are set before the login and the records that follow it.
        GameInfo.setServerId("s1");
        GameInfo.setServerName("Server 1");
        GameInfo.setChannelId("official");
        GameInfo.setChannelName("Official");
        CollectManager.onLogin(activity, "player-1");
        CollectManager.onResume(activity);
        CollectManager.recordPayment(activity, "player-1", 6f, "AndGame", "RMB", 60, "order-1", 3);
        CollectManager.recordLevelJoin(activity, "player-1", 3);
        CollectManager.recordLevelLeave(activity, "player-1", 3);
        CollectManager.recordMissionJoin(activity, "player-1", "m-1", "First mission");
        CollectManager.recordMissionLeave(activity, "player-1", "m-1", "First mission");
        CollectManager.recordCoin(activity, "player-1", 120);
        CollectManager.recordConsumption(activity, "player-1", "1003", "bullets", 30, 90);
        CollectManager.onPause(activity);
        CollectManager.onLogout(activity);
        agent.destroy();

        // Waits on the back end for one device_token, two login and one consumption request before
        // anything is printed.
        backEnd.await("device_token", 1);
        backEnd.await("login", 2);
        backEnd.await("consumption", 1);
        // A short pause lets work still running on background threads, such as log writes, finish
        // before the files are read.
        Thread.sleep(300);
        System.out.println("\n== The game's side received (GameJNI):");
        for (String call : ShadowGameJNI.CALLS) {
            System.out.println("  " + call);
        }
        System.out.println("\n== The stand-ins were asked: billing " + BillingSdk.EVENTS + ", ads " + AdSdk.EVENTS
                + ", Umeng " + UmengSdk.EVENTS);
        System.out.println("\n== The game's log:");
        // Only lines logged under the com.dorletor.vector tag are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.dorletor.vector")) {
            System.out.println("  " + item.msg);
        }
        System.out.println("\n== The back end received:");
        for (JSONObject body : backEnd.received()) {
            System.out.println("  " + body);
        }
        // Ngds_All.log gets every logged line with its level letter; Ngds_Update.log gets only
        // upload lines, which is where upload results and device binds are written.
        for (String name : new String[] {"Ngds_All.log", "Ngds_Update.log"}) {
            System.out.println("\n== " + name + ":");
            for (String line : Files.readAllLines(new File(activity.getFilesDir(), name).toPath(), StandardCharsets.UTF_8)) {
                System.out.println("  " + line);
            }
        }
        backEnd.stop();
    }
}
