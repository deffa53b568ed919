/*
 * Turns raw touches on a video item into single-tap and double-tap callbacks through a
 * GestureDetector fed from onTouchEvent. The enableDoubleClick flag decides which detector
 * callback reports a tap: when it is on, a single tap waits for the double-tap timeout, and when
 * it is off, taps go out at once.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoheart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Video item container that tells single taps from double taps. With double click disabled every
 * tap is reported at once as a single tap.
 */
public class HeartRelativeLayout extends RelativeLayout {

    public interface OnHeartTouchListener {
        void onDoubleTap();

        void onSingleTap();
    }

    private OnHeartTouchListener touchListener;
    private boolean enableDoubleClick = true;
    private final GestureDetector detector;

    public HeartRelativeLayout(Context context) {
        this(context, null);
    }

    public HeartRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector keep receiving the rest of the
                // gesture; without it the tap callbacks below would not fire.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Fires on the first tap's release without waiting, so it is the single-tap path
                // only when double click is off.
                if (!enableDoubleClick && touchListener != null) {
                    touchListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (enableDoubleClick && touchListener != null) {
                    touchListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (enableDoubleClick && touchListener != null) {
                    touchListener.onDoubleTap();
                } else if (touchListener != null) {
                    touchListener.onSingleTap();
                }
                return true;
            }
        });
    }

    public void setTouchListener(OnHeartTouchListener listener) {
        touchListener = listener;
    }

    public void setEnableDoubleClick(boolean enable) {
        enableDoubleClick = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
