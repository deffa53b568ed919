/*
 * A ViewPager that lets pages draw outside its bounds and can find the live child view for a page
 * index from the object registered for that index.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WishLevelViewPager extends ViewPager {
    /**
     * Maps a page index to the object the adapter returned for that page; a later put for the same
     * index replaces it.
     */
    private HashMap<Integer, Object> pageViews = new LinkedHashMap();

    public WishLevelViewPager(Context context) {
        this(context, null);
    }

    public WishLevelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void putPageView(Object view, int index) {
        this.pageViews.put(Integer.valueOf(index), view);
    }

    /**
     * Returns null when no object was registered for the index, or when no current child matches
     * it, such as a page the pager has dropped.
     */
    public View getPageView(int index) {
        Object key = this.pageViews.get(Integer.valueOf(index));
        if (key == null) {
            return null;
        }
        PagerAdapter adapter = getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, key)) {
                return child;
            }
        }
        return null;
    }
}
