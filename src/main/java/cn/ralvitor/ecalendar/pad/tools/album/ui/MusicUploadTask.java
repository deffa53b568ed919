/*
 * Uploads one MusicBean for LocalMusicSelectActivity. run hands the bean to a MediaUploader with a
 * MusicUploadCallback. The uploader's results, and any JSON or IO exception thrown by uploadMusic,
 * each become a runnable posted to the main looper, which updates the activity and the bean's
 * upload status.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.manager.MediaUploader;

import java.io.IOException;

import org.json.JSONException;

class MusicUploadTask implements Runnable {

    final LocalMusicSelectActivity activity;
    final MusicBean bean;

    MusicUploadTask(LocalMusicSelectActivity activity, MusicBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        // The handler is bound to the main looper whatever thread calls run, so every posted
        // runnable touches views on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        MediaUploader uploader = new MediaUploader(activity.getApplicationContext());
        try {
            uploader.uploadMusic(bean, new MusicUploadCallback(this, handler));
        } catch (JSONException e) {
            e.printStackTrace();
            handler.post(new MusicJsonErrorRunnable(this));
        } catch (IOException e) {
            e.printStackTrace();
            handler.post(new MusicIoErrorRunnable(this));
        }
    }

}
