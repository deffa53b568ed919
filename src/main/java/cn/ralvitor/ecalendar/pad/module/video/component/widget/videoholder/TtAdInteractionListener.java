/*
 * Receives TTNativeAd SDK interaction callbacks for a TT ad row. A creative click asks the
 * adapter's listener to refresh. Plain clicks and show events are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class TtAdInteractionListener implements TTNativeAd.AdInteractionListener {
    final VideoTtAdHolder holder;

    TtAdInteractionListener(VideoTtAdHolder videoTtAdHolder) {
        this.holder = videoTtAdHolder;
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener
    public void onAdClicked(View view, TTNativeAd TTNativeAd) {
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener
    public void onAdCreativeClick(View view, TTNativeAd TTNativeAd) {
        // The adapter and its listener may each be null. In either case the creative click
        // triggers nothing.
        if (this.holder.videoAdapter != null && this.holder.videoAdapter.getListener() != null) {
            this.holder.videoAdapter.getListener().onRefresh();
        }
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener
    public void onAdShow(TTNativeAd TTNativeAd) {
    }
}
