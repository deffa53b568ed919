/*
 * Captures the selected gallery page as a bitmap and writes it to shared storage. It asks the
 * media scanner to index the new file, then reports success or failure through runOnUiThread. It
 * reaches the activity and its flow view through the SaveOptionListener it holds.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.ScreenshotUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.io.File;

class SaveImageRunnable implements Runnable {

    final SaveOptionListener listener;

    SaveImageRunnable(SaveOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String dirPath;
            // Prefers DCIM/Camera. If that folder is missing and cannot be created, Pictures is
            // used instead, even when creating Pictures also fails.
            File cameraPath = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!cameraPath.exists()) {
                if (cameraPath.mkdirs()) {
                    dirPath = cameraPath.getAbsolutePath();
                } else {
                    File file = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    dirPath = file.getAbsolutePath();
                }
            } else {
                dirPath = cameraPath.getAbsolutePath();
            }
            // captureView renders the selected page's root view; a null or empty returned path is
            // treated as a failed save.
            String filePath = ViewUtils.saveBitmap(dirPath, ScreenshotUtils.captureView(
                    listener.activity.getApplicationContext(), ((MainBgView) listener.activity.flowView.getNowSelectView()).getRoot(), false));
            if (!TextUtils.isEmpty(filePath)) {
                // Broadcasts the new file to the media scanner so gallery apps can list it without
                // waiting for a rescan.
                Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                it.setData(Uri.fromFile(new File(filePath)));
                listener.activity.sendBroadcast(it);
            }
            // Result runnables run on the UI thread, so they may touch views.
            listener.activity.runOnUiThread(TextUtils.isEmpty(filePath)
                    ? new ScanFailRunnable(this) : new ScanSuccessRunnable(this));
        } catch (Exception e) {
            // Any exception, such as a storage error or a failed cast, is also reported as failure
            // on the UI thread.
            e.printStackTrace();
            listener.activity.runOnUiThread(new ScanFailRunnable(this));
        }
    }
}
