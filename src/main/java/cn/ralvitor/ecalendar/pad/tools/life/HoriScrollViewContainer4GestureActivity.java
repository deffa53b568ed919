/*
 * Horizontal scroll view that shares touch handling with its parent and reports scroll events to
 * one ScrollListener. On a press it asks the parent not to intercept. A move that is more vertical
 * than horizontal, or that pushes outward past either end, hands the gesture back to the parent; a
 * push at an end also calls onScrollAbort and onEdgeSwipe. On lift or cancel it posts message 0 to
 * its handler 60 ms later for the stop check. The edge tests rely on scrollX, which only
 * onScrollChanged keeps current.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HoriScrollViewContainer4GestureActivity extends HorizontalScrollView {
    // checks shortly after the finger is lifted whether scrolling has stopped
    Handler handler = new ScrollStopHandler(this);
    /**
     * Scroll position recorded on each move and on lift.
     */
    public float lastScrollX;
    /**
     * Touch coordinates from the previous event. Each move measures dx and dy against them, then
     * replaces them.
     */
    public float lastX;
    public float lastY;
    HoriScrollViewContainer4GestureActivity.ScrollListener scrollListener = null;
    /**
     * Horizontal offset mirrored from onScrollChanged: 0 at the left end, and child width minus
     * view width at the right end.
     */
    int scrollX;
    private int scrollY;

    public HoriScrollViewContainer4GestureActivity(Context context) {
        super(context);
    }

    public HoriScrollViewContainer4GestureActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending stop check so it never runs for a detached view.
        this.handler.removeMessages(0);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Action codes: 0 is down, 1 is up, 2 is move and 3 is cancel.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    float dx = x - this.lastX;
                    float dy = y - this.lastY;
                    this.lastY = y;
                    this.lastX = x;
                    // leave mostly vertical moves to the parent
                    if (Math.abs(dx) < Math.abs(dy)) {
                        // For example, dx 3 and dy -10 give 3 < 10, so the move counts as vertical
                        // and is left to the parent.
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                } else if (action == 3) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                // Lifting ends the gesture, so the parent may intercept again.
                this.getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            this.lastX = x;
            this.lastY = y;
            // The press claims the gesture until a move proves it vertical or the gesture ends.
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollX = l;
        this.scrollY = t;
        if (this.scrollListener != null) {
            // The listener receives the same four values after the fields are updated.
            this.scrollListener.onScrollChanged(l, t, oldl, oldt);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        if (action != 0) {
            if (action == 2) {
                float dx = x - this.lastX;
                float dy = y - this.lastY;
                this.lastY = y;
                this.lastX = x;
                // Recorded before the direction checks, so it stays current even when the move is
                // handed to the parent.
                this.lastScrollX = (float) this.getScrollX();
                if (Math.abs(dx) < Math.abs(dy)) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                // swiping past the left edge
                if (dx > 0.0F && this.scrollX == 0) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    if (this.scrollListener != null) {
                        this.scrollListener.onScrollAbort();
                        this.scrollListener.onEdgeSwipe(true);
                    }

                    return false;
                }

                // swiping past the right edge
                if (dx < 0.0F && this.getChildAt(0).getWidth() - this.getWidth() == this.scrollX) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    if (this.scrollListener != null) {
                        this.scrollListener.onScrollAbort();
                        this.scrollListener.onEdgeSwipe(false);
                    }

                    return false;
                }

                return super.onTouchEvent(event);
            }

            // Actions other than move, up and cancel, such as extra pointers, go straight to the
            // default handling.
            if (action != 1 && action != 3) {
                return super.onTouchEvent(event);
            }

            this.lastScrollX = (float) this.getScrollX();
            this.getParent().requestDisallowInterceptTouchEvent(false);
            // Message 0 reaches the stop-check handler 60 ms after the lift; onDetachedFromWindow
            // removes it if it is still pending.
            this.handler.sendMessageDelayed(this.handler.obtainMessage(0), 60L);
        } else {
            this.lastX = x;
            this.lastY = y;
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Only one listener is held, so setting another replaces it, and null turns the callbacks off.
     */
    public void setOnScrollChangedListener(HoriScrollViewContainer4GestureActivity.ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * onEdgeSwipe gets true for the left edge and false for the right. onScrollAbort always comes
     * just before it. onScrollStopped comes once the position holds still after the finger lifts.
     */
    public interface ScrollListener {
        void onEdgeSwipe(boolean atStart);

        void onScrollAbort();

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollStopped();
    }
}
