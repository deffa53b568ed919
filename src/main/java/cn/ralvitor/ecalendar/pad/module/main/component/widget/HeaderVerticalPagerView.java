/*
 * A vertical pager with two positions: screen 0 shows the header fully, and screen 1 scrolls the
 * content up by maxScrollY so the list below fills the view. Touches are classified in
 * onInterceptTouchEvent and handled in onTouchEvent. Once a vertical drag is accepted, the content
 * follows the finger, clamped to 0..maxScrollY, and on release a Scroller animates to the screen
 * the drag chose. onMeasure and onLayout size and place the children tagged "MainHead" and
 * "MainList" themselves. Every scroll offset and every settled screen is reported to the
 * ScrollListener.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.pad.UnsupportedCallback;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.weather.WeatherPage;

public class HeaderVerticalPagerView extends LinearLayout {

    private ScrollListener scrollListener;
    /**
     * Scroll offset at the moment a drag was accepted; each drag move is applied relative to it.
     */
    private int scrollStartY = 0;
    /**
     * Distance in pixels a finger must move before a gesture is classed as horizontal or vertical.
     */
    private int touchSlop;
    private int curScreen;
    /**
     * Set when an animation starts and cleared in onScrollFinished. startScroll ignores new
     * requests while it is true.
     */
    private boolean isAnimating = false;
    /**
     * Marks the current gesture as already classified, so shouldIntercept decides only once per
     * touch.
     */
    private boolean isScrollingTouch = false;
    private boolean isDragging = false;
    private boolean canFlipUp;
    private boolean canFlipDown;
    private float downX;
    private float downY;
    private int viewWidth;
    private int viewHeight;
    private int headHeight;
    private Context context;
    private Scroller scroller;
    private UnsupportedCallback newsListView = null;
    private WeatherPage weatherView = null;
    /**
     * Largest scroll offset: the header height minus 46dp, and minus the status bar height when
     * root padding is on.
     */
    private int maxScrollY = 0;
    /**
     * Height mode taken from the first measure pass and reused for the children's specs.
     */
    private int measureMode = 0;
    private View mainListView = null;
    /**
     * Makes the first layout jump to curScreen with zero duration.
     */
    private boolean needInitScroll = true;
    private boolean hasRootPadding = false;

    public interface ScrollListener {
        void onScrolled(float scrollY);

        void onScrollSettled(int curScreen);
    }

    public HeaderVerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        this.touchSlop = 10;
    }

    /**
     * Refreshes the cached width and height, then recomputes headHeight and maxScrollY. For
     * example, with a 300px header, 46dp converting to 92px and no padding, maxScrollY is 208.
     */
    private void updateSizes() {
        int curHeight = getMeasuredHeight();
        if (viewHeight == 0 || viewWidth == 0 || viewHeight != curHeight || viewWidth != getMeasuredWidth()) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }
        headHeight = AppConstants.mainHeadHeight;
        maxScrollY = headHeight - ViewUtils.dip2px(context, 46.0F) - (hasRootPadding ? ViewUtils.getStatusBarHeight(context) : 0);
    }

    /**
     * Screen 1 targets maxScrollY, and any other screen value targets 0. A negative time selects a
     * duration scaled to the distance; otherwise the given time is used.
     */
    private synchronized void startScroll(int screen, int time) {
        if (isAnimating) return;
        int destY = 0;
        if (screen == 0) destY = 0;
        else if (screen == 1) destY = maxScrollY;
        int scrollY = getNowScrollY();
        setScrollingCacheEnabled(true);
        int deltaY = destY - scrollY;
        // Example with maxScrollY 200: a delta of 100 gives 175ms, and a delta of 20 gives 35ms,
        // which is raised to 100ms below. Any result is capped at 350ms.
        float _time = ((float) Math.abs(deltaY) / (float) maxScrollY) * 350;

        curScreen = screen;
        _time = Math.min(_time, 350);
        if (_time < 80) _time = 100;
        isAnimating = true;
        if (time < 0) {
            scroller.startScroll(0, scrollY, 0, deltaY, (int) (_time));
        } else {
            scroller.startScroll(0, scrollY, 0, deltaY, time);
        }
        invalidate();
    }

    /**
     * Called at each touch-down to decide which drag directions may be captured. On screen 0 both
     * are allowed unless a weather view is set, in which case neither is. On screen 1 canFlipDown
     * is cleared.
     */
    private void getIsCanFlip() {
        if (curScreen == 0) {
            // 屏幕在0界面
            if (weatherView != null) {
                // 天气界面
                canFlipUp = false;
                canFlipDown = false;
            } else {
                canFlipUp = true;
                canFlipDown = true;
            }
        } else if (curScreen == 1) {
            // 屏幕在1界面
            if (downY < 0) {
                canFlipUp = true;
            } else {
                if (newsListView != null) {
                    newsListView.isEnabled();
                    throw null;
                }
                canFlipUp = true;
            }
            canFlipDown = false;
        }
    }

    /**
     * Child drawing caches are turned on while dragging or animating, and turned off when the
     * scroll settles.
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        final int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            final View layout = getChildAt(i);
            if (layout.getVisibility() != GONE) {
                layout.setDrawingCacheEnabled(enabled);
            }
        }
    }

    /**
     * Drives the Scroller: each frame applies the new offset and asks for another frame. Once the
     * Scroller is done, onScrollFinished runs a single time, because it clears isAnimating.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                scrollToAndNotify(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
                return;
            }
        }
        if (isAnimating) {
            onScrollFinished();
        }
    }


    public int getCurScreen() {
        return curScreen;
    }

    public int getNowScrollY() {
        return getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        // While an animation runs, no gesture is intercepted, so children keep receiving touches.
        if (!scroller.isFinished()) return false;
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true here hands the rest of the gesture to onTouchEvent.
                intercepted = shouldIntercept(event);
                break;
        }
        return intercepted;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are placed after the LinearLayout pass: the header at the top with height
        // headHeight, and the list directly below it.
        updateSizes();
        try {
            View mainHead = findViewWithTag("MainHead");
            if (mainHead != null)
                mainHead.layout(0, 0, viewWidth, headHeight);
            mainListView = findViewWithTag("MainList");
            if (mainListView != null)
                mainListView.layout(0, headHeight, viewWidth, headHeight + viewHeight - (ViewUtils.dip2px(context, 46.0F) + (hasRootPadding ? ViewUtils.getStatusBarHeight(context) : 0)));
            if (needInitScroll) {
                needInitScroll = false;
                // A zero duration lets the first computeScroll land directly on the target.
                scrollToScreen(curScreen, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The mode is captured once, so later passes keep the mode of the first spec.
        if (measureMode == 0)
            measureMode = MeasureSpec.getMode(heightMeasureSpec);
        updateSizes();
        try {
            View mainHead = findViewWithTag("MainHead");
            if (mainHead != null)
                mainHead.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(headHeight, measureMode));
            mainListView = findViewWithTag("MainList");
            if (mainListView != null)
                mainListView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - (ViewUtils.dip2px(context, 46.0F) + (hasRootPadding ? ViewUtils.getStatusBarHeight(context) : 0)), measureMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float curY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                shouldIntercept(event);
                // isDragging is set by shouldIntercept, so this handler also catches drags on
                // touches that no child consumed.
                if (isDragging) {
                    int deltaY = (int) (curY - downY);
                    // Example: a drag accepted at scroll 100 with the finger then 30px lower gives
                    // destY 70. With the finger 150px lower it gives -50, which is clamped to 0.
                    int destY = scrollStartY - deltaY;
                    if (destY < 0) destY = 0;
                    else if (destY > maxScrollY) destY = maxScrollY;
                    scrollToAndNotify(0, destY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    int deltaY = (int) (curY - downY);
                    // A move of more than 50px down selects screen 0 and more than 50px up selects
                    // screen 1; a smaller move animates back to the current screen.
                    if (deltaY > 50) curScreen = 0;
                    else if (deltaY < -50) curScreen = 1;
                    animateToScreen(curScreen);
                }
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Root padding changes maxScrollY and the child sizes, hence the new layout.
     */
    public void setNeedSetRootViewProperty(boolean needSetRootViewProperty) {
        this.hasRootPadding = needSetRootViewProperty;
        requestLayout();
    }


    public void setNewsDataListView(UnsupportedCallback newsListView) {
        this.newsListView = newsListView;
    }

    public void setScrollOnListener(ScrollListener scrollOnListener) {
        this.scrollListener = scrollOnListener;
    }

    public void setWeatherMainView(WeatherPage weatherMainView) {
        this.weatherView = weatherMainView;
    }

    /**
     * 是否需要拦截touch
     */
    public boolean shouldIntercept(MotionEvent event) {
        // Classifies the gesture once. Sideways movement past the slop on screen 0 marks the touch
        // as not a drag. Vertical movement past the slop is captured only if that direction is
        // allowed.
        boolean intercepted = false;
        float curX = event.getX();
        float curY = event.getY();
        if (!isScrollingTouch) {
            final int xDiff = (int) Math.abs(downX - curX);
            final int yDiff = (int) Math.abs(downY - curY);
            if (xDiff > touchSlop && curScreen == 0) {
                isScrollingTouch = true;
            } else if (yDiff > touchSlop) {
                int deltaY = (int) (downY - curY);
                // A negative deltaY means the finger moved down, which is checked against
                // canFlipUp; a positive deltaY is checked against canFlipDown.
                intercepted = deltaY < 0 ? canFlipUp : deltaY > 0 && canFlipDown;
                if (intercepted) {
                    // The drag restarts from this point, so the content does not jump by the slop
                    // distance already moved.
                    downX = event.getX();
                    downY = event.getY();
                    scrollStartY = getNowScrollY();
                    setScrollingCacheEnabled(true);
                    isDragging = true;
                }
                isScrollingTouch = true;
            } else if (xDiff > touchSlop) {
                isScrollingTouch = true;
                if (newsListView != null) {
                    newsListView.setEnabled(false);
                    throw null;
                }
            }
        }
        return intercepted;
    }

    /**
     * Resets the per-gesture flags and recomputes the allowed directions for each new touch.
     */
    private void handleTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        getIsCanFlip();
        isScrollingTouch = false;
        isDragging = false;
    }

    /**
     * Every scroll goes through here, both while dragging and while animating, so the listener
     * sees each offset.
     */
    private void scrollToAndNotify(int x, int y) {
        super.scrollTo(x, y);
        if (scrollListener != null) {
            scrollListener.onScrolled(y);
        }
    }

    private synchronized void animateToScreen(int screen) {
        startScroll(screen, -1);
    }

    public void scrollToScreen(int screen, int time) {
        startScroll(screen, time);
    }

    /**
     * Runs once the Scroller ends: it clears the animation flag, turns the caches off and reports
     * the settled screen.
     */
    private void onScrollFinished() {
        isAnimating = false;
        setScrollingCacheEnabled(false);
        if (scrollListener != null) {
            scrollListener.onScrollSettled(curScreen);
        }
    }
}
