/*
 * Encodes each byte as two lowercase hex digits, high nibble first, and decodes pairs back into
 * bytes.
 */
package cn.obvotor.sdk.common.info.codec;

/**
 * byte[] 与十六进制字符串之间的编码
 */
public class ByteEncoder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends, so the mask is needed: byte -91 (0xa5) shifts to -6, masking
            // gives 10, 'a'; the low nibble is 5, giving "a5".
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    public static byte[] decode(String hex) {
        // An odd length drops the last character; a non-hex pair throws NumberFormatException;
        // "a5" parses to 165 and the cast gives -91.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
