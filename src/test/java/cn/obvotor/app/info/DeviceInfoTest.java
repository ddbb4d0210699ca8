/*
 * Checks that GeneralConfigStore builds the device id once, keeps it in preferences even when the
 * phone's ids change, and returns null for a null context. Also checks that AppInfoUtils reports
 * network state, app name and version, with false or null for a null context.
 */
package cn.obvotor.app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import cn.obvotor.module.collect.core.config.GeneralConfigStore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Drops the cached store so each test starts from a new GeneralConfigStore.
        Singletons.clear(GeneralConfigStore.class, "instance");
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theDeviceIdIsMadeOnceFromTheMacAndPhoneIdsAndKept() throws Exception {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setDeviceId("865000000000001");

        // The first load computes the id and saves it.
        String deviceId = GeneralConfigStore.getInstance(context).loadDeviceId(context);

        // Wi-Fi MAC 02:00:00:00:00:00 in decimal, the fixed number, the subscriber id, the device id
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(
                "2199023255552261594956635395460001234567890865000000000001".getBytes(StandardCharsets.UTF_8));
        // Two lowercase hex digits per byte: 64 characters for SHA-256's 32 bytes.
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), deviceId);

        // A new subscriber id after the first load leaves the id unchanged, because it comes back
        // from the ngds_general_config preferences under device_id.
        shadowOf(tm).setSubscriberId("460009999999999");
        assertEquals(deviceId, GeneralConfigStore.getInstance(context).loadDeviceId(context));
        assertEquals(deviceId, context.getSharedPreferences("ngds_general_config", 0).getString("device_id", null));
        assertNull(GeneralConfigStore.getInstance(context).loadDeviceId(null));
    }

    @Test
    public void appInfoComesFromTheNetworkAndTheManifest() {
        // Robolectric starts with an active network; clearing it makes the check false.
        assertTrue(AppInfoUtils.isNetworkAvailable(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppInfoUtils.isNetworkAvailable(context));
        assertFalse(AppInfoUtils.isNetworkAvailable(null));

        assertEquals("Vector", AppInfoUtils.getAppName(context));
        assertEquals("1.2.0", AppInfoUtils.getAppVersionName(context));
        assertNull(AppInfoUtils.getAppName(null));
        assertNull(AppInfoUtils.getAppVersionName(null));
    }
}
