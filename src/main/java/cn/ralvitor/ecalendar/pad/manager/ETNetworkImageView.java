package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import cn.ralvitor.eloader.image.ETNetImageView;

/**
 * The app's network image view: remembers the URL it shows so that it can reload or release it,
 * skips reloading the same URL inside recycled lists, and can fade a loaded image in.
 */
public class ETNetworkImageView extends ETNetImageView {

    private String currentUrl;
    private int currentPlaceholder = -1;
    private boolean recyclerView;
    private boolean animationShow;

    public ETNetworkImageView(Context context) {
        super(context);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** In a recycled list the view keeps its image when asked for the URL it already shows. */
    public void setIsRecyclerView(boolean isRecyclerView) {
        recyclerView = isRecyclerView;
    }

    /** Fades loaded images in. */
    public void setIsAnimationShow(boolean show) {
        animationShow = show;
    }

    @Override
    public void loadImage(String url, int placeholderResId) {
        loadImage(url, placeholderResId, null);
    }

    @Override
    public void loadImage(String url, int placeholderResId, final ImageLoadListener listener) {
        if (recyclerView && !TextUtils.isEmpty(url) && TextUtils.equals(url, currentUrl) && getDrawable() != null) {
            return;
        }
        loadImageForced(url, placeholderResId, listener);
    }

    public void loadImageForced(String url, int placeholderResId) {
        loadImageForced(url, placeholderResId, null);
    }

    private void loadImageForced(String url, int placeholderResId, final ImageLoadListener listener) {
        currentUrl = url;
        currentPlaceholder = placeholderResId;
        super.loadImage(url, placeholderResId, !animationShow ? listener : new ImageLoadListener() {
            @Override
            public void onLoadSuccess(ETNetImageView view) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(300);
                startAnimation(fade);
                if (listener != null) {
                    listener.onLoadSuccess(view);
                }
            }

            @Override
            public void onLoadFailed(ETNetImageView view, String failedUrl) {
                if (listener != null) {
                    listener.onLoadFailed(view, failedUrl);
                }
            }
        });
    }

    public void loadImageWithListener(String url, int placeholderResId, ImageLoadListener listener) {
        loadImage(url, placeholderResId, listener);
    }

    public void setImageUrl(String url, int placeholderResId) {
        loadImage(url, placeholderResId);
    }

    public void setImage(String url, int placeholderResId) {
        loadImage(url, placeholderResId);
    }

    /** Loads the last URL again. */
    public void reload() {
        loadImageForced(currentUrl, currentPlaceholder, null);
    }

    /** Drops the image and forgets its URL. */
    public void releaseImage() {
        currentUrl = null;
        setImageDrawable(null);
    }

    /** Drops the image and frees its bitmap. */
    public void recycleBitmap() {
        android.graphics.Bitmap bitmap = getImageBitmap();
        releaseImage();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The laid-out width, or the measured one before layout. */
    public int getViewWidth() {
        return getWidth() > 0 ? getWidth() : getMeasuredWidth();
    }

}
