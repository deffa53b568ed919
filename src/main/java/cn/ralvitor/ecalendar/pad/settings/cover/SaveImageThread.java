/*
 * Saves the shown cover bitmap to the device's image store on a background thread and asks the
 * media scanner to index the saved file. It then posts a success or failure toast back through the
 * item view's handler.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

class SaveImageThread extends Thread {
    final SaveClickListener listener;

    SaveImageThread(SaveClickListener listener) {
        this.listener = listener;
    }

    @Override public void run() {
        super.run();
        try {
            ContentResolver cr = listener.itemView.context.getContentResolver();
            String url;
            // The camera and pictures folders on external storage are created if absent before the
            // insert.
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileExs = new File(Environment.getExternalStorageDirectory() + "/Pictures");
            if (!fileExs.exists()) {
                fileExs.mkdirs();
            }
            // insertImage returns the new entry's content URI as a string, which getImagePath
            // resolves to a file path for the scan.
            url = MediaStore.Images.Media.insertImage(cr, listener.itemView.coverImage.getImageBitmap(), "", "");
            String fullPath = listener.itemView.getImagePath(listener.itemView.context, Uri.parse(url));
            // The scan broadcast is sent only when a path was found, but success is reported
            // either way.
            if (!TextUtils.isEmpty(fullPath)) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file2 = new File(fullPath);
                Uri uri = Uri.fromFile(file2);
                intent.setData(uri);
                listener.itemView.context.sendBroadcast(intent);
            }
            listener.itemView.handler.postDelayed(new SaveSuccessRunnable(this), 0);
        } catch (Exception e) {
            e.printStackTrace();
            listener.itemView.handler.postDelayed(new SaveFailRunnable(this), 0);
        }
    }
}
