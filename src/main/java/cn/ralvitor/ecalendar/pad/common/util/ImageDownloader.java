/*
 * Downloads an image URL on a shared thread pool, saving it to a timestamped file under the
 * external Pictures directory. It reports the file path or a failure through a single
 * DownloadCallback. download picks the file extension from the URL suffix and queues a
 * DownloadThread, whose run calls downloadToFile. The callback field is read when each download
 * finishes, so whichever listener is set at that moment gets the result, on the pool thread.
 */
package cn.ralvitor.ecalendar.pad.common.util;

import android.os.Environment;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.util2.ThreadPoolManager;
import cn.ralvitor.ecalendar.pad.manager.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageDownloader {

    private static ImageDownloader instance;
    private ThreadPoolExecutor threadPool = ThreadPoolManager.getInstance().getExecutor();

    /**
     * Created lazily, without locking.
     */
    public static ImageDownloader getInstance() {
        if (null == instance) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    /**
     * One listener is shared by every download in flight, so replacing it redirects the results of
     * downloads still running.
     */
    DownloadCallback callback;

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public interface DownloadCallback {
        void onDownloadSuccess(String filePath);

        void onDownloadFailed();
    }

    public void download(String url) {
        if (!StringUtils.isEmpty(url)) {

            String extension;
            // A case-sensitive suffix match: a URL ending in png gets .png. Anything not ending in
            // jpeg, png or gif, including a URL that ends in a query string, is saved as .jpg.
            if (url.endsWith("jpeg")) {
                extension = "jpeg";
            } else if (url.endsWith("png")) {
                extension = "png";
            } else if (url.endsWith("gif")) {
                extension = "gif";
            } else {
                extension = "jpg";
            }
            DownloadThread thread = new DownloadThread(url, extension);
            threadPool.execute(thread);
        } else {
            // A URL that StringUtils.isEmpty rejects fails at once on the calling thread, before
            // anything is queued.
            if (callback != null) {
                callback.onDownloadFailed();
            }
        }
    }

    /**
     * Submitted to the executor as a Runnable; it is never started as its own thread here.
     */
    public class DownloadThread extends Thread {

        String url, extension;

        DownloadThread(String url, String extension) {
            this.url = url;
            this.extension = extension;
        }

        @Override
        public void run() {
            super.run();
            downloadToFile(url, extension);
        }
    }

    public void downloadToFile(String url, String extension) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        PushbackInputStream pushbackInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {

            URL netUrl = new URL(url);
            urlConnection = (HttpURLConnection) netUrl.openConnection();
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();
            pushbackInputStream = new PushbackInputStream(new BufferedInputStream(inputStream, 1024));
            // The directory is created on first use. The file name is the current time in
            // milliseconds plus the chosen extension.
            File dir = new File(Environment.getExternalStorageDirectory() + "/Pictures");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String filePath = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + "." + extension;
            Logger.error("startDownload: " + url + ", " + filePath);
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), 1024);

            byte[] temp = new byte[1024];
            int i;
            while ((i = pushbackInputStream.read(temp)) != -1) {
                bufferedOutputStream.write(temp, 0, i);
            }
            // Closed before notifying, so the bytes are flushed to disk by the time
            // onDownloadSuccess receives the path.
            bufferedOutputStream.close();
            if (callback != null) {
                callback.onDownloadSuccess(filePath);
            }
        } catch (Exception e) {
            // Any failure, from connecting through writing, is reported as onDownloadFailed. A
            // partly written file stays in place.
            if (callback != null) {
                callback.onDownloadFailed();
            }
        } finally {
            // Releases the streams and the connection on both paths. Any not yet opened are still
            // null at this point.
            FileUtils.closeQuietly(pushbackInputStream);
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(bufferedOutputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
