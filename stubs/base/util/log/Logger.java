package base.util.log;

import android.util.Log;

/**
 * Stands in for the app's logging facade (imported under several package names, and obfuscated as
 * b.b.c.f_2): a thin layer over android.util.Log with only the static methods the code calls.
 */
public final class Logger {
    private static String tag = "Logger";
    private static boolean debug = true;

    private Logger() {
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void logError(String msg) {
        error(msg);
    }
}
