/*
 * Downloads one URL into the app's download directory on a shared thread pool, reporting state to
 * AdDownLoadTasks and events to the listener. start queues a DownloadThread whose run calls
 * connect, which opens an HttpURLConnection and passes it to saveResponse. A 301, 302 or 303
 * response goes through handleRedirect, which connects to the Location URL and calls saveResponse
 * again. The body itself is fetched by a second OkHttp request with a Range header, so an existing
 * partial file is resumed. start takes one from the shared AdDownLoadTasks.maxTasks counter, and
 * the finish, fail and stop paths give it back, never above 3.
 */
package cn.ralvitor.ecalendar.pad.custom.ad.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.util2.ThreadPoolManager;

import cn.ralvitor.ecalendar.pad.custom.ad.download.bean.DownloadInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.ThreadPoolExecutor;

import jallalor.mobi.market.download.ZipExtractor;

public class DownloadTask {
    private int index = 0;
    private String url = "";
    private boolean autoUnzip = false;
    private String unzipPassword = "";
    /**
     * Volatile because stop writes it from the caller's thread while the copy loop on a pool
     * thread reads it.
     */
    public volatile boolean running;
    private AdDownLoadService.AdDownLoadListener listener = null;
    /**
     * Created lazily in start and cleared in stop, so starting again after a stop builds a fresh
     * one.
     */
    DownloadThread thread;
    private ThreadPoolExecutor executor;

    /**
     * Handed to the executor only as a Runnable; the pool thread calls its run.
     */
    public class DownloadThread extends Thread {
        @Override
        public void run() {
            super.run();
            connect();
        }
    }

    /**
     * Only stores the settings and takes the shared executor; nothing is sent until start.
     */
    public DownloadTask(Context context, int argIndex, boolean argAutoUnzip, String argUnzipPassword, String argUrl, AdDownLoadService.AdDownLoadListener argListener) {
        index = argIndex;
        autoUnzip = argAutoUnzip;
        unzipPassword = argUnzipPassword;
        url = argUrl;
        listener = argListener;
        executor = ThreadPoolManager.getInstance().getExecutor();
    }

    public void start() {
        // Returning while running keeps a second start from queuing the same thread twice.
        if (running)
            return;
        if (thread == null)
            thread = new DownloadThread();

        AdDownLoadTasks.setStatus(url, 1);
        if (AdDownLoadTasks.maxTasks > 0)
            AdDownLoadTasks.maxTasks--;

        // Set before execute so the copy loop already sees true when the pool thread reaches it.
        running = true;
        executor.execute(thread);
        if (listener != null) {
            listener.onStart(url);
        }
    }

