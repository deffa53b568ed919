/*
 * Serves the two pages of the reading center's pager, taking page 0's view from collectFragment
 * and page 1's from historyFragment. Each page object is the view itself, so isViewFromObject
 * compares by identity. destroyItem leaves views in place, so instantiateItem can be handed a view
 * that is already attached.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ReadingPagerAdapter extends PagerAdapter {
    
    private final ReadingCenterActivity activity;
    
    ReadingPagerAdapter(ReadingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object ;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Stays null when the fragment for this position has not been created.
        View view = null;
        if (position == 0) {
            if (activity.collectFragment != null) {
                view = activity.collectFragment.getView();
            }
        } else if (position == 1) {
            if (activity.historyFragment != null) {
                view = activity.historyFragment.getView();
            }
        }
        
        // If addView throws, the view is removed from this container and added again. This covers
        // a page being instantiated a second time while it is still attached.
        try {
            container.addView(view);
        } catch (Exception e) {
            container.removeView(view);
            container.addView(view);
        }
        return view;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages stay attached to the container
    }
    
    @Override
    public int getCount() {
        // Fixed at two pages, matching the two positions handled in instantiateItem.
        return 2;
    }
}
