/*
 * Two-position vertical pager that stacks a child tagged "MainHead" above a child tagged
 * "MainList" and moves its own scrollY between 0 (screen 0, head shown) and maxScrollY (screen 1,
 * list pushed up). On a touch down, onInterceptTouchEvent records the start point and which flips
 * are allowed. On a move, checkIntercept settles the gesture's direction once it passes a 10 px
 * slop and starts a drag when that vertical direction is allowed. onTouchEvent then follows the
 * finger, clamped to the scroll range. On release it picks a screen using a 50 px threshold and
 * animates there with a Scroller. computeScroll drives the animation frames, and ScrollListener
 * receives every offset and each finish.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class WishVerticalPagerView extends LinearLayout {
    /**
     * scrollY at the moment the drag began; finger movement is applied relative to it.
     */
    private int scrollStartY = 0;
    /**
     * True from startScroll until computeScroll sees the scroller finish; while it is set,
     * startAnimation ignores new requests.
     */
    private boolean isScrolling = false;
    /**
     * Set once per gesture, so later moves in the same gesture are not re-evaluated.
     */
    private boolean directionDecided = false;
    private boolean isDragging = false;
    private WishListView mainListView = null;
    private int touchSlop;
    /**
     * Scroll offset of screen 1, recomputed in every measure and layout pass.
     */
    private int maxScrollY = 0;
    /**
     * Taken from the first height spec whose mode is not UNSPECIFIED, then reused for both
     * children's height specs.
     */
    private int measureMode = View.MeasureSpec.UNSPECIFIED;
    private int viewWidth, viewHeight;
    private int headHeight;
    private Context context;
    private View listView = null;
    /**
     * Lets the first layout jump to currentScreen without animating.
     */
    private boolean needsInitialScroll = true;
    private boolean needSetRootViewProperty = false;
    private float downX, downY;
    private Scroller scroller;
    private ScrollListener scrollListener;
    /**
     * Computed on each touch down by getIsCanFlip and read by checkIntercept.
     */
    private boolean canFlipPrev, canFlipNext;
    private int currentScreen;

    public WishVerticalPagerView(Context context) {
        this(context, null);
    }

    public WishVerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(context, new DecelerateInterpolator());
        touchSlop = 10;
    }

    /**
     * Caches the measured size when it is unset or the height changed. Example at density 2 with a
     * 2000 px screen and no status bar: headHeight = 2000 - 300 = 1700 and maxScrollY = 1700 - 92
     * = 1608. Screen 1 therefore leaves the list's top 46 dp below the view's top edge.
     */
    private void updateLayoutSizes() {
        final int measuredHeight = this.getMeasuredHeight();
        final boolean viewReset = viewHeight == 0 || viewWidth == 0;
        if (viewReset || viewHeight != measuredHeight) {
            viewWidth = this.getMeasuredWidth();
            viewHeight = this.getMeasuredHeight();
        }
        headHeight = AppConfig.screenHeight - ViewUtils.dip2px(context, 150.f);
        maxScrollY = headHeight - ViewUtils.dip2px(context, 46.f) - (needSetRootViewProperty ? ViewUtils.getStatusBarHeight(context) : 0);
    }

    /**
     * Index 1 targets maxScrollY and every other index targets 0. A negative duration means the
     * duration is derived from the distance. Example: with maxScrollY 1608 and scrollY 804, the
     * ratio is 0.5, giving 175 ms. A 100 px move gives about 22 ms, which is raised to 100 ms.
     */
    private synchronized void startAnimation(int idx, int duration) {
        if (isScrolling) {
            return;
        }

        int realY = 0;
        if (idx == 0) {
            realY = 0;
        } else if (idx == 1) {
            realY = maxScrollY;
        }

        int scrollY = getNowScrollY();

        final int dir = realY - scrollY;
        int len = dir;
        setScrollingCacheEnabled(true);
        final float distanceRatio = Math.abs(len) / (float) maxScrollY;
        // duration grows with the distance, capped at 350 ms
        float newDuration = distanceRatio * 350.0f;
        currentScreen = idx;

        newDuration = Math.min(newDuration, 350.0f);
        if (newDuration < 80)
            newDuration = 100;

        isScrolling = true;
        if (duration < 0) {
            scroller.startScroll(0, scrollY, 0, len, (int) newDuration);
        } else {
            scroller.startScroll(0, scrollY, 0, len, duration);
        }
        invalidate();
    }

    /**
     * On screen 0, drags in both directions may move the pager. On screen 1, an upward drag never
     * does, and a downward drag does only when the list is scrolled to its top. A touch above the
     * view's top edge (downY < 0) always allows it.
     */
    private void getIsCanFlip() {
        if (currentScreen == 0) {
            canFlipPrev = true;
            canFlipNext = true;
        } else if (currentScreen == 1) {
            canFlipPrev = false;
            if (downY < 0) {
                canFlipNext = true;
            } else {
                if (mainListView != null) {
                    canFlipNext = mainListView.isAtTop();
                    mainListView.setScrollEnabled(true);
                } else {
                    canFlipNext = true;
                }
            }

        }
    }

    /**
     * The drawing cache is switched on for visible children during drags and animations, and off
     * again in onScrollFinished.
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View layout = getChildAt(i);
            if (layout.getVisibility() != View.GONE) layout.setDrawingCacheEnabled(enabled);
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame applies its position and asks for another frame. The
        // finish handler runs once because it clears isScrolling.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollContentTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            return;
        }
        if (isScrolling) {
            onScrollFinished();
        }
    }

    public int getCurScreen() {
        return currentScreen;
    }

    public int getNowScrollY() {
        return getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Never intercepts while an animation runs, so children keep receiving touches. A down
        // event is only recorded, so the child still gets it.
        if (!scroller.isFinished()) {
            return false;
        }

        final int action = motionEvent.getAction();
        boolean ret = false;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                ret = checkIntercept(motionEvent);
                break;

            case MotionEvent.ACTION_DOWN:
                onTouchDown(motionEvent);
                break;

            default:
                break;
        }
        return ret;
    }

    @Override
    protected void onLayout(boolean changed,
                            int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Sizes are refreshed here as well as in onMeasure because setNeedSetRootViewProperty
        // changes them through requestLayout.
        updateLayoutSizes();

        try {
            View view = findViewWithTag("MainHead");
            if (view != null) {
                view.layout(0, 0, viewWidth, headHeight);
            }

            listView = findViewWithTag("MainList");
            if (listView != null) {
                // The list's bottom is headHeight + viewHeight - 46 dp (minus the status bar when
                // needed), which gives it the same height as in onMeasure.
                listView.layout(0, headHeight, viewWidth, headHeight - (ViewUtils.dip2px(context, 46.f) + (needSetRootViewProperty ? ViewUtils.getStatusBarHeight(context) : 0)) + viewHeight);
            }

            // Duration 0 places the pager on currentScreen immediately on the first layout.
            if (needsInitialScroll) {
                needsInitialScroll = false;
                scrollToScreen(currentScreen, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measureMode == View.MeasureSpec.UNSPECIFIED) {
            measureMode = View.MeasureSpec.getMode(heightMeasureSpec);
        }

        updateLayoutSizes();

        try {
            View view = findViewWithTag("MainHead");
            if (view != null) {
                final int cellHeightSpec = MeasureSpec.makeMeasureSpec(headHeight, measureMode);
                view.measure(widthMeasureSpec, cellHeightSpec);
            }

            listView = findViewWithTag("MainList");
            if (listView != null) {
                // Example: a measured height of 1800 px with 46 dp = 92 px and no status bar gives
                // the list 1708 px.
                final int cellHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - (ViewUtils.dip2px(context, 46.f) + (needSetRootViewProperty ? ViewUtils.getStatusBarHeight(context) : 0)), measureMode);
                listView.measure(widthMeasureSpec, cellHeightSpec);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        final float y = motionEvent.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                onTouchDown(motionEvent);
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Starts the drag here too when a child did not consume the move and interception
                // had not yet fired.
                checkIntercept(motionEvent);
                if (isDragging) {
                    // downY was reset when the drag started, so the offset counts from that point.
                    // Example: scrollStartY 0 and the finger 200 px higher gives tmpY 200.
                    int offset = (int) (y - downY);
                    int tmpY = scrollStartY - offset;
                    if (tmpY < 0) {
                        tmpY = 0;
                    } else if (tmpY > maxScrollY) {
                        tmpY = maxScrollY;
                    }
                    scrollContentTo(0, tmpY);
                }
            }
            return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (isDragging) {
                    int offset = (int) (y - downY);
                    // A drag of 50 px or less in either direction keeps currentScreen and snaps
                    // back to it.
                    if (offset > 50) {
                        currentScreen = 0;
                    } else if (offset < -50) {
                        currentScreen = 1;
                    }

                    animateToScreen(currentScreen);
                }
            }
            break;
        }

        // Every action is consumed so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void setNeedSetRootViewProperty(boolean needSetRootViewProperty) {
        this.needSetRootViewProperty = needSetRootViewProperty;
        // Re-layout is needed because the status bar height enters maxScrollY and the list height.
        this.requestLayout();
    }

    public void setScrollOnListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setWishMainListView(WishListView listView) {
        mainListView = listView;
    }

    public boolean checkIntercept(MotionEvent motionEvent) {

        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        boolean ret = false;

        if (!directionDecided) {
            int xDiff = (int) Math.abs(downX - x);
            int yDiff = (int) Math.abs(downY - y);

            // This branch is checked first. On screen 0 a horizontal move past the slop settles
            // the gesture without a drag, even if the vertical move is also large.
            if (xDiff > touchSlop && currentScreen == 0) {
                directionDecided = true;
            } else if (yDiff > touchSlop) {
                directionDecided = true;

                // A negative value means the finger moved down, which is gated by canFlipNext; an
                // upward move is gated by canFlipPrev.
                int yOffset = (int) (downY - y);
                if (yOffset < 0) {
                    ret = canFlipNext;
                } else if (yOffset > 0) {
                    ret = canFlipPrev;
                }

                if (ret) {
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    scrollStartY = getNowScrollY();
                    setScrollingCacheEnabled(true);
                    isDragging = true;
                }
            } else if (xDiff > touchSlop) {
                directionDecided = true;
                if (mainListView != null) mainListView.setScrollEnabled(false);
            }
        }
        return ret;
    }

    private void onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();

        getIsCanFlip();
        directionDecided = false;
        isDragging = false;
    }

    private synchronized void animateToScreen(int idx) {
        startAnimation(idx, -1);
    }

    /**
     * Every position change goes through here so the listener sees drag and animation offsets
     * alike.
     */
    private void scrollContentTo(int x, int y) {
        super.scrollTo(x, y);
        if (scrollListener != null) {
            scrollListener.onScrolled((float) y);
        }
    }


    /**
     * Animates with a distance-based duration; like scrollToScreen, the request is dropped while
     * another animation is running.
     */
    public void snapToScreen(int idx) {
        animateToScreen(idx);
    }


    public void scrollToScreen(int idx, int duration) {
        startAnimation(idx, duration);
    }

    private void onScrollFinished() {
        isScrolling = false;
        setScrollingCacheEnabled(false);
        if (scrollListener != null)
            scrollListener.onScreenChanged(1);
    }

    public interface ScrollListener {
        void onScrolled(final float offsetY);

        void onScreenChanged(final int idx);
    }

}
