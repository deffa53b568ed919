/*
 * A NestedScrollView that, while scrolled to its top, turns downward drags into a growing top
 * margin on a separate drop view, then springs the margin back on release. The caller must set the
 * drop view, whose params must be RelativeLayout.LayoutParams, and the min and max heights; the
 * margin moves between them. onTouch drives setDrop during a drag and animateBack on lift, and
 * setCanDrop(false) turns both into no-ops.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import base.util.log.Logger;

public class VipDropScrollView extends NestedScrollView implements View.OnTouchListener {
    private float touchStartY = 0;
    private float lastTouchY;

    private boolean canDrop = true;

    private int dropMaxHeight;
    private int dropMinHeight;

    private View dropView;

    /**
     * Set once a move is consumed as a drop drag; while it is set, touchStartY stays fixed until
     * up or cancel.
     */
    private boolean dragging;

    public VipDropScrollView(Context context) {
        this(context, null);
    }

    public VipDropScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipDropScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnTouchListener(this);
    }

    public void setDropHeights(int dropMaxHeight, int dropMinHeight) {
        this.dropMaxHeight = dropMaxHeight;
        this.dropMinHeight = dropMinHeight;
    }

    public int getDropMaxHeight() {
        return dropMaxHeight;
    }

    public int getDropMinHeight() {
        return dropMinHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A gesture only starts a drag on a move made while the content is at its top;
                // otherwise returning false leaves the event to normal scrolling.
                if (!dragging) {
                    if (getScrollY() != 0) {
                        return false;
                    }
                    touchStartY = event.getY();
                    lastTouchY = touchStartY;
                }
                float cY = event.getY();
                // 每次移动最多下拉10像素
                if (cY - lastTouchY > 10) {
                    cY = lastTouchY + 10;
                }
                // Example with max 300 and min 100, a range of 200: a finger 192 px below the
                // start gives dis 192, which the next check snaps to 200.
                int dis = (int) (cY - touchStartY);
                lastTouchY = cY;
                // 接近最大高度时直接展开到最大
                if ((dropMaxHeight - dropMinHeight - dis) < 10) {
                    dis = dropMaxHeight - dropMinHeight;
                }
                // Upward movement gives a negative dis, falls through and returns false, so the
                // view scrolls. The first move at the top gives dis 0 and already starts dragging.
                if (dis >= 0 && dis <= (dropMaxHeight - dropMinHeight)) {
                    dragging = true;
                    setDrop(dis);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every lift or cancel ends the drag and springs back, even with no drag;
                // animateBack returns early when nothing is extended.
                dragging = false;
                animateBack();
                break;
            default:
                break;
        }
        return false;
    }

    public void setCanDrop(boolean canDrop) {
        this.canDrop = canDrop;
    }

    /**
     * Sets the top margin to dropMinHeight plus space. A missing drop view or params of another
     * type end in the logged exception.
     */
    public void setDrop(int space) {
        if (!canDrop) {
            return;
        }
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dropView.getLayoutParams();
            lp.topMargin = dropMinHeight + space;
            dropView.setLayoutParams(lp);
        } catch (Exception e) {
            Logger.error("error is [" + e.getMessage() + "]");
        }
    }

    public void setDropView(View dropView) {
        this.dropView = dropView;
    }

    /**
     * Animates the extra margin from its current value down to zero, decelerating, at one
     * millisecond per pixel. For example, 150 px past the minimum runs 150 ms and is 75 px past it
     * at value 0.5.
     */
    public void animateBack() {
        if (!canDrop) {
            return;
        }
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dropView.getLayoutParams();
            int space = lp.topMargin - dropMinHeight;
            // Nothing is extended at or below the minimum, which also avoids a zero-length
            // animation.
            if (space <= 0) {
                return;
            }
            ValueAnimator va = ObjectAnimator.ofFloat(1.0f, 0.0f).setDuration(space * 1);
            va.setInterpolator(new DecelerateInterpolator());
            va.addUpdateListener(valueAnimator -> {
                float cVal = (Float) valueAnimator.getAnimatedValue();
                setDrop((int) (space * cVal));
            });
            va.start();
        } catch (Exception e) {
            Logger.error("error is [" + e.getMessage() + "]");
        }
    }

}
