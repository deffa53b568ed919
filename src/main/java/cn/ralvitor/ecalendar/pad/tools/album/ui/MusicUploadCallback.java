/*
 * Carries MediaUploader's results back to the main thread. Each outcome posts a fail or success
 * runnable through the task's main-looper handler, so their view updates run on the UI thread
 * whichever thread reports.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.os.Handler;

import cn.ralvitor.ecalendar.pad.manager.MediaUploader;

class MusicUploadCallback implements MediaUploader.UploadCallback {
    final MusicUploadTask outer;
    final Handler handler;

    MusicUploadCallback(MusicUploadTask outer, Handler handler) {
        this.outer = outer;
        this.handler = handler;
    }

    @Override
    public void onFailure() {
        handler.post(new MusicUploadFailRunnable(this));
    }

    @Override
    public void onSuccess() {
        handler.post(new MusicUploadSuccessRunnable(this));
    }
}
