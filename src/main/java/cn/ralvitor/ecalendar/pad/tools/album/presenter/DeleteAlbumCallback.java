/*
 * Callback for an album delete request from AlbumSubmitPresenter. It logs the album id on success
 * and ignores progress and failure, so nothing reaches the view.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class DeleteAlbumCallback extends CallbackHolder.EmptyCallback {
    /**
     * Used only in the success log message.
     */
    final long albumId;
    final AlbumSubmitPresenter owner;

    DeleteAlbumCallback(AlbumSubmitPresenter owner, long id) {
        super();
        this.owner = owner;
        this.albumId = id;
    }

    @Override
    public void onSuccess(Object object) {
        Logger.log("delete adjust album success, and id is [" + this.albumId + "]");
    }

    @Override
    public void onProgress(Object object) {
    }

    @Override
    public void onFail(Object object) {
    }
}
