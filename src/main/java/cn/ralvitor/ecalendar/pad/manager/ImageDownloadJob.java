/*
 * Runnable that downloads an image, decodes it and, when external storage is mounted, writes it to
 * the given cache file before posting the bitmap to a handler. ImageLoader.loadBitmapAsync runs it
 * on the loader's pool or the application background executor, paired with a
 * BitmapDeliveryHandler.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载图片任务，由线程池执行，下载后缓存到文件并通过handler返回结果
 */
class ImageDownloadJob implements Runnable {

    private final ImageLoader loader;

    private final String url;

    private final File file;

    private final Handler handler;

    ImageDownloadJob(ImageLoader loader, String url, File file, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.file = file;
        this.handler = handler;
    }

    @Override
    public void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        try {
            URL u = new URL(url);
            URLConnection connection = u.openConnection();
            connection.connect();
            is = connection.getInputStream();

            bitmap = BitmapFactory.decodeStream(is);
            // Caching needs both a decoded bitmap and mounted storage; otherwise the bitmap is
            // still posted but not saved, so the next load of that link downloads again.
            if (loader.isExternalStorageReady() && bitmap != null) {
                // The suffix test below lowercases the whole URL, so a.PNG is saved as PNG, while
                // a.jpg, a name with no extension or a.png?v=2 is saved as JPEG at quality 100.
                fos = new FileOutputStream(file);
                // 判断是否是png文件 设置不同的压缩方式
                boolean isPng = url.toLowerCase().endsWith(".png");
                // 将图片文件的输出流压缩
                if (bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 获取到消息然后发送到handler
        handler.obtainMessage(0, bitmap).sendToTarget();
    }
}
