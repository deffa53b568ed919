/*
 * Image view clipped to an oval that fills its bounds. The image is drawn inside the clip, the
 * clip is removed, and an oval border is drawn over it when a visible color is set.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view drawn inside an oval, with an optional border (avatars, covers). */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one density-independent pixel wide; at density 2 that is 2 pixels.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Transparent means no border; onDraw skips the stroke until setBorderColor sets another
        // color.
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the border oval is inset by half its width to stay
        // inside the view. Example: a 2-pixel stroke gives an inset of 1.
        float w = getWidth(), h = getHeight(), inset = borderPaint.getStrokeWidth() / 2;
        clip.reset();
        clip.addOval(0, 0, w, h, Path.Direction.CW);
        // Save and restore limit the clip to the image, so the border drawn afterwards is not cut
        // off.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderPaint.getColor() != Color.TRANSPARENT) {
            canvas.drawOval(inset, inset, w - inset, h - inset, borderPaint);
        }
    }
}
