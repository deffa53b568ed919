/*
 * Slides one child panel vertically by changing its top margin, between a hidden position near the
 * bottom of the screen and a shown position at the top. setMoveView picks the panel, places it in
 * the hidden position and arms the gesture state; before that call, the layout acts like a plain
 * RelativeLayout. onInterceptTouchEvent decides whether a vertical move belongs to the panel, and
 * onTouchEvent makes the panel follow the finger within limits. When the finger lifts, settle
 * snaps the panel to one edge through animateTo.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class AstroRelativeLayout extends RelativeLayout {

    View moveView;
    RelativeLayout.LayoutParams moveParams;

    private float touchDownX, touchDownY;
    private ValueAnimator animator;
    private int hiddenTop;
    private int shownTop;
    private int snapThreshold;

    /**
     * In STATE_UP the panel rests hidden and only an upward drag moves it. In STATE_DOWN it rests
     * shown and only a downward drag moves it. In STATE_IDLE touches pass through untouched.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_UP = 1;
    private final int STATE_DOWN = 2;
    private int state = STATE_IDLE;
    /**
     * This is set on each down that lands within 36 dp of this layout's top, and such gestures are
     * never intercepted.
     */
    private boolean dragging = false;

    public AstroRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMargins();
    }

    public AstroRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMargins();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                if (touchDownY >= 0 && touchDownY <= ViewUtils.dip2px(getContext(), 36f)) {
                    dragging = true;
                } else {
                    dragging = false;
                }
                // The down itself is never intercepted, so children always receive it.
                return false;
            case MotionEvent.ACTION_MOVE:
                float currX = ev.getX();
                float currY = ev.getY();
                float distX = Math.abs(currX - touchDownX);
                float distY = Math.abs(currY - touchDownY);
                // Mostly horizontal moves are left to the children.
                if (distX > distY) {
                    return false;
                }
                if (dragging) {
                    return false;
                }
                // A move against the allowed direction drops the state to IDLE. Only setMoveView
                // makes it non-idle again, because settle does nothing while idle.
                if (state == STATE_UP) {
                    if (currY > touchDownY) {
                        state = STATE_IDLE;
                    }
                } else if (state == STATE_DOWN) {
                    if (currY < touchDownY) {
                        state = STATE_IDLE;
                    }
                }
                return state != STATE_IDLE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    return false;
                }
                return state != STATE_IDLE;
            default:
                return state != STATE_IDLE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While idle, touches get normal RelativeLayout handling.
        if (state == STATE_IDLE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                // dy is measured from the point recorded on ACTION_DOWN in onInterceptTouchEvent.
                float dy = moveY - touchDownY;
                if (state == STATE_UP) {
                    // For example, with hiddenTop at 1000 and the finger 200 px higher, topMargin
                    // becomes 800; a downward drag keeps it at hiddenTop.
                    if (dy <= 0) {
                        moveParams.topMargin = (int) (hiddenTop + dy);
                    } else {
                        moveParams.topMargin = hiddenTop;
                    }
                } else if (state == STATE_DOWN) {
                    if (dy >= 0) {
                        moveParams.topMargin = (int) (shownTop + dy);
                    } else {
                        moveParams.topMargin = shownTop;
                    }
                }
                moveView.setLayoutParams(moveParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        return state != STATE_IDLE;
    }

    public void setMoveView(View target) {
        moveView = target;
        // The cast requires the target to be a direct child of a RelativeLayout.
        moveParams = (LayoutParams) moveView.getLayoutParams();
        moveParams.topMargin = hiddenTop;
        moveView.setLayoutParams(moveParams);
        state = STATE_UP;
    }

    private void initMargins() {
        // hiddenTop leaves a 46 dp strip of the panel above the bottom, measured from the screen
        // height minus the status bar.
        hiddenTop = AppConfig.screenHeight - ViewUtils.getStatusBarHeight(getContext()) - ViewUtils.dip2px(getContext(), 46f);
        shownTop = 0;
        snapThreshold = ViewUtils.dip2px(getContext(), 30f);
    }

    /**
     * A panel dragged more than snapThreshold away from where it rested moves to the other edge
     * and the state flips, while a shorter drag springs back. For example, released at 960 from a
     * hiddenTop of 1000, the 40 px move exceeds a 30 px threshold, so it animates to 0 and becomes
     * STATE_DOWN.
     */
    private void settle() {
        if (state == STATE_DOWN) {
            if (moveParams.topMargin - shownTop > snapThreshold) {
                animateTo(moveParams.topMargin, hiddenTop);
                state = STATE_UP;
            } else {
                animateTo(moveParams.topMargin, shownTop);
            }
        } else if (state == STATE_UP) {
            if (hiddenTop - moveParams.topMargin > snapThreshold) {
                animateTo(moveParams.topMargin, shownTop);
                state = STATE_DOWN;
            } else {
                animateTo(moveParams.topMargin, hiddenTop);
            }
        }
    }

    /**
     * The animator and its listener are created once and then reused, so setting a new range and
     * restarting never adds a second listener.
     */
    private void animateTo(int from, int to) {
        if (animator == null) {
            animator = new ValueAnimator();
            animator.addUpdateListener(new MarginAnimatorListener(this));
            animator.setDuration(300L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        animator.setIntValues(new int[]{from, to});
        animator.start();
    }

}
