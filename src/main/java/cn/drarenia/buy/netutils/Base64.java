package cn.drarenia.buy.netutils;

/**
 * Standard Base64 (android.util.Base64): decode accepts line breaks, encode writes none.
 */
public class Base64 {

    private Base64() {
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
