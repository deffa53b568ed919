/*
 * ViewPager whose touch paging is off until setScanScroll(true) is called; both touch entry points
 * hand events to the pager only while the flag is set.
 */
package cn.ralvitor.ecalendar.pad.common.component.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollForbidViewPager extends ViewPager {
    /**
     * Starts false, so swipes go to the children and pages change only through calls such as
     * setCurrentItem until it is enabled.
     */
    private boolean scanScroll = false;

    public ScrollForbidViewPager(Context context) {
        super(context);
    }

    public ScrollForbidViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // try catch解决：java.lang.IllegalArgumentException异常
        try {
            if (scanScroll && super.onInterceptTouchEvent(event)) {
                return true;
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            // The exception is swallowed and the event is not intercepted, so it stays with the
            // children.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, returning false means the pager does not consume the touch.
        return scanScroll && super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean scroll) {
        scanScroll = scroll;
    }
}
