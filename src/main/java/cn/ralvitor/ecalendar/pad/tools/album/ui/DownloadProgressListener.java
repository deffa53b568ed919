/*
 * Feeds video download events into a DownloadInfoDialog. Progress events move its bar, and the
 * finished event closes the dialog and shows a success or failure toast through the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.tools.album.data.task.media.VideoDownloadTask;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.DownloadInfoDialog;
import cn.ralvitor.padcalendar.R;

class DownloadProgressListener implements VideoDownloadTask.VideoDownloadListener {
    final NewAlbumDetailActivity activity;

    final DownloadInfoDialog dialog;

    DownloadProgressListener(NewAlbumDetailActivity activity, DownloadInfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onProgress(Double progress, Double max) {
        if (dialog.progress != null) {
            // The ratio is scaled to a percentage and truncated by the int cast, so progress 3.0
            // of max 8.0 gives 37.5 and then 37. The bar is only touched once the dialog has
            // created it.
            dialog.progress.setProgress((int) ((progress / max) * 100));
        }
    }

    @Override
    public void onFinished(boolean isSuccess) {
        // The dialog closes before the outcome string is passed to showToast.
        dialog.dismiss();
        if (isSuccess) {
            activity.showToast(R.string.album_download_info);
        } else {
            activity.showToast(R.string.download_failed);
        }
    }
}
