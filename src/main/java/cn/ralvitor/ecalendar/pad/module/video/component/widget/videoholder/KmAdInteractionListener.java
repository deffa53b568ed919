/*
 * Receives native ad interaction callbacks from the TTNativeAd SDK for a KuaiMa ad row. Only a
 * creative click has an effect: it asks the adapter's listener to refresh. Plain clicks and show
 * events are accepted and ignored.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class KmAdInteractionListener implements TTNativeAd.AdInteractionListener {
    final VideoKmAdHolder holder;

    KmAdInteractionListener(VideoKmAdHolder videoKmAdHolder) {
        this.holder = videoKmAdHolder;
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener
    public void onAdClicked(View view, TTNativeAd TTNativeAd) {
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener
    public void onAdCreativeClick(View view, TTNativeAd TTNativeAd) {
        // Both the adapter and its listener are checked for null, so a creative click on a row
        // with no adapter or no listener is dropped silently.
        if (this.holder.videoAdapter != null && this.holder.videoAdapter.getListener() != null) {
            this.holder.videoAdapter.getListener().onRefresh();
        }
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener
    public void onAdShow(TTNativeAd TTNativeAd) {
    }
}
