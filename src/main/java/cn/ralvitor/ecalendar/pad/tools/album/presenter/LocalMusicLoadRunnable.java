/*
 * Loads cached music off the main thread for MusicPresenter and posts the result to the main
 * looper as a LocalMusicPostRunnable.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 搜集本地音乐的子线程
 *
 */
class LocalMusicLoadRunnable implements Runnable {

    final MusicPresenter presenter;

    LocalMusicLoadRunnable(MusicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        List result = presenter.mModel.loadCachedMusic(1);
        // Android views may only be touched on the main thread, so the list is handed over through
        // a main-looper Handler.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new LocalMusicPostRunnable(this, result));
    }
}
