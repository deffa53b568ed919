/*
 * Copies the body of a URL into a local file on a thread of its own. While the copy runs, the URL
 * is held in the shared DownloadTasks.urls collection. On success it posts a message to the given
 * handler; on failure it deletes the file. Either way, it then removes the URL from the collection
 * as its last step.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.AppConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadThread extends Thread {

    final String url;

    final File file;
    final Handler handler;
    final String fileName;

    DownloadThread(String url, File file, Handler handler, String fileName) {
        this.url = url;
        this.file = file;
        this.handler = handler;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // The URL stays in DownloadTasks.urls from here until the final line, so the collection
        // holds it for the whole copy.
        DownloadTasks.urls.add(url);
        InputStream input = null;
        PushbackInputStream input1 = null;
        BufferedOutputStream output = null;
        boolean done = false;

        try {
            URL imageUrl = new URL(url);
            URLConnection conn = imageUrl.openConnection();
            conn.connect();
            input = conn.getInputStream();
            // The connection stream is buffered in 256-byte chunks, and the loop below reads it in
            // 128-byte blocks until read returns -1.
            input1 = new PushbackInputStream(new BufferedInputStream(input, 256));

            output = new BufferedOutputStream(new FileOutputStream(file), 256);
            byte[] b = new byte[128];
            int len = 0;
            while ((len = input1.read(b)) != -1) {
                output.write(b, 0, len);
            }
            output.flush();
            // done becomes true only after the whole body has been read and flushed. A failure at
            // any earlier step leaves it false, so the file is deleted below.
            done = true;


        } catch (Exception e) {
            // Any failure, including a malformed URL, ends the copy early; a partly written file
            // is deleted below.
            e.printStackTrace();
        } finally {
            // The streams are closed one by one in a single try, so an IOException from one close
            // skips the closes after it.
            try {
                if (input != null) {
                    input.close();
                }
                if (input1 != null) {
                    input1.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Sent only when the download succeeded, with what 0 and a path built from cacheDir
        // and fileName rather than from file.
        if (done) {
            Message msg = handler.obtainMessage(0,
                    AppConstants.cacheDir + fileName);
            handler.sendMessage(msg);
        } else {
            file.delete();
        }
        DownloadTasks.urls.remove(url);
    }
}