    /**
     * Runs on the pool thread; this catch only sees failures while building or opening the
     * connection, because saveResponse handles its own.
     */
    public void connect() {
        AdDownLoadTasks.setStatus(url, 1);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setInstanceFollowRedirects(true);//设置下载是否可以重定向
            conn.connect();
            saveResponse(conn, url);
        } catch (Exception e) {
            if (AdDownLoadTasks.maxTasks < 3) {
                AdDownLoadTasks.maxTasks++;
            }
            AdDownLoadTasks.setStatus(url, 404);

            if (listener != null) {
                listener.onError(url);
            }
            e.printStackTrace();
        }
    }

    public void stop() {
        if (!running)
            return;
        if (thread != null) {
            running = false;
            // remove only drops the thread if it is still queued; a copy already running ends at
            // its next check of running.
            executor.remove(thread);
            if (AdDownLoadTasks.maxTasks < 3) {
                AdDownLoadTasks.maxTasks++;
            }
            thread = null;
            AdDownLoadTasks.setStatus(url, 0);
            if (listener != null) {
                listener.onPause(url);
            }
        }
    }

    /**
     * Points this task and the DownloadInfo found under the old URL at the Location header, then
     * reconnects and re-enters saveResponse, so each further redirect repeats this; exceptions
     * propagate to the caller's catch.
     */
    private void handleRedirect(HttpURLConnection conn, String url) throws Exception {
        String newUrl = conn.getHeaderField("Location");
        DownloadInfo info = AdDownLoadTasks.findTask(url);
        this.url = newUrl;
        if (info != null) {
            info.url = newUrl;
            info.redirected = true;
        }

        Log.println(Log.ERROR, "Download", "Download Redirects newUrl:" + newUrl);
        HttpURLConnection newConn = (HttpURLConnection) new URL(newUrl).openConnection();
        newConn.setConnectTimeout(10000);
        newConn.setReadTimeout(20000);
        newConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        newConn.setInstanceFollowRedirects(true);//设置下载是否可以重定向
        newConn.connect();
        saveResponse(newConn, newUrl);
    }

    /**
     * Reads status and headers from conn, resolves a file name, then fetches the bytes with OkHttp
     * and appends them to that file.
     */
    private void saveResponse(HttpURLConnection conn, String url) {
        RandomAccessFile randomAccessFile = null;
        InputStream in = null;
        try {
            int code = conn.getResponseCode();
            String connUrl = conn.getURL().toString();
            if ((code == 302) || (code == 301) || (code == 303)) {
                handleRedirect(conn, url);
                return;
            }

            int totalLength = conn.getContentLength();
            // A false result ends the download with no listener call, only clearing running and
            // returning a slot.
            if (!AdDownLoadTasks.setProgress(url, totalLength)) {
                running = false;
                if (AdDownLoadTasks.maxTasks < 3) {
                    AdDownLoadTasks.maxTasks++;
                }
                return;
            }

            String savePath = AppConfig.appPath + "download/";
            File path = new File(savePath);
            if (!path.exists()) {
                path.mkdirs();
            }

            StringBuilder fileName = new StringBuilder();
            String contDisp = conn.getHeaderField("Content-Disposition");
            if (TextUtils.isEmpty(contDisp)) {
                if (connUrl.contains("?")) {
                    String url2 = connUrl.substring(0, connUrl.indexOf("?"));// 去掉?之后的参数
                    fileName.append(url2.substring(url2.lastIndexOf("/") + 1));
                } else {
                    fileName.append(connUrl.substring(connUrl.lastIndexOf("/") + 1));
                }
            } else {
                // 只保留文件名部分，防止写到下载目录之外
                fileName.append(new File(URLDecoder.decode(contDisp.substring(contDisp.indexOf("filename=") + 9), "UTF-8").replaceAll("\"", "")).getName());
            }

            String tmpFilePath = savePath + fileName.toString();
            // The same name is reused on each run, which is what lets a partial file resume: its
            // current length becomes the range start.
            File file = new File(tmpFilePath);

            //文件已存在且完整，终止下载
            if (file.exists() && file.length() == totalLength) {
                // The file is already complete, so this path reports completion without a second
                // request.
                AdDownLoadTasks.setStatus(url, 2);
                if (AdDownLoadTasks.maxTasks < 3) {
                    AdDownLoadTasks.maxTasks++;
                }
                if (listener != null) {
                    listener.onComplete(file.getAbsolutePath(), url);
                }
                return;
            }

            if (!file.exists()) {
                file.createNewFile();
            }
            // Mode "rwd" writes each update of the file content to the device synchronously.
            randomAccessFile = new RandomAccessFile(file,"rwd");
            long startPos = file.length();
            OkHttpClient client = new OkHttpClient();
            randomAccessFile.seek(startPos);
            Request.Builder builder = new Request.Builder();
            // The request uses url, not connUrl, so OkHttp follows any redirects itself.
            builder.url(url);
            //设置断点续传的开始字节
            builder.addHeader("Range", "bytes=" + startPos + "-" + totalLength);
            Response response = client.newCall(builder.build()).execute();
            // A server that ignores the range sends the whole body, so the file starts over.
            if (startPos > 0 && response.code() == 200) {
                randomAccessFile.setLength(0);
                randomAccessFile.seek(0);
            }
            in = response.body().byteStream();

            byte[] buffer = new byte[1024];
            int len;
            // Read after the possible reset, so it is 0 after a full restart and the existing byte
            // count on a resume.
            int readLen = (int) file.length();

            if (listener != null) {
                listener.onStart(url);
            }
            // running is tested after each read, so after stop the buffer just read is dropped;
            // that is harmless because a resume starts from the file's length.
            while (((len = in.read(buffer)) != -1) && running) {
                randomAccessFile.write(buffer,0,len);
                readLen += len;
                // A false result aborts, closing the streams and returning a slot without any
                // listener call.
                if (!AdDownLoadTasks.setTotalSize(url, readLen)) {
                    conn.disconnect();
                    in.close();
                    randomAccessFile.close();
                    if (AdDownLoadTasks.maxTasks < 3) {
                        AdDownLoadTasks.maxTasks++;
                    }
                    return;
                }
            }
            conn.disconnect();
            in.close();
            randomAccessFile.close();

            // A stopped download skips completion, since stop already reported onPause and
            // returned the slot.
            if (!running)
                return;
            // Extraction only happens for a .zip name with autoUnzip on and a non-empty password;
            // status 3 covers the unzip, and the path from ZipExtractor is stored for the URL.
            if (fileName.toString().toLowerCase().endsWith(".zip") && autoUnzip && !unzipPassword.equals("")) {
                AdDownLoadTasks.setStatus(url, 3);
                if (listener != null) {
                    listener.onUnzipStart(url);
                }
                String filePath = ZipExtractor.unzip(file.getAbsolutePath(), unzipPassword);
                AdDownLoadTasks.setFilePath(url, filePath);
            }
            if (AdDownLoadTasks.maxTasks < 3) {
                AdDownLoadTasks.maxTasks++;
            }
            AdDownLoadTasks.setStatus(url, 2);
            if (listener != null) {
                listener.onComplete(file.getAbsolutePath(), url);
            }

        } catch (Exception e) {
            // Covers redirect, filesystem and network failures alike: closes whatever was opened,
            // returns a slot, sets status 404 and reports onError.
            conn.disconnect();
            try {
                if (in != null) {
                    in.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception ignored) {
            }
            if (AdDownLoadTasks.maxTasks < 3) {
                AdDownLoadTasks.maxTasks++;
            }
            AdDownLoadTasks.setStatus(url, 404);
            if (listener != null) {
                listener.onError(url);
            }
            e.printStackTrace();
        }
    }
}
