/*
 * Saves an image given by URL or inline base64 data into DCIM/Camera on external storage, or into
 * Pictures if Camera can't be created. It decodes a bitmap, writes it with ViewUtils.saveBitmap
 * and asks the media scanner to index the file. It then posts a success or failure toast to the UI
 * thread, and any exception also ends in the failure toast.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class SaveImageTask implements Runnable {
    final ETWebView webView;
    final String url;

    SaveImageTask(ETWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {

        try {

            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

            String rootPath = null;
            // An existing DCIM/Camera folder is used as it is; the code switches to Pictures only
            // when Camera is missing and mkdirs fails.
            if (!file.exists()) {
                boolean result = file.mkdirs();
                if (result) {
                    rootPath = file.getAbsolutePath();
                } else {
                    File newFile = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                    if (!newFile.exists()) {
                        newFile.mkdirs();
                    }
                    rootPath = newFile.getAbsolutePath();
                }
            } else {
                rootPath = file.getAbsolutePath();
            }
            Bitmap bitmap;
            // Any URL containing base64 is treated as inline data and Base64-decoded instead of
            // downloaded.
            if (url.contains("base64")) {
                byte[] bitmapArray = Base64.decode(url.substring(url.lastIndexOf(",")), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            } else {
                URL url_ = new URL(url);
                URLConnection conn = url_.openConnection();
                // getContentLength gives -1 when the length is unknown. So the stream buffer is
                // sized to the content only when the length is positive, and the default size is
                // used otherwise.
                int fileSize = ((HttpURLConnection) conn).getContentLength();
                try {
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    BufferedInputStream bis = fileSize > 0 ? new BufferedInputStream(is, fileSize) : new BufferedInputStream(is);
                    try {
                        bitmap = BitmapFactory.decodeStream(bis);
                    } finally {
                        bis.close();
                        is.close();
                    }
                } finally {
                    ((HttpURLConnection) conn).disconnect();
                }
            }
            String path = ViewUtils.saveBitmap(rootPath, bitmap);
            // An empty path from saveBitmap marks a failed write: no scan broadcast is sent and
            // the failure toast is chosen.
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File((path)));
                intent.setData(uri);
                webView.hostActivity.sendBroadcast(intent);
            }
            webView.hostActivity.runOnUiThread(TextUtils.isEmpty(path)
                    ? new SavePhotoFailTask(this) : new SavePhotoSuccessTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            webView.hostActivity.runOnUiThread(new SavePhotoFailTask(this));
        }
    }
}
