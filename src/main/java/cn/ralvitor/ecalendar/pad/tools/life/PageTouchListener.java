/*
 * Marks the tab host as touched on any touch of the pager, so PageViewListener counts the next
 * page selection as user-driven.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements View.OnTouchListener {
    final LifeMoreTagsFragment tabHost;

    PageTouchListener(LifeMoreTagsFragment tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.tabHost.isSelected = true;
        // Returning false leaves the touch to the pager's own handling.
        return false;
    }
}
