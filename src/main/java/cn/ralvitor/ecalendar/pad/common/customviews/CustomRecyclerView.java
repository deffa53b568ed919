/*
 * RecyclerView that keeps ancestors from intercepting its touches, and gives a gesture back to the
 * parent when the horizontal drag stays within touchSlop or pushes past either end of the list.
 * Every dispatched event blocks parent interception again first; interception and touch handling
 * then decide whether to release it. The later move checks compare against the down point and
 * paddings recorded on ACTION_DOWN.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomRecyclerView extends RecyclerView {

    private float downX, downY;

    private int paddingLeft = 0;

    private int paddingRight = 0;

    private int touchSlop;

    public CustomRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Parent interception is blocked again on every event before the checks below run, so a
        // release from one move does not carry on past the next dispatch here.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();

            // The paddings are saved at touch down for the end checks: the list is at its start
            // when the first child's left edge equals the left padding.
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();

            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float tempX = Math.abs(ev.getX() - downX);

            // Horizontal movement of at most touchSlop lets the parent intercept, so short or
            // vertical drags go to it.
            if (!(tempX > touchSlop)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float tempX = Math.abs(ev.getX() - downX);
            float tempY = Math.abs(ev.getY() - downY);
            if (tempX > touchSlop) {
                if (getChildCount() > 0) {
                    int left = getChildAt(0).getLeft();
                    int right = getChildAt(getChildCount() - 1).getRight();

                    // At the start of the list, with adapter item 0 at the left padding, a
                    // rightward drag whose vertical movement is under twice touchSlop goes to the
                    // parent.
                    if (paddingLeft == left && ev.getX() > downX && getChildPosition(getChildAt(0)) == 0 && tempY < touchSlop * 2) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // At the end, the last child's right edge is exactly the right padding away
                    // from the width; a leftward drag there is released in the same way.
                    if (paddingRight == getWidth() - right && ev.getX() < downX && tempY < touchSlop * 2) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            } else {
                // Drags within touchSlop horizontally are always released to the parent here.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onTouchEvent(ev);
    }
}
