/*
 * MusicUploadTask posts this to the main looper when uploadMusic throws an IOException. It closes
 * the progress dialog, shows the failure toast, sets the track's upload status back to 0 and
 * refreshes the music list.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class MusicIoErrorRunnable implements Runnable {
    final MusicUploadTask task;

    MusicIoErrorRunnable(MusicUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.dismissProgressDialog();
        ViewUtils.showToast(task.activity.getApplicationContext(),
                R.string.album_music_upload_failed);
        task.bean.setUploadStatus(0);
        task.activity.musicAdapter.notifyDataSetChanged();
    }
}
