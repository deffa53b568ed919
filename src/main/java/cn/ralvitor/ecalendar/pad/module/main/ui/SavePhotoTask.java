/*
 * Saves the share activity's bitmap into a photo album directory on external storage and asks the
 * media scanner to index the saved file. It reports success or failure by posting a message task
 * back through the activity. A thrown exception also ends in the failure message.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.io.File;

class SavePhotoTask implements Runnable {

    final TodayShareActivity activity;

    SavePhotoTask(TodayShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Prefer the camera album, fall back to Pictures when it cannot be created
            File album = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            String path;
            // DCIM/Camera is used when it exists or can be created; otherwise Pictures is used,
            // created first if absent.
            if (!album.exists()) {
                if (album.mkdirs()) {
                    path = album.getAbsolutePath();
                } else {
                    File album2 = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                    if (!album2.exists())
                        album2.mkdirs();
                    path = album2.getAbsolutePath();
                }
            } else {
                path = album.getAbsolutePath();
            }
            String result = ViewUtils.saveBitmap(path, activity.shareBitmap);
            // saveBitmap signals failure with an empty result, so only a non-empty path is scanned
            // and reported as a success.
            if (!TextUtils.isEmpty(result)) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(result)));
                activity.sendBroadcast(intent);
            }
            activity.postRunnable(activity.buildMediaScanTask(activity.getString(
                    TextUtils.isEmpty(result) ? R.string.save_to_photo_fail : R.string.save_to_photo_success)), 0L);
        } catch (Exception e) {
            // A thrown exception still posts the failure message rather than leaving the outcome
            // unreported.
            Logger.error(e.getMessage());
            activity.postRunnable(activity.buildMediaScanTask(
                    activity.getString(R.string.save_to_photo_fail)), 0L);
        }
    }
}
