/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): no ad server, so no ad ever loads. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    /** Nothing to start here: loads answer "no ad" without a server. */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
