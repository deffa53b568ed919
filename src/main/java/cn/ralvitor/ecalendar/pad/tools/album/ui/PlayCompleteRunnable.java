/*
 * UI-thread step that shows playback as ended. It stops the progress timer, sets the current-time
 * label to the given duration and switches imgStop to the play icon. It also reveals the
 * fragment's pre_img when both the fragment and pre_img exist.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import cn.ralvitor.padcalendar.R;

class PlayCompleteRunnable implements Runnable {
    final long duration;
    final PlayProgressCallback callback;

    PlayCompleteRunnable(PlayProgressCallback playProgressCallback, long j) {
        this.callback = playProgressCallback;
        this.duration = j;
    }

    @Override
    public void run() {
        this.callback.activity.stopProgressUpdate();
        this.callback.activity.tvCurrentTime.setText(AlbumPreviewActivity.formatTime(this.duration));
        this.callback.activity.imgStop.setImageResource(R.drawable.publish_button_play);
        if (this.callback.activity.currentFragment != null && this.callback.activity.currentFragment.pre_img != null) {
            this.callback.activity.currentFragment.pre_img.setVisibility(View.VISIBLE);
        }
    }
}
