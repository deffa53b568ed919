/*
 * Responds to the share-failure dialog for one album response. Confirming either deletes the album
 * or asks the presenter to adjust its pictures, and cancelling deletes it; each path records its
 * own click statistic.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.tools.article.component.widget.ShareFailDialog;

class AlbumShareFailListener implements ShareFailDialog.ShareFailListener {

    final NewAlbumDetailActivity activity;

    final AlbumDetailResponseBean bean;

    AlbumShareFailListener(NewAlbumDetailActivity activity, AlbumDetailResponseBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm(boolean isAlbum) {
        // isAlbum picks the branch. True deletes by the album id as a string, and false hands the
        // whole data bean to handleAdjustPic; the statistic is recorded after either.
        if (isAlbum) {
            activity.presenter.deleteAlbum(bean.getData().getId() + "");
        } else {
            activity.presenter.handleAdjustPic(bean.getData());
        }
        StatisticsUtil.recordStatistics("click", -2023L, 50, 0, "", "");

    }

    @Override
    public void onCancel() {
        activity.presenter.deleteAlbum(bean.getData().getId() + "");
        StatisticsUtil.recordStatistics("click", -2024L, 50, 0, "", "");
    }
}
