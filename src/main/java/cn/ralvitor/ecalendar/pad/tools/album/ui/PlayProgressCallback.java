/*
 * Takes the long from onAlbumSelected as the duration and runs a PlayCompleteRunnable with it on
 * the activity's UI thread, whatever thread calls.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.tools.album3.AlbumSelectListener;

class PlayProgressCallback implements AlbumSelectListener {
    final AlbumPreviewActivity activity;

    PlayProgressCallback(AlbumPreviewActivity albumPreviewActivity) {
        this.activity = albumPreviewActivity;
    }

    @Override
    public void onAlbumSelected(long j) {
        this.activity.runOnUiThread(new PlayCompleteRunnable(this, j));
    }
}
