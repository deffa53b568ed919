/*
 * A net image view whose loadImage takes a listener typed to this class. It wraps that listener in
 * the base listener type, and the wrapper forwards both results with this view.
 */
package cn.ralvitor.eloader.image;

import android.content.Context;
import android.util.AttributeSet;

/** An {@link ETNetImageView} whose load results are reported with this view's own listener types. */
public class ETNetCustomView extends ETNetImageView {
    public interface ImageLoadListener {
        void onLoadSuccess(ETNetCustomView view);

        void onLoadFailed(ETNetCustomView view, String url);
    }

    /** Another name the app's files give {@link ImageLoadListener}. */
    public interface LoadListener extends ImageLoadListener {
    }

    public ETNetCustomView(Context context) {
        super(context);
    }

    public ETNetCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null listener is passed as null, so the base class makes no callbacks.
     */
    public void loadImage(String url, int placeholderResId, final ImageLoadListener listener) {
        super.loadImage(url, placeholderResId, listener == null ? null : new ETNetImageView.ImageLoadListener() {
            @Override
            public void onLoadSuccess(ETNetImageView view) {
                listener.onLoadSuccess(ETNetCustomView.this);
            }

            @Override
            public void onLoadFailed(ETNetImageView view, String url) {
                // The url is the one the base class reports, forwarded unchanged.
                listener.onLoadFailed(ETNetCustomView.this, url);
            }
        });
    }
}
