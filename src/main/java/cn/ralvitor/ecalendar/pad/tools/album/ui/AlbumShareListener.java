/*
 * Maps each button of the album share dialog to the activity's shareToPlatform, passing the fixed
 * keys pyq, weibo and wx for the moments, weibo and weixin callbacks.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumShareDialog;

class AlbumShareListener implements AlbumShareDialog.ShareListener {
    final NewAlbumDetailActivity activity;

    AlbumShareListener(NewAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareMoments() {
        activity.shareToPlatform("pyq");
    }

    @Override
    public void onShareWeibo() {
        activity.shareToPlatform("weibo");
    }

    @Override
    public void onShareWeixin() {
        activity.shareToPlatform("wx");
    }
}
