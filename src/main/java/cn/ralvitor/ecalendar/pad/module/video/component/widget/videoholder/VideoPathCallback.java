/*
 * Receives a fetched play URL for a video row. A non-blank URL is written to the VideoBean and set
 * on the row's video view. Playback then starts only if this row is the adapter's playing position
 * and canPlay allows it. A failed request changes nothing.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoPathBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

class VideoPathCallback extends DataCallbacks.ResultCallback {
    final VideoPlayHolder holder;

    VideoPathCallback(VideoPlayHolder videoPlayHolder, VideoBean VideoBean) {
        this.holder = videoPlayHolder;
        this.videoBean = VideoBean;
    }

    final VideoBean videoBean;

    @Override // cn.ralvitor.ecalendar.pad.common.http.CallbackHolder.EmptyCallback, cn.ralvitor.ecalendar.pad.common.http.CallbackHolder
    public void onFail(Object fail) {
    }

    @Override // cn.ralvitor.ecalendar.pad.common.http.CallbackHolder.EmptyCallback, cn.ralvitor.ecalendar.pad.common.http.CallbackHolder
    public void onSuccess(Object success) {
        if (success != null) {
            // The non-null result is cast without a check, so a different result type throws
            // ClassCastException.
            VideoPathBean videoPathBean = (VideoPathBean) success;
            // A missing data object or a blank URL skips every update.
            if (videoPathBean.data != null && !StringUtils.isBlank(videoPathBean.data.url)) {
                String url = videoPathBean.data.url;
                // The bean is updated before the view, so a later rebind reads the new URL from
                // the bean.
                this.videoBean.play_url = url;
                this.holder.mVideoView.setVideoPath(url);
                // Rows that are not at the playing position get the new path but do not start
                // playing.
                if (this.holder.videoAdapter != null && this.holder.videoAdapter.getPlayingPosition() == this.holder.getAdapterPosition()) {
                    // canPlay can still block playback.
                    if (!this.holder.videoAdapter.canPlay()) {
                        return;
                    }
                    Logger.debug("Current video is new video path now, so play this video!");
                    // startPlay tells the fragment through the state listener it bound to this row.
                    this.holder.mVideoView.startPlay();
                }
            }
        }
    }
}
