/*
 * Passes a downloaded bitmap to a BitmapCallback on the thread that created this handler, tagged
 * with the original link; loadBitmapAsync creates one per download.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapDeliveryHandler extends Handler {

    private final ImageLoader loader;

    private final ImageLoader.BitmapCallback callback;

    private final String url;

    BitmapDeliveryHandler(ImageLoader loader, ImageLoader.BitmapCallback callback, String url) {
        this.loader = loader;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // Only what 0 is forwarded, which is the code ImageDownloadJob uses; a failed download
        // still arrives here, with a null bitmap.
        if (msg.what == 0) {
            if (callback != null) {
                callback.onBitmapLoaded((Bitmap) msg.obj, url);
            }
        }
    }
}
