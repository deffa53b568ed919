/*
 * Writes a gallery bitmap to shared storage and reports back through the activity's handler. The
 * folder is DCIM/Camera when it exists or can be made, otherwise Pictures; ViewUtils.saveBitmap
 * returns the written path, and an empty result counts as failure.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.io.File;

class SaveImageRunnable implements Runnable {
    final ShareGalleryActivity activity;
    final Bitmap bitmap;

    SaveImageRunnable(ShareGalleryActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            String filePath;
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!file.exists()) {
                boolean mkdir = file.mkdirs();
                if (mkdir) {
                    filePath = file.getAbsolutePath();
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                    if (!file.exists()) {
                        file.mkdirs();
                        filePath = file.getAbsolutePath();
                    } else {
                        filePath = file.getAbsolutePath();
                    }
                }
            } else {
                filePath = file.getAbsolutePath();
            }
            String result = ViewUtils.saveBitmap(filePath, bitmap);
            if (!TextUtils.isEmpty(result)) {
                // A saved file is announced to the media scanner so it appears in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(result));
                intent.setData(uri);
                activity.sendBroadcast(intent);
            }
            // Messages 2 and 3 reach GalleryHandler, which shows the fail or success toast on its
            // looper, not on the thread running this.
            activity.mHandler.sendEmptyMessage(TextUtils.isEmpty(result) ? 2 : 3);
        } catch (Exception e) {
            e.printStackTrace();
            activity.mHandler.sendEmptyMessage(2);
        }
    }
}
