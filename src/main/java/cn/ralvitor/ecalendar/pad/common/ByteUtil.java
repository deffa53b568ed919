package cn.ralvitor.ecalendar.pad.common;

import android.util.Base64;

/** Turns request data (an auth JSON) into the Base64 text the servers expect. */
public class ByteUtil {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] data) {
        return encode(data);
    }

    public static String encrypt(byte[] data) {
        return encode(data);
    }
}
