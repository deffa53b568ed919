/*
 * Passes video player events to a VideoGuideView by toggling its loading, play, replay, network
 * and volume views. On prepare, it starts playback, seeks to a saved position and records the
 * duration.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.life.video.VideoPlayerListener;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayer;

class VideoGuideCallback implements VideoPlayerListener {
    final VideoGuideView view;

    VideoGuideCallback(VideoGuideView view) {
        this.view = view;
    }

    @Override
    public void onMediaSeekComplete() {
    }

    @Override
    public void showLoading() {
        view.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        view.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMediaCompletion() {
        // Reports the duration stored when the video was prepared, then resets the player.
        view.reportPlayTime(view.totalDuration);
        VideoPlayer.getInstance().resetPlayer();
        view.finishedPlaying = true;
        view.playButton.setVisibility(View.GONE);
        view.againLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMediaPrepared() {
        // currentPosition ends up equal to listPosition, for example 0 for a fresh start or 5000
        // when resuming.
        if (view.listPosition == 0) {
            view.currentPosition = 0;
        } else {
            view.currentPosition = view.listPosition;
        }
        view.playButton.setVisibility(View.GONE);
        view.loadingLayout.setVisibility(View.GONE);
        view.imageBg.setVisibility(View.GONE);
        view.againLayout.setVisibility(View.GONE);
        view.layout4g.setVisibility(View.GONE);
        view.volumeButton.setVisibility(View.VISIBLE);
        VideoPlayer.getInstance().startPlayback();
        // The seek follows startPlayback. Clearing listPosition afterwards makes the next prepare
        // start from the beginning.
        if (view.listPosition != 0) {
            VideoPlayer.getInstance().seekTo(view.listPosition);
            view.listPosition = 0;
        }
        // Read after start. This is the value onMediaCompletion later reports.
        view.totalDuration = VideoPlayer.getInstance().getDuration();
        view.adjustVideoTransform();
    }

    @Override
    public void onMediaError() {
        // Only the player is reset. The views keep whatever state they had when the error arrived.
        VideoPlayer.getInstance().resetPlayer();
    }
}
