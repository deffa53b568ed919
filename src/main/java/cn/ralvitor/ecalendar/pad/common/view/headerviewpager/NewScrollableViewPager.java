/*
 * Turns swiping on in both constructors through setScanScroll(true); setScrollable is another name
 * for setScanScroll, used by header pagers to lock or unlock paging.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;

import cn.ralvitor.ecalendar.pad.common.component.widget.ScrollForbidViewPager;

/** ScrollForbidViewPager under the name the header pagers use: it swipes until switched off. */
public class NewScrollableViewPager extends ScrollForbidViewPager {
    public NewScrollableViewPager(Context context) {
        super(context);
        setScanScroll(true);
    }

    public NewScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScanScroll(true);
    }

    public void setScrollable(boolean scrollable) {
        setScanScroll(scrollable);
    }
}
