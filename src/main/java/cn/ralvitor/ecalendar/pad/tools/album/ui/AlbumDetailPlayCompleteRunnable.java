/*
 * Restores the idle look of the detail screen after a video ends. It shows the banner, mask and
 * replay icon, hides the progress bar and sets videoPaused. On a first play, marked in
 * preferences, it also scrolls to the top and shows the guide.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import cn.ralvitor.padcalendar.R;

class AlbumDetailPlayCompleteRunnable implements Runnable {
    final NewAlbumDetailActivity activity;

    AlbumDetailPlayCompleteRunnable(NewAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setUsedMusicVisible(true);
        activity.play_progressBar.setVisibility(View.GONE);

        activity.imgBanner.setVisibility(View.VISIBLE);
        activity.img_status.setVisibility(View.VISIBLE);
        activity.img_status.setImageResource(R.drawable.video_button_again);
        activity.img_zhezhao.setVisibility(View.VISIBLE);
        activity.videoPaused = true;

        // The guide is shown only on the first play, after the scroll view is reset to the
        // top.
        if (activity.preferences.isAlbumIsFirstPlay()) {
            activity.scroll_view.scrollTo(0, 0);
            activity.showFirstPlayGuide();
        }
    }
}
