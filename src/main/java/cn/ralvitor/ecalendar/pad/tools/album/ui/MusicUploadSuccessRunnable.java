/*
 * Handles a successful music upload on the main thread, reaching the activity and track through
 * the callback's task. It closes the progress dialog, shows the success toast, sets the track's
 * upload status to 2 and refreshes the list.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.tools.albumcore.support.event.MusicUploadSuccessEvent;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

class MusicUploadSuccessRunnable implements Runnable {
    final MusicUploadCallback callback;

    MusicUploadSuccessRunnable(MusicUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.outer.activity.dismissProgressDialog();
        ViewUtils.showToast(callback.outer.activity.getApplicationContext(),
                R.string.album_music_upload_success);
        callback.outer.bean.setUploadStatus(2);
        callback.outer.activity.musicAdapter.notifyDataSetChanged();
        // The event is posted last, after the local list already shows status 2, so EventBus
        // subscribers hear of the upload only once this screen is updated.
        EventBus.getDefault().post(new MusicUploadSuccessEvent());
    }
}
