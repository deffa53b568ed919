/*
 * Runs when ActivityHelper reports a saved file: it records the text given at construction in
 * ShareDialog.ShareStats, then asks the activity for its delayed refresh.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

import java.io.File;

class GalleryFileSaveCallback implements ActivityHelper.OnFileSavedListener {
    final ShareGalleryActivity activity;
    final String text;

    GalleryFileSaveCallback(ShareGalleryActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onFileSaved(File file) {
        ShareDialog.ShareStats.record(text);
        activity.sendDelayedRefresh();
    }
}
