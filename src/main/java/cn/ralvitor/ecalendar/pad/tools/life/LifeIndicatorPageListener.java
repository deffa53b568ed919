/*
 * Reports a page_view for the selected tab and tells the page, if it is a TabPage, that its data
 * changed. This happens only when LifeTabReselectListener has just set the fragment's isSelected
 * flag on a tab tap. The flag is cleared at once, so later swipes report nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.TabPage;

/**
 * Reports a page view for page changes the user caused.
 */
class LifeIndicatorPageListener implements ViewPager.OnPageChangeListener {
    final LifeMoreTagsFragment fragment;

    LifeIndicatorPageListener(LifeMoreTagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (this.fragment.isSelected) {
            // The flag is cleared before the bounds check, so an out-of-range position still uses
            // up the tap.
            this.fragment.isSelected = false;
            if (this.fragment.tabs != null && this.fragment.tabs.size() > position && position >= 0) {
                StatisticsUtils.report("page_view", this.fragment.tabs.get(position).id, 28, 0, "", this.fragment.fromParams);
                // fragments is checked on its own because it may hold fewer entries than tabs.
                if (this.fragment.fragments.size() > position) {
                    Fragment page = this.fragment.fragments.get(position);
                    if (page instanceof TabPage) {
                        ((TabPage) page).onDataChanged();
                    }
                }
            }
        }
    }
}
