/*
 * A LinearLayoutManager whose vertical scrolling can be switched off. While isScrollEnabled is
 * false, canScrollVertically returns false; otherwise the superclass decides. Horizontal scrolling
 * is not affected.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class MyLinearLayoutManager extends LinearLayoutManager {
	
    /**
     * Takes effect the next time canScrollVertically is queried, and each change is logged through
     * ViewUtils.log.
     */
    public void setScrollEnabled(boolean flag) {
    	this.isScrollEnabled = flag;
        ViewUtils.log("MyLinearLayoutManager isScrollEnabled:" + isScrollEnabled);
    }
    
    /**
     * Defaults to true, so the manager behaves like the superclass until setScrollEnabled(false)
     * is called.
     */
    private boolean isScrollEnabled = true;

    @Override
    public boolean canScrollVertically() {
    	if (isScrollEnabled) {
            return super.canScrollVertically();
		}else {
			return false;
		}
    }

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
