package cn.com.brivotia.nscrypto.netsign.crypto.util;

/**
 * Base64 text of bytes and back; decode skips line breaks.
 */
public class Base64 {
    public static String encode(byte[] bs) {
        return java.util.Base64.getEncoder().encodeToString(bs);
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
