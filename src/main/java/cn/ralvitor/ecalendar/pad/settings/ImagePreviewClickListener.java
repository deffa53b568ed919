/*
 * Opens ImageViewer on the full screenshot list for the detail activity, starting at the tapped
 * image.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;

class ImagePreviewClickListener implements View.OnClickListener {
    /**
     * The same array is shared by every listener built in one loop; only position differs between
     * them.
     */
    final String[] picPaths;
    final int position;
    final AppsGamesDetailActivity activity;

    ImagePreviewClickListener(AppsGamesDetailActivity activity, String[] picPaths, int position) {
        this.activity = activity;
        this.picPaths = picPaths;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity, ImageViewer.class);
        it.putExtra("pic_paths", picPaths);
        // Gives the viewer AppConfig.imageDownloadDir along with the paths and the start index.
        it.putExtra("downloaderDir", AppConfig.imageDownloadDir);
        it.putExtra("position", position);
        activity.startActivity(it);
    }
}
