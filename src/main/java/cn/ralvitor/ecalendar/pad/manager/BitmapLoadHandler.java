/*
 * Passes a bitmap from ImageDownloadTask to a BitmapCallback on the thread that created this
 * handler; ImageLoader.loadBitmap creates one for each uncached link.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapLoadHandler extends Handler {

    private final ImageLoader loader;

    private final ImageLoader.BitmapCallback callback;

    private final String url;

    BitmapLoadHandler(ImageLoader loader, ImageLoader.BitmapCallback callback, String url) {
        this.loader = loader;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is forwarded whatever its what value, and msg.obj is null when the
        // download or decoding failed.
        if (callback != null) {
            callback.onBitmapLoaded((Bitmap) msg.obj, url);
        }
    }
}
