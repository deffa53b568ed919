package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import de.greenrobot.event.EventBus;
import base.util.log.Logger;

/**
 * Handles an album save for AlbumEditPresenter. On success it tells the view and reloads the
 * album's details using the id the request returned. It then posts an AlbumChangeEvent on the
 * default EventBus that carries that id and the saved album's cover.
 */
class AlbumSaveCallback extends CallbackHolder.EmptyCallback {

    final AlbumEditPresenter presenter;
    /**
     * The album that was saved; only its cover is read, for the change event.
     */
    final AlbumBean album;

    AlbumSaveCallback(AlbumEditPresenter presenter, AlbumBean album) {
        this.presenter = presenter;
        this.album = album;
    }

    @Override
    public void onSuccess(Object originParam) {
        presenter.mView.dismissProgressDialog();
        presenter.mView.onSaveSuccess();
        // The result is turned into a string first, so a null result requests details for the id
        // "null".
        presenter.requestAlbumDetail("" + originParam);

        // Parsing the id fails on a non-numeric or null result; the exception is then logged and
        // no event is posted, while the detail request above has already gone out.
        try {
            AlbumChangeEvent albumChangeEvent = new AlbumChangeEvent();
            albumChangeEvent.type = -1;
            albumChangeEvent.cover = album.getCover();
            albumChangeEvent.albumId = Integer.parseInt("" + originParam);
            EventBus.getDefault().post(albumChangeEvent);
        }
        catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onFail(Object originParam) {
        if (originParam instanceof String) {
            String message = (String)originParam;
            presenter.mView.showToast(message);
        }
        else {
            presenter.mView.showNetError();
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onProgress(Object originParam) {
        presenter.mView.showLoading();
    }
}
