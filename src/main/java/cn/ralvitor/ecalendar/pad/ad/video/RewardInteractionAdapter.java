/*
 * Connects the SDK's reward-video interaction events to the app's RewardAdCallback;
 * VideoAdLoader.showRewardAd attaches it before an ad is shown. Only the close event is forwarded.
 * The show, bar click, completion, video error, reward and skip events are received and ignored.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardInteractionAdapter implements TTRewardVideoAd.RewardAdInteractionListener {
    final VideoAdLoader loader;
    final VideoAdLoader.RewardAdCallback callback;

    RewardInteractionAdapter(VideoAdLoader loader, VideoAdLoader.RewardAdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onAdClose() {
        // A null callback is allowed, and then the close event is dropped.
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardVerify(boolean verify, int count, String name, int code, String message) {

    }

    @Override
    public void onRewardArrived(boolean verify, int amount, Bundle bundle) {

    }

    @Override
    public void onSkippedVideo() {

    }
}
