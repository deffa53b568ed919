/*
 * Captures the gallery page on screen as a bitmap, writes it to external storage and asks the
 * media scanner to index the file. It then reports success or failure to GoodPicView's handler
 * with code 4004, so the toast appears on the main thread. It reaches the view and the context
 * through the click listener's owner.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.ScreenshotUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.io.File;

class SavePhotoTask implements Runnable {
    final SaveToPhotoClickListener listener;

    SavePhotoTask(SaveToPhotoClickListener l) {
        listener = l;
    }

    @Override
    public void run() {
        try {
            // Uses DCIM/Camera, creating it if needed. If it cannot be created, Pictures is used
            // instead, and the result of creating that directory is not checked.
            String saveFilePath = "";
            File cameraFileDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!cameraFileDir.exists()) {
                if (cameraFileDir.mkdirs()) {
                    saveFilePath = cameraFileDir.getAbsolutePath();
                } else {
                    File savePhotoFile = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                    if (!savePhotoFile.exists()) {
                        savePhotoFile.mkdirs();
                    }
                    saveFilePath = savePhotoFile.getAbsolutePath();
                }
            } else {
                saveFilePath = cameraFileDir.getAbsolutePath();
            }
            String fileName = ViewUtils.saveBitmap(saveFilePath, ScreenshotUtils.captureView(listener.owner.context.getApplicationContext(), ((MainBgView) listener.owner.flowView.getNowSelectView()).getRoot(), false));
            // An empty name from saveBitmap means the save failed, so no scan is requested and the
            // failure text is sent.
            if (!TextUtils.isEmpty(fileName)) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(fileName));
                intent.setData(uri);
                listener.owner.context.sendBroadcast(intent);
            }
            Message message = listener.owner.handler.obtainMessage();
            message.what = 4004;
            message.obj = listener.owner.context.getString(TextUtils.isEmpty(fileName) ? R.string.save_to_photo_fail : R.string.save_to_photo_success);
            listener.owner.handler.sendMessage(message);
        } catch (Exception e) {
            // Any exception also ends in a 4004 failure message, so a failed save still shows a
            // toast.
            e.printStackTrace();
            Message message = listener.owner.handler.obtainMessage();
            message.what = 4004;
            message.obj = listener.owner.context.getString(R.string.save_to_photo_fail);
            listener.owner.handler.sendMessage(message);
        }
    }
}
