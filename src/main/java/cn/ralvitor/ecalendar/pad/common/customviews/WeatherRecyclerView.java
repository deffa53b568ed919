/*
 * RecyclerView that keeps touches away from its parent and reports each finished swipe as a
 * scr-swipe event through PeacockManager. Every event first claims the gesture. onTouchEvent hands
 * the gesture back to the parent for mostly vertical drags, or for drags past the first or last
 * child, and otherwise records the swipe direction. On up or cancel, that direction is reported
 * and then cleared.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.psea.sdk.PeacockManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherRecyclerView extends RecyclerView {
    private            float   downX, downY;
    /**
     * Padding captured at ACTION_DOWN; during moves it is compared with the child edges to tell
     * whether the list sits at its left or right end.
     */
    private            int     paddingLeftStart   = 0;
    private            int     paddingRightStart  = 0;
    /**
     * Reset to 0 after every up or cancel, so each gesture reports at most once.
     */
    private            int     swipeDirection     = 0; //1:向左滑动;2:向右滑动
    /**
     * Set through setPeacockArgs; while the path is empty, nothing is reported.
     */
    private            String  peacockPath        = "";
    private            String  peacockComponents  = "";
    private            int     touchSlop;

    public void setPeacockArgs(String path, String components) {
        this.peacockPath = path;
        this.peacockComponents = components;
    }

    public WeatherRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public WeatherRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public WeatherRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Claims each event for this view before it is handled; onTouchEvent may release it again
        // within the same event.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The start point is recorded here because intercept sees the down event even when a child
        // consumes it and onTouchEvent never runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            paddingLeftStart = getPaddingLeft();
            paddingRightStart = getPaddingRight();
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            boolean downT = true;
            float xDist = Math.abs(ev.getX() - downX);
            float yDist = Math.abs(ev.getY() - downY);
            // This is a mostly vertical drag. For example, with a slop of 8, dy of 20 and dx of 3,
            // the parent may take the gesture and no direction is recorded.
            if (yDist > touchSlop && xDist < touchSlop) {
                this.getParent().requestDisallowInterceptTouchEvent(false);
                downT = false;
            }
            if (this.getChildCount() > 0) {
                int startPosition = this.getChildAt(0).getLeft();
                int endPosition = this.getChildAt(this.getChildCount() - 1).getRight();
                // If the child at adapter position 0 sits exactly at the left padding and the
                // finger moves right, the list is at its start, so the parent gets the drag.
                if (paddingLeftStart == startPosition && ev.getX() > downX && this.getChildPosition(this.getChildAt(0)) == 0) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    downT = false;
                }
                // The same check at the end: the last child's right edge leaves exactly
                // paddingRight of space and the finger moves left.
                if (paddingRightStart == this.getWidth() - endPosition && ev.getX() < downX) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    downT = false;
                }
            }
            if (downT) {
                float xOffset = ev.getX() - downX;
                if (xOffset > 0) {
                    swipeDirection = 2;
                } else if (xOffset < 0) {
                    swipeDirection = 1;
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Reports only if some move recorded a direction; a tap, or a gesture handed to the
            // parent on every move, sends nothing.
            if (swipeDirection != 0 && !TextUtils.isEmpty(peacockPath)) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("path", peacockPath);
                    if (swipeDirection == 1) {
                        obj.put("orient", "1");
                    } else {
                        obj.put("orient", "2");
                    }
                    obj.put("components", peacockComponents);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ViewUtils.log("peacock---->args:" + obj);
                PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey).onEvent(ApplicationManager.appContext, "scr-swipe", obj);
            }
            swipeDirection = 0;
        }
        return super.onTouchEvent(ev);
    }

}
