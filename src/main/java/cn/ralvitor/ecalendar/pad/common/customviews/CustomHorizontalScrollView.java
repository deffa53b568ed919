/*
 * Horizontal scroller that decides when to hand a gesture back to its parent and reports swipes as
 * analytics events. Interception records the down point and blocks the parent from intercepting,
 * then releases it for mostly vertical drags. onTouchEvent also releases it for drags outward at
 * either scroll end and records the swipe direction. On up or cancel it sends a "scr-swipe" event
 * through PeacockManager when a path was set. onDraw passes the scroll offset and range to a bound
 * Today24HourView.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.weather.Today24HourView;
import cn.psea.sdk.PeacockManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    /**
     * Recorded only in onInterceptTouchEvent on ACTION_DOWN; onTouchEvent measures its drag
     * distances from this point.
     */
    private float downX, downY;

    /**
     * Set by setDelaWidth and added to the child's measured width when testing whether the view is
     * scrolled to its right end.
     */
    private int extraWidth;

    private Today24HourView hourView;//滚动时回调
    private LinearLayout contentLayout;

    /**
     * 0 means no swipe recorded, 1 a leftward drag and 2 a rightward drag.
     */
    private int swipeDirection = 0;

    /**
     * Empty by default, which suppresses the swipe event until setPeacockInfo supplies a path.
     */
    private String peacockPath = "";

    private String peacockComponents = "";

    private int touchSlop;

    public CustomHorizontalScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setPeacockInfo(String peacockPath, String peacockComponents) {
        this.peacockPath = peacockPath;
        this.peacockComponents = peacockComponents;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hourView != null) {
            int computeHScrollOffset = computeHorizontalScrollOffset();
            int week24Width = ViewUtils.dip2px(getContext(), 50);
            if (contentLayout != null) week24Width = contentLayout.getWidth();
            // The range leaves out the screen width minus the content width, which is 50dp when no
            // layout is bound. For example, range 2000, screen 1280 and layout width 200 give 2000
            // - 1080 = 920.
            int computeHScrollRange = computeHorizontalScrollRange() - (AppConfig.screenWidth - week24Width);
            hourView.setScrollPosition(computeHScrollOffset, computeHScrollRange);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Blocks ancestors from intercepting from the first touch; the move branch below
            // releases this only for drags that are mainly vertical.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float tempX = Math.abs(ev.getX() - downX);
            float tempY = Math.abs(ev.getY() - downY);

            // The parent is released when the drag passes touchSlop on both axes and is more
            // vertical than horizontal, or when it passes touchSlop vertically while staying under
            // it horizontally.
            if (tempY > tempX && tempY > touchSlop && tempX > touchSlop) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (tempY > touchSlop && tempX < touchSlop) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        ViewUtils.log("onInterceptTouchEvent", "super.onInterceptTouchEvent(ev):" + super.onInterceptTouchEvent(ev));
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            boolean needSwipe = true;

            float tempX = Math.abs(ev.getX() - downX);
            float tempY = Math.abs(ev.getY() - downY);
            int width = getWidth();
            int hScrollX = getScrollX();
            // Requires a first child, which is the scrolled content.
            int scrollViewMeasuredWidth = getChildAt(0).getMeasuredWidth();
            // At the left end, a clear horizontal drag to the right goes back to the parent and is
            // not counted as a swipe.
            if (hScrollX == 0 && ((tempX > tempY && tempY > touchSlop && tempX > touchSlop) || (tempX > touchSlop && tempY < touchSlop))) {
                if (ev.getX() - downX > 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    needSwipe = false;
                }
            }

            // The right end is reached when scrollX plus the view width equals the child width
            // plus extraWidth; a leftward drag there is released to the parent in the same way.
            if (hScrollX + width == scrollViewMeasuredWidth + extraWidth && ((tempX > tempY && tempY > touchSlop && tempX > touchSlop) || (tempX > touchSlop && tempY < touchSlop))) {
                if (ev.getX() - downX < 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    needSwipe = false;
                }
            }

            // With an hour view bound, the same vertical-drag tests used in interception also
            // release the parent and cancel the swipe.
            if (hourView != null) {
                if (tempY > tempX && tempY > touchSlop && tempX > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    needSwipe = false;
                } else if (tempY > touchSlop && tempX < touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    needSwipe = false;
                }
            }

            // The direction follows the last move that allowed a swipe; a move with zero
            // horizontal distance keeps the previous value.
            if (needSwipe) {
                float touchX = ev.getX() - downX;
                if (touchX > 0) {
                    swipeDirection = 2;
                } else if (touchX < 0) {
                    swipeDirection = 1;
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only a drag counted as a swipe, with a non-empty path, produces an event; orient is
            // "1" for leftward and "2" for rightward.
            if (swipeDirection != 0 && !TextUtils.isEmpty(peacockPath)) {
                JSONObject peacockJson = new JSONObject();
                try {
                    peacockJson.put("path", peacockPath);
                    if (swipeDirection == 1) {
                        peacockJson.put("orient", "1");
                    } else {
                        peacockJson.put("orient", "2");
                    }
                    peacockJson.put("components", peacockComponents);
                } catch (JSONException e) {
                    // A JSON error is only printed, and the event is still sent with whatever keys
                    // were added.
                    e.printStackTrace();
                }

                ViewUtils.log("peacock---->args:" + peacockJson);
                PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey)
                        .onEvent(ApplicationManager.appContext, "scr-swipe", peacockJson);
            }
            swipeDirection = 0;
        }

        return super.onTouchEvent(ev);
    }

    public void setDelaWidth(int width) {
        extraWidth = width;
    }

    /**
     * The hour view gets scroll updates from onDraw. If a layout is given, its width replaces the
     * 50dp default in the range calculation.
     */
    public void bindHourView(Today24HourView hourView, LinearLayout contentLayout) {
        this.hourView = hourView;
        this.contentLayout = contentLayout;
    }
}
