/*
 * The loaded bitmap is re-encoded into imageStream on a background executor. On the main thread,
 * loadHandler then turns those bytes into a BitmapRegionDecoder. onDraw works out which part of
 * the image is on screen, decodes only that part at a power-of-two sample size, and scales it into
 * place. Gestures and the OverScroller move the scroll offset and zoom, and the scroll is always
 * clamped to a range computed from the view size, the fitted image height and the scale. The
 * placeholder drawable is drawn centred whenever no decoder is ready.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import cn.ralvitor.eloader.image.ImageLoader;

import net.rentarex.Request;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image too tall for one texture (a long picture): the bitmap is re-encoded once and the
 * visible part is decoded region by region. Scale 1 fits the width; drag, fling, pinch and double
 * tap pan and zoom it.
 */
public class LargeImageView extends View {
    /** Told once the image is ready to be shown. */
    public interface LoadListener {
        void onLoadSuccess(LargeImageView view);
    }

    /** May take a double tap before the view zooms; true consumes it. */
    public interface OnDoubleTapListener {
        boolean onDoubleTap(LargeImageView view, MotionEvent event);
    }

    /**
     * One worker for all views, so re-encoding jobs run one at a time in submission order.
     */
    private static final ExecutorService COMPRESS_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Zoom factor: at 1 the image width equals the view width.
     */
    float scale = 1.0f;
    float minScale = 1.0f;
    float maxScale = 4.0f;
    /**
     * Recomputed by updateDoubleTapScale once both the image and the view size are known.
     */
    float doubleTapScale = 2.0f;
    OnDoubleTapListener onDoubleTapListener;
    OnClickListener clickListener;
    OnLongClickListener longClickListener;
    final OverScroller scroller;
    Drawable placeholderImage;
    /**
     * Holds the re-encoded bytes until openDecoder takes them and sets the field to null.
     */
    ByteArrayOutputStream imageStream;
    /**
     * Bound to the main looper, so the decoder is opened and the view touched on the UI thread;
     * message 1000 is the only code it acts on.
     */
    final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                openDecoder();
            }
        }
    };

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private BitmapRegionDecoder decoder;
    private int imageWidth, imageHeight;
    private Drawable image;
    private LoadListener loadListener;
    private ValueAnimator scaleAnimator;
    /**
     * region is the image rectangle in image pixels for the current frame; drawnRegion and
     * regionSample describe what regionBitmap holds.
     */
    private final Rect region = new Rect();
    private final Rect drawnRegion = new Rect();
    private final Rect dest = new Rect();
    private Bitmap regionBitmap;
    private int regionSample;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Kept in a field rather than passed to super; the clickable flag just follows whether a
        // listener is set.
        clickListener = l;
        setClickable(l != null);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
        setLongClickable(l != null);
    }

    /** Loads url at full size; the placeholder shows until the image is ready. */
    public void setImageUrl(String url, int placeholderResId, LoadListener listener) {
        loadListener = listener;
        // A resource id of 0 or less means no placeholder, so nothing is drawn until the image is
        // ready.
        placeholderImage = placeholderResId > 0 ? ContextCompat.getDrawable(getContext(), placeholderResId) : null;
        setImage(placeholderImage);
        ImageLoader.getInstance(getContext()).loadImage(url, new LargeImageListener(this), 0,
                Request.CacheMode.AUTO, true, false);
    }

    /** Shows a drawable in place of the decoded image (fitted and centred). */
    void setImage(Drawable drawable) {
        releaseDecoder();
        image = drawable;
        invalidate();
    }

    /** Re-encodes the loaded bitmap off the UI thread; loadHandler opens the decoder afterwards. */
    void showLoadedImage(ImageLoader.LoadedImage loadedImage) {
        if (loadedImage.getBitmap() == null) {
            throw new IllegalStateException("image not decoded");
        }
        COMPRESS_EXECUTOR.execute(new BitmapCompressTask(this, loadedImage));
    }

    /**
     * The new decoder is built before the old one is released. If anything throws, setImage shows
     * the placeholder and releases whatever decoder was open.
     */
    private void openDecoder() {
        try {
            byte[] bytes = imageStream.toByteArray();
            imageStream = null;
            BitmapRegionDecoder newDecoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
            releaseDecoder();
            decoder = newDecoder;
            image = null;
            imageWidth = decoder.getWidth();
            imageHeight = decoder.getHeight();
            // A new image starts fitted to the width and scrolled to its top-left corner.
            scale = minScale;
            scrollTo(0, 0);
            updateDoubleTapScale();
            invalidate();
            if (loadListener != null) {
                loadListener.onLoadSuccess(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setImage(placeholderImage);
        }
    }

    private void releaseDecoder() {
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
        if (regionBitmap != null) {
            regionBitmap.recycle();
            regionBitmap = null;
        }
    }

    /** Zooming in on a double tap fills the height when the image is wider than the view's shape. */
    private void updateDoubleTapScale() {
        if (isImageReady() && getHeight() > 0) {
            float fitHeight = getHeight() / (float) getFitHeight();
            doubleTapScale = fitHeight > 1.0f ? fitHeight : 2.0f;
        }
    }

    boolean isImageReady() {
        return decoder != null && getWidth() > 0 && imageWidth > 0;
    }

    /** Height of the image at scale 1 (fitted to the width); 0 until the image is decoded. */
    private int getFitHeight() {
        // The long multiply keeps imageHeight * width from overflowing int. Example: a 1080x7200
        // image in a 540-wide view gives 3600.
        return imageWidth > 0 ? (int) ((long) imageHeight * getWidth() / imageWidth) : 0;
    }

    int getScrollRangeX() {
        // Example: a 540-wide view at scale 2 can scroll 1080 - 540 = 540 pixels; at scale 1 the
        // range is 0.
        return Math.max(0, (int) (getWidth() * scale) - getWidth());
    }

    int getScrollRangeY() {
        // Example: a fit height of 3600 at scale 2 in a 900-tall view gives a range of 6300. An
        // image shorter than the view gives 0.
        return Math.max(0, (int) (getFitHeight() * scale) - getHeight());
    }

    /** Scrolls to the offsets, kept within the scroll range. */
    void scrollToOffset(int x, int y) {
        scrollTo(Math.max(0, Math.min(x, getScrollRangeX())), Math.max(0, Math.min(y, getScrollRangeY())));
    }

    /** Sets the zoom, keeping the image point under (focusX, focusY) in place. */
    void setScale(float newScale, int focusX, int focusY) {
        if (!isImageReady()) {
            return;
        }
        float ratio = newScale / scale;
        int x = (int) ((getScrollX() + focusX) * ratio) - focusX;
        int y = (int) ((getScrollY() + focusY) * ratio) - focusY;
        scale = newScale;
        scrollToOffset(x, y);
        invalidate();
    }

    /**
     * Any running animation is cancelled first, so two zooms never fight over scale; each 200 ms
     * frame goes through setScale with the same focus.
     */
    void smoothScale(float target, final int focusX, final int focusY) {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(scale, target);
        scaleAnimator.setDuration(200);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScale((Float) animation.getAnimatedValue(), focusX, focusY);
            }
        });
        scaleAnimator.start();
    }

    void fling(int velocityX, int velocityY) {
        if (!isImageReady()) {
            return;
        }
        // The gesture reports the finger's velocity negated, which is the scroll direction.
        scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, getScrollRangeX(), 0, getScrollRangeY());
        postInvalidateOnAnimation();
    }

    boolean performOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int rangeX, int rangeY,
                              int maxOverX, int maxOverY, boolean isTouchEvent) {
        // Exposes View's protected overScrollBy; its result arrives in onOverScrolled.
        return overScrollBy(deltaX, deltaY, scrollX, scrollY, rangeX, rangeY, maxOverX, maxOverY, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Clamping here means no overscroll past the image edge is ever kept.
        scrollToOffset(scrollX, scrollY);
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame moves to the scroller's position and asks for the next
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both the double-tap zoom and the scroll ranges depend on the view size, so they are
        // refreshed and the offset is clamped again.
        super.onSizeChanged(w, h, oldw, oldh);
        updateDoubleTapScale();
        scrollToOffset(getScrollX(), getScrollY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isImageReady()) {
            return super.onTouchEvent(event);
        }
        // The pinch detector sees every event; taps, drags and flings are only detected when no
        // pinch is in progress. The view returns true so it keeps getting the rest of the gesture.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed the pager must leave horizontal drags to the image.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > minScale);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isImageReady()) {
            if (image != null) {
                drawCentered(canvas, image);
            }
            return;
        }
        // Image pixels per screen pixel at the current zoom.
        float unit = imageWidth / (getWidth() * scale);
        int contentHeight = (int) (getFitHeight() * scale);
        // Content shorter than the view is centred vertically by this offset; taller content gets
        // 0.
        int offsetY = contentHeight < getHeight() ? (getHeight() - contentHeight) / 2 : 0;
        // The visible screen rectangle, less the centring offset, is converted to image pixels.
        region.set((int) (getScrollX() * unit), (int) (Math.max(0, getScrollY() - offsetY) * unit),
                (int) ((getScrollX() + getWidth()) * unit), (int) ((getScrollY() + getHeight() - offsetY) * unit));
        // intersect also clips the region to the image; false means no part of the image is on
        // screen.
        if (!region.intersect(0, 0, imageWidth, imageHeight)) {
            return;
        }
        // Largest power of two not above unit: 2 gives 2, 3.5 gives 2, 0.5 gives 1. A coarser
        // sample only when zoomed out saves memory without losing detail.
        int sample = 1;
        while (sample * 2 <= unit) {
            sample *= 2;
        }
        // Decoding happens only when the region or the sample changed; otherwise the last bitmap
        // is drawn again.
        if (regionBitmap == null || sample != regionSample || !region.equals(drawnRegion)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap decoded = decoder.decodeRegion(region, options);
            if (regionBitmap != null) {
                regionBitmap.recycle();
            }
            regionBitmap = decoded;
            regionSample = sample;
            drawnRegion.set(region);
        }
        // decodeRegion can return null, and then this frame draws nothing.
        if (regionBitmap == null) {
            return;
        }
        // The canvas is already shifted by the scroll, so dest is in content coordinates.
        dest.set((int) (region.left / unit), (int) (region.top / unit) + offsetY,
                (int) (region.right / unit), (int) (region.bottom / unit) + offsetY);
        canvas.drawBitmap(regionBitmap, null, dest, null);
    }

    private void drawCentered(Canvas canvas, Drawable d) {
        // The drawable keeps its own size, capped at the view size. Without an intrinsic size it
        // fills the view.
        int w = d.getIntrinsicWidth() > 0 ? Math.min(d.getIntrinsicWidth(), getWidth()) : getWidth();
        int h = d.getIntrinsicHeight() > 0 ? Math.min(d.getIntrinsicHeight(), getHeight()) : getHeight();
        // The scroll is added because the canvas is already shifted by it, which keeps the
        // drawable in the visible area.
        int left = getScrollX() + (getWidth() - w) / 2;
        int top = getScrollY() + (getHeight() - h) / 2;
        d.setBounds(left, top, left + w, top + h);
        d.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the decoder and the region bitmap when the view leaves the window.
        releaseDecoder();
    }
}
