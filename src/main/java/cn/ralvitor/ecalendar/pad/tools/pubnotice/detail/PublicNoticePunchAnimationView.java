/*
 * Draws a one-second burst of a ring and eight rays, driven by elapsedMillis. startPunchAnim
 * resets that value and starts the handler's message loop, and onDraw turns the elapsed share into
 * size and fade. Nothing is drawn once the full duration has passed.
 */
package cn.ralvitor.ecalendar.pad.tools.pubnotice.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * One-second "punch" burst over a wish that levels up: a ring and eight rays grow from the centre
 * and fade out. PunchAnimationHandler advances elapsedMillis by 50 ms per frame.
 */
public class PublicNoticePunchAnimationView extends View {
    private static final long DURATION = 1000L;
    /**
     * Starting at DURATION means the view draws nothing until startPunchAnim is called.
     */
    long elapsedMillis = DURATION;
    private final PunchAnimationHandler handler = new PunchAnimationHandler(this, Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PublicNoticePunchAnimationView(Context context) {
        this(context, null);
    }

    public PublicNoticePunchAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xffff8a00);
    }

    public void startPunchAnim() {
        // Removing pending frame messages first means a restart does not leave two frame loops
        // running.
        handler.removeMessages(100);
        elapsedMillis = 0;
        handler.sendEmptyMessage(100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (elapsedMillis >= DURATION) {
            return;
        }
        float progress = elapsedMillis / (float) DURATION;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // Fades linearly; at half time the alpha is 127.
        paint.setAlpha((int) (255 * (1 - progress)));
        paint.setStrokeWidth(maxRadius * 0.08f);
        // The ring grows from 0.3 to 0.8 of the smaller half-side.
        float ring = maxRadius * (0.3f + 0.5f * progress);
        canvas.drawCircle(cx, cy, ring, paint);
        float inner = ring + maxRadius * 0.05f;
        // Rays start just outside the ring and shrink to zero length by the end.
        float outer = inner + maxRadius * 0.15f * (1 - progress);
        for (int i = 0; i < 8; i++) {
            // Eight rays spaced 45 degrees apart, starting to the right.
            double angle = Math.PI / 4 * i;
            float dx = (float) Math.cos(angle);
            float dy = (float) Math.sin(angle);
            canvas.drawLine(cx + dx * inner, cy + dy * inner, cx + dx * outer, cy + dy * outer, paint);
        }
    }
}
