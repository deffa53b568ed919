/*
 * App bar behavior that halts a running scroll animation when a finger touches down, and ignores
 * nested scrolling while a fling is in progress. On ACTION_DOWN it aborts the inherited scroller,
 * which it reads by reflection. A non-touch nested pre-scroll sets flinging; each intercepted
 * touch event copies flinging into ignoreNestedScroll; onStopNestedScroll clears both flags.
 */
package cn.ralvitor.ecalendar.pad.common.component.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import base.util.log.Logger;

import java.lang.reflect.Field;

public class WeAppBarBehavior extends AppBarLayout.Behavior {

    /**
     * While true, nested pre-scroll and scroll calls skip the superclass, so they do not move the
     * app bar.
     */
    private boolean ignoreNestedScroll;
    /**
     * Set by any TYPE_NON_TOUCH pre-scroll, meaning a fling of the scrolling child, and cleared
     * only in onStopNestedScroll.
     */
    private boolean flinging;

    public WeAppBarBehavior() {
    }

    public WeAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Reads the private mScroller declared two classes above this one. If it is an
                // OverScroller, its animation is stopped, so a touch-down halts the bar where it
                // is.
                Object scroller = getPrivateField(this, "mScroller");
                if (scroller instanceof OverScroller) {
                    ((OverScroller) scroller).abortAnimation();
                }
            }
        } catch (Exception e) {
            // Reflection failures are only logged, and touch handling continues as normal.
            Logger.error(e.getMessage());
        }
        // A touch that arrives during a fling makes the rest of that nested scroll be ignored
        // until it stops.
        ignoreNestedScroll = flinging;
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flinging = true;
        }
        if (!ignoreNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!ignoreNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        // Both flags are cleared after the superclass handles the stop, so the next gesture starts
        // with nested scrolling enabled.
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        flinging = false;
        ignoreNestedScroll = false;
    }

    private Object getPrivateField(Object object, String field) {
        Object o = null;
        try {
            // Looks two superclasses above the runtime class; getDeclaredField only finds fields
            // declared on exactly that class.
            Field scroller = object.getClass().getSuperclass().getSuperclass().getDeclaredField(field);
            scroller.setAccessible(true);
            o = scroller.get(object);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // Returns null when the field is missing or cannot be read, and the caller's instanceof
        // check then skips the abort.
        return o;
    }
}
