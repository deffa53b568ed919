package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.widget.SeekBar;

import video.movieous.droid.player.ui.widget.VideoView;

/**
 * Keeps the latest progress and whether a user drag produced it, so the value can be applied once
 * the touch ends.
 */
class AlbumPreviewSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AlbumPreviewActivity activity;
    int progress;
    boolean fromUser;

    AlbumPreviewSeekListener(AlbumPreviewActivity albumPreviewActivity) {
        this.activity = albumPreviewActivity;
        this.progress = 0;
        this.fromUser = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
        // Updates from the progress timer leave the time label alone; only drags change it.
        if (fromUser) {
            this.activity.tvCurrentTime.setText(AlbumPreviewActivity.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The progress timer stays cancelled while the thumb is being dragged.
        activity.stopProgressUpdate();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the last change came from the user. The timer restarts only if the
        // fragment and its video view both exist, or, when nothing moved, if the video plays.
        if (this.fromUser) {
            PlayVideoFragment fragment = this.activity.currentFragment;
            if (fragment != null) {
                VideoView videoView = fragment.mVideoView;
                if (videoView != null) {
                    videoView.seekTo(this.progress);
                    this.activity.startProgressUpdate();
                }
            }
        } else if (this.activity.isPlaying) {
            this.activity.startProgressUpdate();
        }
    }
}
