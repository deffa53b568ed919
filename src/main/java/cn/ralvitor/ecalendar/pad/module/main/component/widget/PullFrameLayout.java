/*
 * Watches downward drags over its children. It takes over a gesture once a move goes down past the
 * touch slop while the attached pager is on its first screen. Its own touch handling then reports
 * a pull-down to the listener at most once per second. onPullStart fires on every move seen during
 * interception, and without a pager set nothing is intercepted.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.pad.common.VerticalPagerView;

public class PullFrameLayout extends FrameLayout {
    private int downX, downY;
    private int touchSlop;
    private long lastPullTime;

    public PullFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PullFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();

        boolean intercepted = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downY - moveY < 0 means the finger moved down; for example, a press at y 100 and
                // a move to 130 gives -30, which passes once 30 exceeds the slop.
                if (Math.abs(downY - moveY) > touchSlop && downY - moveY < 0) {
                    boolean isTop = pagerView != null && pagerView.isFirstScreen();
                    intercepted = isTop;
                }

                if (pullDownListener != null) {
                    pullDownListener.onPullStart();
                }
                break;
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = moveX - downX;
                int deltaY = moveY - downY;

                if (Math.abs(deltaY) > Math.abs(deltaX) && deltaY > 0) {
                    // Off the first screen, or without a pager, the move is consumed but nothing
                    // is reported.
                    if (pagerView == null || !pagerView.isFirstScreen()) {
                        return true;
                    }

                    long currTime = System.currentTimeMillis();
                    // lastPullTime limits reports to one per 1000 ms of continued dragging.
                    if (pullDownListener != null && currTime - lastPullTime > 1000) {
                        pullDownListener.onPullDown();
                        lastPullTime = currTime;
                    }
                }

                break;
            default:
                // Every event is consumed, so touches reaching this frame's own handler are not
                // passed up to its parent.
                return true;
        }

        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private PullDownListener pullDownListener;

    public void setPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    private VerticalPagerView pagerView;

    public void setVerticalPagerView(VerticalPagerView view) {
        this.pagerView = view;
    }

    public interface PullDownListener {
        void onPullStart();

        void onPullDown();
    }
}
