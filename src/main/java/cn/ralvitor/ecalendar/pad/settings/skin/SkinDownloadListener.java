/*
 * Connects download service callbacks to the fragment's skin list, and each callback ends with
 * message 8 to the fragment handler. onDownloadRequested marks the item DOWNLOADED. If that item
 * is not the current skin path, it asks in a dialog before applying it through
 * SkinUseClickListener. If it is the current path, it stores the item and applies it at once.
 * onDownloadCompleted puts matching DOWNLOADING rows back to NOT_DOWNLOAD.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

import jallalor.mobi.market.download.DownloadMarketService;

class SkinDownloadListener implements DownloadMarketService.DownloadCallback {
    final SkinSettingFragment fragment;

    SkinDownloadListener(SkinSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadRequested(String url, String fid, String dest) {
        // Callbacks that arrive while the fragment is detached, or that have no fid, are ignored.
        if (fragment.getActivity() == null || TextUtils.isEmpty(fid))
            return;
        // fid must be the skin's decimal index in pageInfo.items. Non-numeric text throws
        // NumberFormatException.
        int pos = Integer.parseInt(fid);
        SkinItem info = fragment.pageInfo.items.get(pos);
        info.state = SkinItem.DownloadState.DOWNLOADED;
        // Only a skin that differs from the saved skin path needs the user to confirm it.
        if (!fragment.prefs.getSkinPath().equals(info.path)) {
            //提示用户使用插件
            ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
            dialog.setTitle(R.string.more_skin_18);
            dialog.setPositiveButton(R.string.more_skin_17, new SkinUseClickListener(this, pos));
            dialog.setNegativeButton(R.string.btn_cancel, null);
            dialog.setMessageResId(R.string.use_widget_skin);
            dialog.show();
        } else {
            // This performs the same steps as SkinUseClickListener, without a dialog.
            fragment.prefs.setServerName(fragment.pageInfo.items.get(pos).name);
            fragment.prefs.setSkinPath(fragment.pageInfo.items.get(pos).path);
            fragment.applySkin(
                    fragment.getActivity(),
                    fragment.pageInfo.items.get(pos).path,
                    pos);
        }
        fragment.handler.sendEmptyMessage(8);
    }

    @Override
    public void onDownloadStarted(String url) {
    }

    /**
     * Reports a download taken off the queue before it finished: url is its address, or empty
     * when the notification cleared every download. Its row offers the download again.
     */
    @Override
    public void onDownloadCompleted(String url, String fid, String dest) {
        // With url "" every DOWNLOADING row is reset. With a given url, only DOWNLOADING rows
        // whose url is equal to it are reset.
        for (SkinItem item : fragment.pageInfo.items) {
            if (item.state == SkinItem.DownloadState.DOWNLOADING && (TextUtils.isEmpty(url) || url.equals(item.url)))
                item.state = SkinItem.DownloadState.NOT_DOWNLOAD;
        }
        fragment.handler.sendEmptyMessage(8);
    }
}
