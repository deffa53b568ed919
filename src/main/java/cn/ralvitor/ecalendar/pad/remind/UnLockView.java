/*
 * Moves its content through its own scrollY. onInterceptTouchEvent and onTouchEvent share downY
 * and dragging to spot an upward drag past the touch slop, and moveTo then follows the finger. On
 * release, settle starts a Scroller that computeScroll steps each frame until onSettled reports
 * the end. The field opening remembers which end the last settle aimed at.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Lock-screen style container: its content is slid up with a finger. Let go past a third of the
 * height (or flung up) it slides away and the listener hears the unlock; otherwise it falls back.
 */
public class UnLockView extends FrameLayout {

    /** Start of a slide and the finished unlock. */
    public interface ScrollOnListener {
        void onStart();

        void onFinished();
    }

    /** Listener that also follows the slide position and the fall back; the unlock is onFullyOpened. */
    public abstract static class ScrollListenerAdapter implements ScrollOnListener {
        @Override
        public void onStart() {
        }

        /**
         * Forwards the unlock to onFullyOpened, the one method a subclass must supply.
         */
        @Override
        public void onFinished() {
            onFullyOpened();
        }

        /** y: how far the content is slid up, in pixels. */
        public void onScrollPositionChanged(int y) {
        }

        public abstract void onFullyOpened();

        public void onFullyClosed() {
        }
    }

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private ScrollOnListener listener;
    private float downY;
    private boolean dragging;
    private boolean opening;

    public UnLockView(Context context) {
        this(context, null);
    }

    public UnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a brisk upward fling opens the view without
        // passing the third.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setScrollOnListener(ScrollOnListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downY minus y is the upward travel. With a slop of 16 px, moving from 500 to 480
                // starts a drag, and the gesture is taken from the children.
                if (downY - event.getY() > touchSlop) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // A touch during the animation freezes the content where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && downY - event.getY() > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // Clamped at 0 so pulling down never shifts content below its rest place; from
                    // downY 800 to y 500 the content sits 300 px up.
                    moveTo((int) Math.max(0, downY - event.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; a negative value means the finger was moving
                // up.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    dragging = false;
                    // With a height of 900 the content opens past 300 px, or at any distance when
                    // flung up faster than minFlingVelocity.
                    boolean open = getScrollY() > getHeight() / 3 || velocity < -minFlingVelocity;
                    settle(open);
                } else if (getScrollY() != 0 && getScrollY() != getHeight()) {
                    settle(opening);
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        // Keeps a scrolling parent from taking the gesture back while the content follows the
        // finger.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    private void moveTo(int y) {
        scrollTo(0, y);
        // Both the drag and the animation pass through here, so an adapter sees every position.
        if (listener instanceof ScrollListenerAdapter) {
            ((ScrollListenerAdapter) listener).onScrollPositionChanged(y);
        }
    }

    private void settle(boolean open) {
        opening = open;
        int target = open ? getHeight() : 0;
        // The distance is target minus current: at scrollY 400 with height 900, opening moves 500
        // px in 300 ms.
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
            // computeScrollOffset still returns true on the step that ends the animation, so
            // onSettled runs once, on that frame.
            if (scroller.isFinished()) {
                onSettled();
            }
        }
    }

    private void onSettled() {
        if (opening) {
            if (listener != null) {
                listener.onFinished();
            }
        } else if (listener instanceof ScrollListenerAdapter) {
            ((ScrollListenerAdapter) listener).onFullyClosed();
        }
    }
}
