/*
 * Adds three constructors that only pass their arguments to the loader's custom view. Adds a load
 * method that turns the parent's success and failure listener into a single boolean callback.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.util.AttributeSet;

import cn.ralvitor.eloader.image.ETNetCustomView;

/** The app's custom network image view, with a yes/no load callback. */
public class ETNetworkCustomView extends ETNetCustomView {

    /** Told whether the image could be shown. */
    public interface ETRemoteViewCallback {
        void viewCallback(boolean loaded);
    }

    public ETNetworkCustomView(Context context) {
        super(context);
    }

    public ETNetworkCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetworkCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The callback must not be null, because it is called without a check: with true when the
     * parent reports success and with false when the load fails.
     */
    public void loadImage(String url, int placeholderResId, final ETRemoteViewCallback callback) {
        loadImage(url, placeholderResId, new ImageLoadListener() {
            @Override
            public void onLoadSuccess(ETNetCustomView view) {
                callback.viewCallback(true);
            }

            @Override
            public void onLoadFailed(ETNetCustomView view, String url) {
                callback.viewCallback(false);
            }
        });
    }

    /**
     * Hands the caller's own listener to the parent's loader unchanged, for callers that need the
     * view or the URL that failed.
     */
    public void loadImageWithListener(String url, int placeholderResId, ImageLoadListener listener) {
        loadImage(url, placeholderResId, listener);
    }
}
