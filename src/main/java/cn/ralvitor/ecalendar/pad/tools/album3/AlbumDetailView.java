package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** AlbumDetailView - 相册详情。 */
public interface AlbumDetailView extends Controller {
    /**
     * Callbacks that drive the album detail screen: loading, empty, error, the loaded detail and
     * its pictures.
     */
    void showAlbumDetail(cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean detail);
    void showPictures(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean> pictures);
    void showLoading();
    void showNoData();
    void showResult(Object result);
    void showRequestError(int code, String message);
    void refreshPage();

    /** A saved upload is still being made into an album, so the screen says so. */
    default void onSaveSuccess() {
        showToast(cn.ralvitor.padcalendar.R.string.album_producting_hint);
    }
}
