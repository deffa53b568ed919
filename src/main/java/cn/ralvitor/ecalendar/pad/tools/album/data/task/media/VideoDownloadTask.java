/*
 * Downloads a video URL on a background thread into DCIM/Camera/<name>.mp4 under external storage,
 * reporting bytes read against the reported total through the listener. On success it asks the
 * media scanner to index the file. doInBackground, onCancelled and onPostExecute share the file
 * field: cancellation or a failure deletes what was written, and a finished download is broadcast.
 * setListener must be called before execute, since progress and finish reach the listener without
 * a null check.
 */
package cn.ralvitor.ecalendar.pad.tools.album.data.task.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import cn.ralvitor.ecalendar.pad.manager.FileUtils;
import cn.ralvitor.ecalendar.pad.manager.ShareIconHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloadTask extends AsyncTask<String, Double, Boolean> {
    private Context context;

    VideoDownloadListener listener;

    private long contentLength;

    private File file;

    String name = "";

    /**
     * Read once when the class loads.
     */
    public static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().toString();

    public VideoDownloadTask(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public void setListener(VideoDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelled() {
        if (file != null && file.exists()) {
            file.delete();
        }
        super.onCancelled();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean success = false;
        HttpURLConnection urlConn = null;
        InputStream in = null;
        FileOutputStream fo = null;
        try {
            URL url = new URL(params[0]);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(10000);
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            // Reading the length opens the connection; it is -1 when the server sends none, which
            // turns off the size check after the copy.
            contentLength = urlConn.getContentLength();
            // Without mounted external storage the task fails before touching any file.
            if (!ShareIconHelper.isExternalStorageMounted()) {
                return success;
            }

            String dir = EXTERNAL_DIR + "/DCIM/Camera";
            File folder = new File(dir);
            folder.getFreeSpace();
            if (!folder.exists())
                folder.mkdirs(); // 找不到路径就生成路径

            file = new File(folder.getPath(), name + ".mp4"); // mp4文件命名

            // A file already present under this name counts as a finished download and its size is
            // not checked; onPostExecute still broadcasts a scan for it.
            if (file.exists()) {
                return true;
            }

            file.createNewFile();

            in = urlConn.getInputStream();// 通过获得的urlconnection对象获取输入流
            urlConn.getContentLength();
            if (in == null) {
                return success;
            }

            fo = new FileOutputStream(file, false);
            byte[] buf = new byte[1024];
            int byteCount = 0;
            int bytes = -1;
            while ((bytes = in.read(buf)) != -1) {
                byteCount += bytes;
                // Progress is cumulative: reads of 1024, 1024 and 500 bytes from a 5000-byte file
                // publish (2548, 5000) last; the second value is -1 when the length is unknown.
                publishProgress((double) byteCount, (double) contentLength);
                fo.write(buf, 0, bytes);
            }
            fo.close();
            in.close(); // 下载完视频关闭输入流
            // A known length that differs from the written size marks a truncated download, for
            // example 4096 of 5000 bytes, and the partial file is removed.
            if (contentLength >= 0 && file.length() != contentLength && file.exists()) {
                file.delete();
                return success;
            } else {
                success = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial file keeps a later run from taking it as complete through the
            // exists check above.
            if (file != null && file.exists()) {
                file.delete();
            }
        } finally {
            // Streams and connection are released on every path, including the early returns.
            FileUtils.closeQuietly(fo);
            FileUtils.closeQuietly(in);
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return success;
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        listener.onProgress(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success && file != null) {
            context.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        }
        listener.onFinished(success);
    }

    public interface VideoDownloadListener {
        void onProgress(Double add, Double total);

        void onFinished(boolean success);
    }
}
