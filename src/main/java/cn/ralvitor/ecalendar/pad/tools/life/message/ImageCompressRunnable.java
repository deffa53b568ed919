/*
 * Compresses each picked image on a worker thread and hands every successful result to the chat
 * activity's handler as message code 3. The message carries the compressed file path, with the
 * decoded width in arg1 and the height in arg2. Images are handled one at a time in list order,
 * and each takes at least 150 ms. For action types 1 and 4, the source file is deleted once a
 * compressed copy exists.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;

import java.io.File;
import java.util.ArrayList;

class ImageCompressRunnable implements Runnable {

    final LifePrivateMessageChatActivity activity;
    final ArrayList imagePaths;
    final ArrayList orientations;
    final int actionType;

    ImageCompressRunnable(LifePrivateMessageChatActivity activity, ArrayList imagePaths, ArrayList orientations, int actionType) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.orientations = orientations;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        BitmapCompressor compressor = new BitmapCompressor();
        int orientation = 0;
        for (int i = 0; i < imagePaths.size(); i++) {
            // An orientation is read only when the list has an entry for this index; otherwise the
            // last one read, or 0, is reused.
            if (orientations != null && i < orientations.size()) {
                orientation = (Integer) orientations.get(i);
            }
            String path = (String) imagePaths.get(i);
            long startTime = System.currentTimeMillis();
            String compressedPath = compressor.compress(path, orientation, actionType == 3);
            long elapsed = System.currentTimeMillis() - startTime;
            // Pads each image to 150 ms: a compression that took 40 ms is followed by a 110 ms
            // sleep, while one that took 200 ms adds no wait.
            if (elapsed < 150) {
                SystemClock.sleep(150 - elapsed);
            }
            if (!TextUtils.isEmpty(compressedPath)) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without loading the pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(compressedPath, opts);
                Message message = activity.messageHandler.obtainMessage();
                message.arg1 = opts.outWidth;
                message.arg2 = opts.outHeight;
                message.what = 3;
                message.obj = compressedPath;
                activity.messageHandler.sendMessage(message);
            }
            if ((actionType == 1 || actionType == 4) && !TextUtils.isEmpty(compressedPath)) {
                File sourceFile = new File(path);
                if (sourceFile.isFile() && sourceFile.exists()) {
                    sourceFile.delete();
                }
            }
        }
    }
}
