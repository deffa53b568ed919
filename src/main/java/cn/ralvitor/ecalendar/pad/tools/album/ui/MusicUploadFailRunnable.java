/*
 * Handles on the main thread a failure that the uploader reports through its callback, reaching
 * the activity and track through the callback's task. It closes the progress dialog, shows the
 * failure toast, resets the upload status to 0 and refreshes the list.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class MusicUploadFailRunnable implements Runnable {

    final MusicUploadCallback callback;

    MusicUploadFailRunnable(MusicUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.outer.activity.dismissProgressDialog();
        ViewUtils.showToast(callback.outer.activity.getApplicationContext(),
                R.string.album_music_upload_failed);
        callback.outer.bean.setUploadStatus(0);
        callback.outer.activity.musicAdapter.notifyDataSetChanged();
    }

}
