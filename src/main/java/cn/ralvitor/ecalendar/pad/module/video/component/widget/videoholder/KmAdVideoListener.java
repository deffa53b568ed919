/*
 * Turns playback callbacks from a VideoPlayView into video event reports on the KuaiMa ad data.
 * Each report carries the current time, an event code, a progress fraction and the duration in
 * whole seconds. On completion it also swaps the row to its completion layout, which
 * VideoReplayClickListener later reverses. Every handler catches any exception and logs only its
 * message, so a failed report or a missing view never reaches the player.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView;

class KmAdVideoListener implements VideoPlayView.VideoPlayListener {
    final VideoKmAdHolder adHolder;

    KmAdVideoListener(VideoKmAdHolder videoKmAdHolder, KuaiMaAdData KuaiMaAdData,
                      VideoKmAdHolder videoViewHolder) {
        this.adHolder = videoKmAdHolder;
        this.adData = KuaiMaAdData;
        this.videoAdHolder = videoViewHolder;
    }

    final KuaiMaAdData adData;
    final VideoKmAdHolder videoAdHolder;

    @Override // cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView.VideoPlayListener
    public void onVideoComplete() {
        try {
            // 0 and 8 are View.VISIBLE and View.GONE. The completion layout is shown while the ad
            // info and action text are removed from the layout.
            this.videoAdHolder.mVideoCompleteLayout.setVisibility(0);
            this.videoAdHolder.mVideoAdInfoLayout.setVisibility(8);
            this.videoAdHolder.mAdActionTxt.setVisibility(8);
            // Progress is reported as 1.0 on completion. The duration is read in milliseconds and
            // integer-divided, so 65400 ms is sent as 65.
            this.adData.reportVideoEvent(System.currentTimeMillis(), 205, 1.0f, (int) (this.videoAdHolder.mVideoView.getDuration() / 1000L));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override // cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView.VideoPlayListener
    public void onVideoPause() {
        try {
            // Multiplying by 1.0f forces float division, so 30000 ms of 120000 gives 0.25 rather
            // than 0. A zero duration yields NaN or Infinity, not an exception.
            this.adData.reportVideoEvent(System.currentTimeMillis(), 201, (this.videoAdHolder.mVideoView.getCurrentPosition() * 1.0f) / this.videoAdHolder.mVideoView.getDuration(), (int) (this.videoAdHolder.mVideoView.getDuration() / 1000L));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override // cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView.VideoPlayListener
    public void onVideoStart() {
        try {
            // At start, progress and duration are both sent as 0, without reading the view.
            this.adData.reportVideoEvent(System.currentTimeMillis(), 200, 0.0f, 0);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override // cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView.VideoPlayListener
    public void onVideoStop() {
        try {
            // Stop sends the same code and payload as pause, computed the same way.
            this.adData.reportVideoEvent(System.currentTimeMillis(), 201, (this.videoAdHolder.mVideoView.getCurrentPosition() * 1.0f) / this.videoAdHolder.mVideoView.getDuration(), (int) (this.videoAdHolder.mVideoView.getDuration() / 1000L));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
