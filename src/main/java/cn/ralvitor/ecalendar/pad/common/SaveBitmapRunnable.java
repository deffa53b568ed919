/*
 * Compresses the bitmap into the file at path at quality 100, then posts the outcome to the main
 * handler: the file on success, or null through SaveFailedRunnable on failure.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/** Writes a bitmap to a file (PNG for a .png path, JPEG otherwise) and reports it on the main thread. */
class SaveBitmapRunnable implements Runnable {
    final String path;
    final Bitmap source;
    final ActivityHelper.OnFileSavedListener callback;

    SaveBitmapRunnable(String path, Bitmap source, ActivityHelper.OnFileSavedListener callback) {
        this.path = path;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void run() {
        final File file = new File(path);
        // This stays false if opening the stream throws or compress returns false, and both cases
        // report null.
        boolean saved = false;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The extension test ignores case, so "A.PNG" is saved as PNG; ".jpg" or a path with
            // no extension gets JPEG.
            saved = source.compress(path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            // The outcome is posted rather than called, so the listener runs on the main handler's
            // thread whichever thread run() is on.
            ApplicationManager.mainHandler.post(saved ? () -> callback.onFileSaved(file) : new SaveFailedRunnable(callback));
        }
    }
}
