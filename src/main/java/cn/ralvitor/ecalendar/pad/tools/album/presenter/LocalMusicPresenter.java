/*
 * Loads local music for a music list view. getLocalMusicList shows a progress dialog and runs
 * LocalMusicLoadTask on a background pool; LocalMusicResultTask then fills the view or shows the
 * empty state, and dismisses the dialog. mModel and mView are package-private so those tasks can
 * read them.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import android.annotation.SuppressLint;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.MusicListView;

import java.util.concurrent.Executors;

/**
 * 本地音乐处理器
 */
public class LocalMusicPresenter implements Cache {
    AlbumApi mModel;

    MusicListView mView;

    @SuppressLint("UseSparseArrays")
    public LocalMusicPresenter(MusicListView view) {
        mView = view;
        mModel = new AlbumApi();
    }

    /**
     * Cancels the music list, music type and history photo requests.
     */
    @Override
    public void clear() {
        mModel.cancelMusicList();
        mModel.cancelMusicType();
        mModel.cancelHistoryPhotos();
    }

    public void getLocalMusicList() {
        mView.showProgressDialog();
        Executors.newCachedThreadPool().execute(new LocalMusicLoadTask(this));
    }

}
