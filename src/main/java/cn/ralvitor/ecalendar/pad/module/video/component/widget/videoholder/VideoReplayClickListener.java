/*
 * Replays a finished KuaiMa video ad when its replay control is clicked. It first restores the
 * layouts that onVideoComplete swapped: the completion layout is removed, and the ad info and
 * action text are shown again. It then calls replay on the row's video view.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;

class VideoReplayClickListener implements View.OnClickListener {
    final VideoKmAdHolder holder;

    VideoReplayClickListener(VideoKmAdHolder videoKmAdHolder, VideoKmAdHolder videoViewHolder) {
        this.holder = videoKmAdHolder;
        this.replayHolder = videoViewHolder;
    }

    final VideoKmAdHolder replayHolder;

    @Override
    public void onClick(View view) {
        // 8 and 0 are View.GONE and View.VISIBLE, the exact reverse of the completion handler's
        // changes.
        this.replayHolder.mVideoCompleteLayout.setVisibility(8);
        this.replayHolder.mVideoAdInfoLayout.setVisibility(0);
        this.replayHolder.mAdActionTxt.setVisibility(0);
        this.replayHolder.mVideoView.replay();
    }
}
