/*
 * Stand-in for the Shuzilm device-id SDK (cn.shuzilm.core, not served). The id comes from the
 * vendor's server, which is not reachable here, so every query answers with no id.
 */
package cn.shuzilm.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Main {
    private static final Map<String, String> CONFIG = new HashMap<>();

    public static void init(Context context, String key) {
        CONFIG.put("key", key);
    }

    public static void setConfig(String name, String value) {
        CONFIG.put(name, value);
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        listener.handler(null);
    }
}
