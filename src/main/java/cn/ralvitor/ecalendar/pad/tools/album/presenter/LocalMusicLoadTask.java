/*
 * Loads the local music list on a worker thread, marks each local track that also appears in the
 * cached music list, and posts the merged list to the main thread for LocalMusicResultTask.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;

import java.util.List;

class LocalMusicLoadTask implements Runnable {
    final LocalMusicPresenter owner;

    LocalMusicLoadTask(LocalMusicPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public void run() {
        //加载本地数据
        List<MusicBean> localMusic = owner.mModel.queryLocalMusic();
        List<MusicBean> uploadMusic = owner.mModel.loadCachedMusic(0);

        // Tracks match by id, and a match gets upload status 2 and the cached track's URL. The
        // inner loop does not stop at a match, so the last cached entry with that id wins.
        // localMusic must be non-null whenever the cached list is non-empty.
        if (uploadMusic != null && uploadMusic.size() > 0) {
            for (MusicBean music : localMusic) {
                for (int j = 0; j < uploadMusic.size(); j++) {
                    if (music.getId() == uploadMusic.get(j).getId()) {
                        music.setUploadStatus(2);
                        music.setMusicUrl(uploadMusic.get(j).getMusicUrl());
                    }
                }
            }
        }
        // Views may only be touched on the main thread, so the result is posted through a Handler
        // on the main looper.
        Handler mMainHandler = new Handler(Looper.getMainLooper());
        mMainHandler.post(new LocalMusicResultTask(this, localMusic));
    }
}
