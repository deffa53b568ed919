package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;

import java.util.List;

/**
 * Handles the music category request for MusicPresenter. It adds a local-music category, selects
 * the first category and shows the list. It then loads that category's music and stores the list
 * in AlbumDataManager.
 */
class AlbumTypeListCallback extends CallbackHolder.EmptyCallback {

    final MusicPresenter presenter;

    AlbumTypeListCallback(MusicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object originParam) {
        if (originParam != null) {
            // Unchecked cast: the request is expected to deliver a List of AlbumTypeBean.
            List<AlbumTypeBean> result = (List<AlbumTypeBean>)originParam;
            AlbumTypeBean bean = new AlbumTypeBean();
            bean.setId(MusicPresenter.LOCAL_MUSIC_TYPE_ID);
            bean.setName("本地");
            bean.setSelected(false);
            // The local entry is added only while AlbumDataManager's running flag is off, and the
            // flag is then set, so repeated responses don't add it twice. The list [A, B] becomes
            // [A, local, B], and [] becomes [local].
            if (!AlbumDataManager.getInstance().isRunning()) {
                if (!result.isEmpty()) {
                    result.add(1, bean);
                }
                else {
                    result.add(bean);
                }
                AlbumDataManager.getInstance().setRunning(true);
            }

            // The list is empty only when the running flag was already set and the server returned
            // nothing; nothing is shown or stored then.
            if (!result.isEmpty()) {
                result.get(0).setSelected(true);
                presenter.mView.showMusicTypes(result);
                presenter.handleTypeSelect(result.get(0));
                AlbumDataManager.getInstance().setCategoryTypes(result);
            }

        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object originParam) {
        // A failure stops music playback in the view before the error is reported.
        presenter.mView.onMusicStopped();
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
        presenter.mView.showProgressDialog();
    }

}
