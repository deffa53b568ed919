/*
 * On each page selection, asks the pager adapter's fragment at that position whether its page is
 * editable and posts a PageEditEvent saying so on the default EventBus. Nothing is posted when the
 * adapter is null or the fragment does not implement PermissionGuideCallback.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.ralvitor.ecalendar.pad.bus.event.PageEditEvent;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.PermissionGuideCallback;

import de.greenrobot.event.EventBus;

class PageSelectListener implements ViewPager.OnPageChangeListener {
    final LifeMoreTagsFragment tabHost;

    PageSelectListener(LifeMoreTagsFragment tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (this.tabHost.pagerAdapter != null) {
            Fragment item = this.tabHost.pagerAdapter.getItem(position);
            if (item instanceof PermissionGuideCallback) {
                PermissionGuideCallback callback = (PermissionGuideCallback) item;
                PageEditEvent event;
                // Exactly one event, EDITABLE or NOT_EDITABLE, is posted per qualifying selection.
                if (callback.isPageEditable()) {
                    event = new PageEditEvent(PageEditEvent.EDITABLE);
                } else {
                    event = new PageEditEvent(PageEditEvent.NOT_EDITABLE);
                }

                EventBus.getDefault().post(event);
            }
        }

    }
}
