/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): no ad server, so no ad ever loads. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    public static final int NO_AD = 20001;

    TTAdManager() {
    }

    /** An ad loader whose every request answers "no ad" on the main thread. */
    public TTAdNative createAdNative(Context context) {
        // The context is ignored, and each load posts onError(NO_AD) to the main looper, so no
        // load or cached callback ever fires here, unlike the real SDK, which requests ads from
        // its server.
        return new TTAdNative() {
            @Override
            public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, "no ad for " + slot.getCodeId());
                    }
                });
            }

            @Override
            public void loadDrawFeedAd(final AdSlot slot, final DrawFeedAdListener listener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, "no ad for " + slot.getCodeId());
                    }
                });
            }

            @Override
            public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, "no ad for " + slot.getCodeId());
                    }
                });
            }
        };
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
