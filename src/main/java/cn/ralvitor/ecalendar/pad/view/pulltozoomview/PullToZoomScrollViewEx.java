/*
 * Scroll view that builds its own vertical layout: a header frame (zoom view below, header view
 * above) followed by the content view. While scrolled to the top, a downward pull raises the
 * header frame's height by half the finger movement. Release animates it back to the set height
 * over 200 ms. Scrolling moves the zoom view by half the scroll when parallax is on. The stretch
 * works only after setHeaderLayoutParams has given a positive height; until then touches are plain
 * ScrollView touches.
 */
package cn.ralvitor.ecalendar.pad.view.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view whose top is a header (a zoom view with an optional view over it) followed by the
 * content. Pulling down at the top stretches the header; it springs back on release. With
 * parallax the header scrolls away at half speed.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final LinearLayout root;
    private final FrameLayout headerContainer;
    private View zoomView;
    private View headerView;
    private View contentView;
    private ScrollViewListener scrollViewListener;
    private boolean parallax = true;
    private int headerHeight;
    private float lastY = -1;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No overscroll effect at the edges; a pull at the top shows as the header stretching.
        setOverScrollMode(OVER_SCROLL_NEVER);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        // Index 0 puts the zoom view first in the frame, so it is drawn below the header view.
        headerContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }
        headerView = view;
        headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The header's size; its height is the one a pull stretches from. */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        // A WRAP_CONTENT or MATCH_PARENT height is negative, which leaves the stretch off in
        // onTouchEvent.
        headerHeight = params.height;
        headerContainer.setLayoutParams(params);
    }

    public void setScrollContentView(View view) {
        if (contentView != null) {
            root.removeView(contentView);
        }
        contentView = view;
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallax && zoomView != null) {
            // The zoom view moves down by half the scroll: at scroll 100 it shifts 50, so it seems
            // to scroll away at half speed.
            zoomView.setTranslationY(t / 2f);
        }
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerHeight <= 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // lastY is -1 when no move has been seen since the last release, since a press
                // does not set it; the first move only sets the base, so dy is 0.
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                float dy = ev.getY() - lastY;
                int current = headerContainer.getLayoutParams().height;
                // Stretches only at the top, when the finger goes down or the header is already
                // taller than its size. Math.max keeps it from going below that size: height 300
                // plus a 40 px pull gives 320. Returning true keeps the content from scrolling
                // meanwhile.
                if (getScrollY() == 0 && (dy > 0 || current > headerHeight)) {
                    setHeaderHeight(Math.max(headerHeight, current + (int) (dy / 2)));
                    lastY = ev.getY();
                    return true;
                }
                // The base still follows the finger while not stretching, so reaching the top
                // later doesn't cause a jump.
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Only a stretched header springs back, and that release is consumed.
                if (headerContainer.getLayoutParams().height > headerHeight) {
                    springBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
    }

    private void springBack() {
        // Starts from the current stretched height; each frame sets the height through the layout
        // params, which lays the view out again.
        ValueAnimator animator = ValueAnimator.ofInt(headerContainer.getLayoutParams().height, headerHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
