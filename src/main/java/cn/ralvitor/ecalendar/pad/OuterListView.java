/*
 * A list view that also acts as a nested scrolling parent for an inner CanScrollable view. Until
 * the footer reaches a fixed screen position, vertical nested scrolls and flings from the child
 * are consumed and applied to this list; after that the child keeps them. Touch dispatch records
 * the down point, and a mostly vertical move during a vertical nested scroll tells the inner view
 * to stop scrolling. On older platforms, scrolling and flinging reach hidden AbsListView members
 * through reflection. The tracked footer is the last view passed to either addFooterView overload.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OuterListView extends ETBaseListView implements NestedScrollingParent {
    private Context context;
    /**
     * These hold the down coordinates of the current gesture, so that horizontal and vertical
     * travel can be compared on move.
     */
    private int downX;
    private int downY;
    private View footerView;
    private CanScrollable innerScrollListener;
    /**
     * Set once this list consumes a pre-scroll in the current gesture, and reset on every down
     * event.
     */
    private boolean innerScrolling;
    private NestedScrollingParentHelper scrollHelper;
    /**
     * Makes sure the inner view is told to stop scrolling at most once per gesture.
     */
    private boolean scrollIntercepted = false;
    /**
     * True above API 20, where ListView's own nested scroll and fling handling is used instead of
     * the reflective fallbacks.
     */
    private boolean useNativeFling = false;
    private boolean canScroll = true;

    public OuterListView(Context context) {
        super(context);
        init(context);
    }

    public OuterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OuterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        this.context = ctx;
        this.scrollHelper = new NestedScrollingParentHelper(this);
        this.useNativeFling = Build.VERSION.SDK_INT > 20;
    }

    // Calls the hidden AbsListView.trackMotionScroll for platforms without scrollListBy.
    private void trackMotionScroll(int i, int i2) {
        try {
            Method m = AbsListView.class.getDeclaredMethod("trackMotionScroll", new Class[]{Integer.TYPE, Integer.TYPE});
            m.setAccessible(true);
            m.invoke(this, new Object[]{Integer.valueOf(i), Integer.valueOf(i2)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFooterVisible() {
        // True only when the last adapter position is visible and the footer's top on screen
        // equals 46dp plus the status bar height. For example, with 46dp at 138px and a 72px
        // status bar, the footer must sit exactly at y = 210.
        if (this.footerView == null || getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        int[] location = new int[2];
        this.footerView.getLocationOnScreen(location);
        if (location[1] == ViewUtils.dip2px(this.context, 46.0f) + ViewUtils.getStatusBarHeight(this.context)) {
            return true;
        }
        return false;
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
        this.footerView = v;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 0 is ACTION_DOWN. It resets the gesture state and lets the inner view scroll again.
        if (event.getAction() == 0) {
            this.innerScrolling = false;
            this.downX = (int) event.getX();
            this.downY = (int) event.getY();
            this.scrollIntercepted = false;
            if (this.innerScrollListener != null) {
                this.innerScrollListener.setCanScroll(true);
            }
        } else if (event.getAction() == 2) {
            int cx = ((int) event.getX()) - this.downX;
            int cy = ((int) event.getY()) - this.downY;
            int ax = Math.abs(cx);
            int ay = Math.abs(cy);
            // 2 is ACTION_MOVE. If the move travels further vertically than horizontally while a
            // vertical nested scroll is active, the inner view is stopped once. For example, dx 5
            // and dy 30 qualifies, but dx 30 and dy 5 does not.
            if (!this.scrollIntercepted && ay > ax && (getNestedScrollAxes() & 2) != 0) {
                if (this.innerScrollListener != null) {
                    this.innerScrollListener.setCanScroll(false);
                }
                this.scrollIntercepted = true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public int getLastItemLocationOnScreen() {
        int lastVisibleItemPosition = getLastVisiblePosition();
        int lastItemPosition = getCount() - 1;
        // Returns the footer's top within this list, or -1 when there is no footer or the last
        // item is not visible.
        if (this.footerView == null || lastVisibleItemPosition != lastItemPosition) {
            return -1;
        }
        return this.footerView.getTop();
    }

    @Override
    public int getNestedScrollAxes() {
        return this.scrollHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isFooterVisible = isFooterVisible();
        // No interception happens when scrolling is disabled or the footer is at its fixed
        // position, so the inner view receives the touches.
        if (!this.canScroll || isFooterVisible) {
            return false;
        }
        if (this.useNativeFling) {
            return super.onInterceptTouchEvent(ev);
        }
        // On older platforms, an active vertical nested scroll also blocks interception.
        return (getNestedScrollAxes() & 2) != 0 ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return this.useNativeFling ? super.onNestedFling(target, velocityX, velocityY, consumed) : false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // With the footer at its position, the fling is swallowed only if this list consumed
        // scroll earlier in the gesture; otherwise the child flings. Before that point, this list
        // flings itself and reports the fling as consumed.
        if (isFooterVisible()) {
            if (this.innerScrolling) {
                return true;
            }
            return false;
        }
        flingCompat((int) velocityY);
        return true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Horizontal deltas are never consumed. Before the footer reaches its position, this list
        // takes the whole vertical delta, scrolls by it and sets innerScrolling. Once the footer
        // is there, it takes all of dy without scrolling if it already scrolled in this gesture,
        // or none of it so the child scrolls.
        consumed[0] = 0;
        if (isFooterVisible()) {
            if (this.innerScrolling) {
                consumed[1] = dy;
                return;
            } else {
                consumed[1] = 0;
                return;
            }
        }
        this.innerScrolling = true;
        consumed[1] = dy;
        scrollByOffset(dy);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Leftover child scroll moves this list only while the footer is away from its position.
        // The negated delta matches how scrollListBy calls trackMotionScroll.
        if (!isFooterVisible()) {
            if (this.useNativeFling) {
                super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            } else {
                trackMotionScroll(-dyUnconsumed, -dyUnconsumed);
            }
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.scrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls (axis bit 2).
        return (nestedScrollAxes & 2) != 0;
    }

    @Override
    public void onStopNestedScroll(View child) {
        this.scrollHelper.onStopNestedScroll(child);
    }

    public void setCanScroll(boolean b) {
        this.canScroll = b;
    }

    public void setInnerViewScrollListener(CanScrollable l) {
        this.innerScrollListener = l;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        super.setOnScrollListener(l);
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        this.footerView = v;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // When the height changes, the footer's layout params height is set to the new list
        // height.
        if (oldh != h) {
            System.out.println("devuser xx " + oldh + "  " + h);
            if (this.footerView != null) {
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) this.footerView.getLayoutParams();
                params.height = h;
            }
        }
    }

    public void scrollByOffset(int y) {
        // scrollListBy exists from API 19. Earlier versions call the hidden trackMotionScroll with
        // the negated offset, which is the same call scrollListBy makes.
        if (Build.VERSION.SDK_INT > 18) {
            scrollListBy(y);
        } else {
            trackMotionScroll(-y, -y);
        }
    }

    // Starts the hidden fling runnable of AbsListView on platforms without fling().
    private void flingReflect(int velocityY) {
        // smoothScrollBy makes AbsListView create its fling runnable if it does not exist yet, so
        // the reflective read below finds an object to start.
        smoothScrollBy(2, 10);
        try {
            Field headView = AbsListView.class.getDeclaredField("mFlingRunnable");
            headView.setAccessible(true);
            Method m = headView.getType().getDeclaredMethod("start", new Class[]{Integer.TYPE});
            m.setAccessible(true);
            m.invoke(headView.get(this), new Object[]{Integer.valueOf(velocityY)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flingCompat(int velocityY) {
        // fling() is public from API 21; older versions use the reflective runnable.
        if (Build.VERSION.SDK_INT > 20) {
            fling(velocityY);
        } else {
            flingReflect(velocityY);
        }
    }
}
