/*
 * Adds a switch that the owner sets with setCanScroll. The check runs in dispatchTouchEvent,
 * before any of ListView's own touch handling.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** A ListView whose scrolling can be switched off (taps still work). */
public class ETListView extends ListView {
    /**
     * Starts true, so the list scrolls normally until switched off.
     */
    private boolean canScroll = true;

    public ETListView(Context context) {
        super(context);
    }

    public ETListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the move as handled, so neither the list nor its rows see it. Down
        // and up still pass, so a tap still clicks.
        if (!canScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
