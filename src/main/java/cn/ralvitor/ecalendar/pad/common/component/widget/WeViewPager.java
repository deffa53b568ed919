package cn.ralvitor.ecalendar.pad.common.component.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The tab pager of the main screens. A multi-touch gesture that ViewPager cannot follow (a pointer
 * index it has lost) is dropped instead of crashing the page.
 */
public class WeViewPager extends ViewPager {
    public WeViewPager(Context context) {
        super(context);
    }

    public WeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
