/*
 * Requests previously uploaded photos through AlbumApi, passing the local id and a fixed second
 * argument of 0xC8, and lets HistoryUploadCallback deliver the result to the view; clear cancels
 * that request.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import android.annotation.SuppressLint;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.UploadPhotoView;

/**
 * 历史上传照片处理器
 */
public class HistoryUploadPresenter implements Cache {
    public static final String CACHE_KEY_HISTORY_UPLOAD = "HISTORY_UPLOAD_CACHE";
    UploadPhotoView mView;
    private AlbumApi mModel;

    @SuppressLint("UseSparseArrays")
    public HistoryUploadPresenter(UploadPhotoView view) {
        mView = view;
        mModel = new AlbumApi();
    }

    @Override
    public void clear() {
        // Cancels the history photo request started through this presenter.
        mModel.cancelHistoryPhotos();
    }

    public void requestHistoryPhotosList(long localId) {
        // Each call starts a separate request with its own HistoryUploadCallback bound to this
        // presenter.
        mModel.fetchHistoryPhotos(localId, 0xC8, new HistoryUploadCallback(this));
    }

}
