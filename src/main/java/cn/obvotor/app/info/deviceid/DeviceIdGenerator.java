/*
 * Builds a stable device identifier by joining four values as text: the Wi-Fi MAC as a number, a
 * fixed constant, the SIM subscriber id and the phone's device id. It hashes that text with
 * SHA-256. The MAC is read first, with a brief Wi-Fi toggle if Wi-Fi is off, and is then polled
 * once a second for up to ten seconds, so generateDeviceId can block for about ten seconds.
 * Hashing goes through shared MessageDigest instances that are guarded by the class lock in
 * digestRange.
 */
package cn.obvotor.app.info.deviceid;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdGenerator {
    /**
     * These digests are shared across calls. digestRange holds the class's lock and resets one
     * before each use, so a digest holds state only within a single call.
     */
    private static MessageDigest md5Digest = createDigest("MD5");
    private static MessageDigest sha1Digest = createDigest("SHA-1");
    private static MessageDigest sha256Digest = createDigest("SHA-256");

    public static final String generateDeviceId(Context ctx) {

        // bluetooth_mac is never read from hardware. This constant is appended as is on every
        // call.
        long wifi_mac, bluetooth_mac = 261594956635395L;
        String imsi = "";

        WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        String wifi_mac_s = getMacAddressWithWifiToggle(wm);

        // wait up to 10 seconds for the MAC address to become available
        int retry = 0;
        // Retries use getMacAddress, not the toggling variant, so Wi-Fi is switched at most once
        // per call. If the MAC never appears, the loop sleeps ten times, about 10 s in total.
        while( (wifi_mac_s == null) && (retry < 10)) {
            retry ++;
            SystemClock.sleep(1000);
            wifi_mac_s = getMacAddress(wm);
        }

        if (wifi_mac_s == null) {
            // Fallback when no MAC was found: a fixed number, so the id stays the same between runs.
            wifi_mac = 85630143408287L;
        } else {
            // Stripping the colons lets the hex digits parse as one number. For example,
            // "00:11:22:33:44:55" becomes "001122334455", which parses as 0x001122334455; twelve
            // hex digits always fit in a long.
            wifi_mac_s = wifi_mac_s.replaceAll(":","");
            wifi_mac = Long.parseLong(wifi_mac_s, 16);
        }

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Missing ids become empty strings, so the joined text never contains the word "null".
        imsi = (tm.getSubscriberId() == null) ? "" : tm.getSubscriberId();
        String deviceId = (tm.getDeviceId() == null) ? "" : tm.getDeviceId();

        final StringBuilder buffer = new StringBuilder();
        // The long values are appended in decimal with no separators between any of the four
        // parts.
        buffer.append(wifi_mac);
        buffer.append(bluetooth_mac);
        buffer.append(imsi);
        buffer.append(deviceId);

        byte[] hash = computeSha256(ByteConverter.stringToBytes(buffer.toString()));
        return ByteConverter.bytesToString(hash);
    }

    public static String getMacAddress(WifiManager wm) {
        return wm.getConnectionInfo().getMacAddress();
    }

    public static String getMacAddressWithWifiToggle(WifiManager wm) {
        WifiInfo wi = wm.getConnectionInfo();
        String s = wi.getMacAddress();
        // Wi-Fi is switched on and straight back off only when no MAC was found and Wi-Fi is off.
        // If Wi-Fi is already on, the first reading is returned even when it is null.
        if ((s == null) && (!wm.isWifiEnabled())) {
            wm.setWifiEnabled(true);
            wm.setWifiEnabled(false);
            wi = wm.getConnectionInfo();
            s = wi.getMacAddress();
        }
        return s;
    }

    public static final byte[] computeSha256(byte[] bytes) {
        return digest("SHA-256", bytes);
    }

    private static final byte[] digest(String algorithm, byte[] toBytes) {
        return digestRange(algorithm, toBytes, 0, toBytes.length);
    }

    /**
     * Rejects null arguments and any range outside the array. With from = 0 and to = data.length,
     * an empty array fails the to <= 0 check and throws ArrayIndexOutOfBoundsException. Algorithm
     * names match case-insensitively, so "sha-256" selects the shared SHA-256 digest, and any
     * other name throws IllegalArgumentException.
     */
    private static final synchronized byte[] digestRange(String algorithm, byte[] data, int from, int to) {
        if ((data == null) || (algorithm == null)) {
            throw new NullPointerException();
        } else if ((data.length < to) || (to <= 0) || (from < 0) || (from >= to)) {
            throw new ArrayIndexOutOfBoundsException();
        }

        MessageDigest digest;
        String name = algorithm.toUpperCase();
        if ("MD5".equals(name)) {
            digest = md5Digest;
        } else if ("SHA-1".equals(name)) {
            digest = sha1Digest;
        } else if ("SHA-256".equals(name)) {
            digest = sha256Digest;
        } else {
            throw new IllegalArgumentException();
        }

        digest.reset();
        digest.update(data, from, to);
        return digest.digest();
    }

    /**
     * Returns null when the platform lacks the algorithm, which leaves the matching static field
     * null.
     */
    private static final MessageDigest createDigest(String algorithm) {
        MessageDigest result = null;

        try {
            result = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {}

        return result;
    }
}
