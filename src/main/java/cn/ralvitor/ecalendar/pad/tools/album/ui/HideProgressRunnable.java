/*
 * Switches the detail screen to its ready state: it hides the used-music line, the loading view
 * and the banner, then sets the activity's videoReady flag.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final NewAlbumDetailActivity activity;

    HideProgressRunnable(NewAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setUsedMusicVisible(false);
        activity.loading.setVisibility(View.GONE);
        activity.imgBanner.setVisibility(View.GONE);
        activity.videoReady = true;
    }

}
