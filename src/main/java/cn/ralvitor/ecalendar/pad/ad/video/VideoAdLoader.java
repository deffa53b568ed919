/*
 * Loads ads from the ad SDK for video screens in two flows. Draw-feed ads are requested three at a
 * time. DrawFeedAdListener fills drawAds, hands the first ad to the callback set with
 * setDrawListener and keeps the rest queued, so later loadDrawAd calls are answered from the queue
 * without a new request. Reward videos are loaded on each call, and showRewardVideo links load,
 * show and the caller's RewardAdCallback through RewardVideoLoadAdapter and
 * RewardInteractionAdapter.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

import android.app.Activity;
import android.content.Context;

import cn.ralvitor.ecalendar.pad.tools.life.ads.AdSdkManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

public class VideoAdLoader {
    private Context context;
    /**
     * Shared with DrawFeedAdListener, which replaces its contents with each new batch.
     */
    List<TTDrawFeedAd> drawAds;
    /**
     * Should be set before loadDrawAd, because an ad taken from the queue while this is null is
     * removed and lost.
     */
    DrawAdCallback drawListener;

    private TTAdNative adNative;

    public VideoAdLoader(Context context) {
        this.context = context;
        drawAds = new ArrayList<>();
        adNative = AdSdkManager.getAdManager().createAdNative(context.getApplicationContext());
    }

    /**
     * A null ad is skipped quietly, but RewardVideoLoadAdapter still calls onStart afterwards.
     */
    void showRewardAd(Activity activity, TTRewardVideoAd ad, RewardAdCallback callback) {
        if (ad != null) {
            ad.setRewardAdInteractionListener(new RewardInteractionAdapter(this, callback));
            ad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }
    }

    public void setDrawListener(DrawAdCallback listener) {
        this.drawListener = listener;
    }

    /**
     * Example: with an empty queue, a request for three ads is sent. If three come back, one is
     * delivered and two stay queued, so the next two calls return at once and the third sends a
     * new request.
     */
    public void loadDrawAd(String id) {
        // Serve a previously loaded ad before requesting new ones
        if (drawAds != null && !drawAds.isEmpty()) {
            TTDrawFeedAd ad = drawAds.get(0);
            if (drawListener != null) {
                drawListener.onLoaded(ad);
            }
            drawAds.remove(ad);
            return;
        }

        AdSlot slot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(3)
                .build();
        adNative.loadDrawFeedAd(slot, new DrawFeedAdListener(this));
    }

    public void loadRewardVideoAd(String id, int orientation, RewardVideoLoadListener listener) {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user123")
                .setOrientation(orientation)
                .build();
        if (listener != null) {
            // onStart fires before the request is sent, and the result comes back later through
            // RewardVideoAdListener.
            listener.onStart();
        }
        adNative.loadRewardVideoAd(slot, new RewardVideoAdListener(this, listener));
    }

    public void showRewardVideo(Activity activity, String id, RewardAdCallback callback) {
        // Always requests a vertical reward video.
        loadRewardVideoAd(id, TTAdConstant.VERTICAL, new RewardVideoLoadAdapter(this, activity, callback));
    }

    public interface RewardAdCallback {
        void onStart();

        void onFail(String msg);

        void onClose();
    }

    public interface RewardVideoLoadListener {
        void onStart();

        void onError(int code, String msg);

        void onLoaded(TTRewardVideoAd ad);
    }

    public interface DrawAdCallback {
        void onLoaded(TTDrawFeedAd ad);
    }
}
