/*
 * Records page-view statistics and notifies the tab host when the user changes pages. It acts only
 * when PageTouchListener has set isSelected, and it clears that flag so one touch counts for one
 * selection. For a valid position it logs the tab's id, logs a second category event when from is
 * 5, calls onDialogDismiss on the fragment and calls onTabChanged. The tab strip then follows the
 * pager's current item.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.PermissionGuideCallback;
import cn.ralvitor.ecalendar.pad.tools.life.bean.TabItem;

import org.json.JSONObject;

class PageViewListener implements ViewPager.OnPageChangeListener {
    final LifeMoreTagsFragment tabHost;

    PageViewListener(LifeMoreTagsFragment tabHost) {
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
        // only page changes started by the user's touch are counted
        if (this.tabHost.isSelected) {
            this.tabHost.isSelected = false;
            // fragments is indexed with the same position, so it must be at least as long as tabs.
            if (this.tabHost.tabs != null && this.tabHost.tabs.size() > position && position >= 0) {
                StatisticsUtil.onEvent("page_view", ((TabItem) this.tabHost.tabs.get(position)).id, 28, 0, "", this.tabHost.fromParams);
                if (this.tabHost.from == 5) {
                    try {
                        JSONObject args = new JSONObject();
                        args.put("category", ((TabItem) this.tabHost.tabs.get(position)).id);
                        // The category is sent inside a JSON string with id -1; a JSON error skips
                        // only this second event.
                        StatisticsUtil.onEvent("page_view", -1L, 28, 0, "", args.toString());
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                }

                Fragment fragment = (Fragment) this.tabHost.fragments.get(position);
                if (fragment instanceof PermissionGuideCallback) {
                    PermissionGuideCallback callback = (PermissionGuideCallback) fragment;
                    callback.onDialogDismiss();
                }

                this.tabHost.onTabChanged(position);
            }

            if (this.tabHost.tabStrip != null) {
                // Uses the pager's current item rather than position, and runs even when position
                // fails the bounds check.
                this.tabHost.tabStrip.selectTab(this.tabHost.viewPager.getCurrentItem());
            }
        }

    }
}
