/*
 * Takes each batch of draw-feed ads from the ad SDK, puts it into the loader's shared drawAds list
 * in place of any earlier batch, and passes the first ad to the loader's drawListener. Later
 * loadDrawAd calls use up the rest of the batch. An error is only logged, so drawListener hears
 * nothing when a load fails.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.ArrayList;
import java.util.List;

import base.util.log.Logger;

class DrawFeedAdListener implements TTAdNative.DrawFeedAdListener {
    final VideoAdLoader loader;

    DrawFeedAdListener(VideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> List) {
        if (loader.drawAds == null) {
            loader.drawAds = new ArrayList<>();
        }
        // Clearing first means a batch replaces the queue. For example, if 3 ads arrive, 2 stay
        // queued once the first is handed out.
        loader.drawAds.clear();
        loader.drawAds.addAll(List);
        // Hand out the first ad and keep the rest for later requests
        if (loader.drawAds != null && !loader.drawAds.isEmpty()) {
            TTDrawFeedAd ad = loader.drawAds.get(0);
            if (loader.drawListener != null) {
                loader.drawListener.onLoaded(ad);
            }
            // The ad is removed even when no drawListener is set, so in that case the first ad of
            // the batch is lost.
            loader.drawAds.remove(ad);
        }
    }

    @Override
    public void onError(int code, String message) {
        Logger.error("get draw native video error code is [" + code + "] msg is [" + message + "]");
    }
}
