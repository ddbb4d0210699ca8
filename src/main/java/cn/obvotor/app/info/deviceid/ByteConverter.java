/*
 * Turns text into UTF-8 bytes and bytes into lowercase hex, so the round trip gives hex: "ab"
 * becomes "6162".
 */
package cn.obvotor.app.info.deviceid;

import cn.obvotor.sdk.common.info.codec.ByteEncoder;

import java.nio.charset.StandardCharsets;

public class ByteConverter {

    public static byte[] stringToBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] bytes) {
        return ByteEncoder.encode(bytes);
    }
}
