/*
 * Makes a reward-video load lead straight to a show; showRewardVideo creates it with the activity
 * and the caller's RewardAdCallback. When the ad loads, it is shown at once and the callback gets
 * onStart. A load error is logged and reported as onFail with only the message, without the code.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import base.util.log.Logger;

class RewardVideoLoadAdapter implements VideoAdLoader.RewardVideoLoadListener {
    final VideoAdLoader loader;
    final Activity activity;
    final VideoAdLoader.RewardAdCallback callback;

    RewardVideoLoadAdapter(VideoAdLoader loader, Activity activity, VideoAdLoader.RewardAdCallback callback) {
        this.loader = loader;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int code, String message) {
        Logger.error("Get reward video ad error is [" + code + "] [" + message + "]");
        if (callback != null) {
            callback.onFail(message);
        }
    }

    @Override
    public void onLoaded(TTRewardVideoAd ad) {
        // The show is requested before onStart is called, so the interaction listener is already
        // attached when onStart runs.
        loader.showRewardAd(activity, ad, callback);
        if (callback != null) {
            callback.onStart();
        }
    }
}
