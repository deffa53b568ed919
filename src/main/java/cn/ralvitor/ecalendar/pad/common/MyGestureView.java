package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The content frame of EFragmentActivity: a swipe to the right that starts within
 * width / scale of the left edge drags the page, and one of more than a third of the width closes it.
 * Its first child is a backdrop layer; the page is inflated as the second child.
 */
public class MyGestureView extends FrameLayout {

    public enum GestureEvent {
        VIEWSTARTSCROLL, VIEWSCROLLCANCEL, VIEWCLOSED
    }

    public interface GestureListener {
        void onGesture(GestureEvent event);
    }

    private GestureListener listener;
    private boolean enabled = true;
    private int scale = 1;
    private final int touchSlop;
    private float downX, downY;
    private boolean tracking, dragging;

    public MyGestureView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMyGestureViewChanged(GestureListener listener) {
        this.listener = listener;
    }

    public void setAsGestureViewScale(int scale) {
        this.scale = Math.max(1, scale);
    }

    public void setGestureViewEnable(boolean enabled) {
        this.enabled = enabled;
    }

    private void notify(GestureEvent event) {
        if (listener != null) {
            listener.onGesture(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = downX <= getWidth() / scale;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = Math.abs(ev.getY() - downY);
                if (tracking && dx > touchSlop && dx > dy * 2) {
                    dragging = true;
                    notify(GestureEvent.VIEWSTARTSCROLL);
                    return true;
                }
                break;
            default:
                tracking = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            // Over content that takes no touches the swipe comes here instead of through onInterceptTouchEvent.
            return onInterceptTouchEvent(event) || tracking || super.onTouchEvent(event);
        }
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) -dx, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                tracking = false;
                scrollTo(0, 0);
                notify(dx > getWidth() / 3f && event.getActionMasked() == MotionEvent.ACTION_UP
                        ? GestureEvent.VIEWCLOSED : GestureEvent.VIEWSCROLLCANCEL);
                break;
        }
        return true;
    }
}
