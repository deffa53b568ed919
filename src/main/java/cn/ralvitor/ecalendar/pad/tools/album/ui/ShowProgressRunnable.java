/*
 * Makes the detail activity's used-music line visible again by calling setUsedMusicVisible(true).
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

class ShowProgressRunnable implements Runnable {
    final NewAlbumDetailActivity activity;

    ShowProgressRunnable(NewAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setUsedMusicVisible(true);
    }
}
