/* Stand-in for the one-key login SDK's log helper (ShanYan utils, not served): writes to android.util.Log. */
package com.chuanglan.shanyan_sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part).append(' ');
        }
        return text.toString().trim();
    }
}
