/*
 * Draws the red dot after the image itself, so it always sits on top. The view redraws only when
 * the dot's visibility actually changes.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An icon with a red "new" dot in its top-right corner while the point is visible. */
public class ImagePointView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pointVisible;

    public ImagePointView(Context context) {
        this(context, null);
    }

    public ImagePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setPointVisible(boolean visible) {
        if (pointVisible != visible) {
            pointVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pointVisible) {
            // The radius is 3 dp in pixels. At density 2 it is 6 px, so the circle's centre is 6
            // px from the right and top edges, and the circle touches both.
            float r = 3 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - r, r, r, paint);
        }
    }
}
