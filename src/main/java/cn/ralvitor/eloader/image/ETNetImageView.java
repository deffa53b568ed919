/*
 * Loads a URL through the shared ImageLoader and shows the result. Only the latest loadImage call
 * counts: it cancels the pending request, and each callback checks its url against imageUrl before
 * it touches the view. A memory hit is delivered during the loader call and leaves no request to
 * cancel.
 */
package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import net.rentarex.Request;
import net.rentarex.RequestError;

/** An {@link ETImageView} that shows the image at a URL, with a placeholder until it has loaded. */
public class ETNetImageView extends ETImageView {
    /** Told when the image of the current URL has been shown, or could not be loaded. */
    public interface ImageLoadListener {
        void onLoadSuccess(ETNetImageView view);

        void onLoadFailed(ETNetImageView view, String url);
    }

    /** Other names the app's files give {@link ImageLoadListener}. */
    public interface OnImageLoadListener extends ImageLoadListener {
    }

    public interface LoadListener extends ImageLoadListener {
    }

    public interface LoadCallback extends ImageLoadListener {
    }

    public interface ImageLoadCallback extends ImageLoadListener {
    }

    /**
     * The URL of the latest loadImage call; callbacks for any other URL are ignored.
     */
    private String imageUrl;
    private Request<?> pending;

    public ETNetImageView(Context context) {
        super(context);
    }

    public ETNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, int placeholderResId) {
        loadImage(url, placeholderResId, null);
    }

    public void loadImage(final String url, int placeholderResId, final ImageLoadListener listener) {
        // Cancels the previous request so that its result cannot replace the new image.
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
        imageUrl = url;
        // Ids of 0 or below keep the current image until the load ends.
        if (placeholderResId > 0) {
            setImageResource(placeholderResId);
        }
        // A null or empty URL fails at once without a request; imageUrl still changes, so older
        // callbacks are ignored.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed(this, url);
            }
            return;
        }
        // A memory hit calls back during this call, and the loader then returns null, so pending
        // ends up null either way. Width 0 before layout means full size.
        pending = ImageLoader.getInstance(getContext()).loadImage(url, new ImageLoader.ImageLoadListener() {
            @Override
            public void onImageLoaded(ImageLoader.LoadedImage image, boolean immediate) {
                if (!TextUtils.equals(url, imageUrl)) {
                    return;
                }
                pending = null;
                // Decoding is never skipped here, since both skip flags below are false.
                setImageBitmap(image.getBitmap());
                if (listener != null) {
                    listener.onLoadSuccess(ETNetImageView.this);
                }
            }

            @Override
            public void onLoadError(RequestError error) {
                if (!TextUtils.equals(url, imageUrl)) {
                    return;
                }
                pending = null;
                if (listener != null) {
                    listener.onLoadFailed(ETNetImageView.this, url);
                }
            }
        }, getWidth(), Request.CacheMode.AUTO, false, false);
    }

    /** The bitmap shown now, or null when it is not a bitmap. */
    public Bitmap getImageBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }
}
