/*
 * An ImageView that, outside NORMAL mode, builds a circle or rounded-rectangle path inside the
 * padding before each draw and clips the normal ImageView drawing to it. Both setters store the
 * mode or radius and invalidate, so the next onDraw applies it.
 */
package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that can clip its picture to a circle or to a rounded rectangle. */
public class ETImageView extends ImageView {
    public enum DisplayMode {
        NORMAL, CIRCLE, ROUNDED
    }

    private DisplayMode displayMode = DisplayMode.NORMAL;
    private int roundedPixel;
    /**
     * Reused across draws, so each frame allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public ETImageView(Context context) {
        super(context);
    }

    public ETImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** Corner radius in pixels for {@link DisplayMode#ROUNDED}. */
    public void setImageRoundedPixel(int pixel) {
        roundedPixel = pixel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // NORMAL draws unclipped and skips the path work.
        if (displayMode == DisplayMode.NORMAL) {
            super.onDraw(canvas);
            return;
        }
        // Path shapes accumulate, so the old shape is cleared first.
        clip.reset();
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (displayMode == DisplayMode.CIRCLE) {
            // The radius is half the shorter side: content 200 × 100 gives a circle of radius 50,
            // centred.
            clip.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, roundedPixel, roundedPixel, Path.Direction.CW);
        }
        // Save and restore keep the clip from reaching anything drawn on this canvas after onDraw.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
