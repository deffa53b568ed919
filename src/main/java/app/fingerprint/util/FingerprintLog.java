/*
 * Wraps Android logging under one tag, emitting debug and error messages only while the enabled
 * flag, initially false, is true.
 */
package app.fingerprint.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class FingerprintLog {
    private static boolean enabled = false;

    public static void logDebug(String msg) {
        if (enabled) {
            Log.d("deviceFingerprint", msg);
        }
    }

    public static void logError(String error) {
        if (enabled) {
            Log.e("deviceFingerprint", error);
        }
    }
}
