/*
 * Passes the SDK's reward-video load result on to a VideoAdLoader.RewardVideoLoadListener. A
 * loaded ad goes to onLoaded, and a load error's code and message go to onError. Both cache
 * notifications are ignored, so the listener reacts to the load itself and not to caching.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardVideoAdListener implements TTAdNative.RewardVideoAdListener {
    final VideoAdLoader loader;
    final VideoAdLoader.RewardVideoLoadListener listener;

    RewardVideoAdListener(VideoAdLoader loader, VideoAdLoader.RewardVideoLoadListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        // With a null listener, both forwarded events do nothing.
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        if (listener != null) {
            listener.onLoaded(ttRewardVideoAd);
        }
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

    }
}
