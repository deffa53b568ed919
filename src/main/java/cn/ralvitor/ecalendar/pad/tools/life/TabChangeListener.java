/*
 * Handles tab clicks for LifeMoreTagsFragment. A new tab is logged with its id and position and
 * then selected. A repeat click notifies the page callback and forces a refresh of the current
 * page.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.tools.life.bean.TabItem;
import cn.ralvitor.ecalendar.pad.view.viewpagerindicator.TabPageIndicator;

class TabChangeListener implements TabPageIndicator.TabReselectedListener {
   final LifeMoreTagsFragment host;

   TabChangeListener(LifeMoreTagsFragment host) {
      this.host = host;
   }

   @Override
   public void onTabSelected(int pageIndex) {
      // Out-of-range indexes or a null tab list skip both the log and the selection.
      if (this.host.tabs != null && this.host.tabs.size() > pageIndex && pageIndex >= 0) {
         StatisticsUtil.logEvent("tab_change",
                 ((TabItem) this.host.tabs.get(pageIndex)).id,
                 28,
                 0,
                 "-3.".concat("" + (pageIndex + 1)),
                 ""
         );
         this.host.selectTab(pageIndex);
      }

   }

   @Override
   public void onTabReselected(int v) {
      if (this.host.pageCallback != null) {
         // The index sent is the pager's current item, not the argument v.
         this.host.pageCallback.onPageReselected(this.host.viewPager.getCurrentItem());
      }

      this.host.refreshCurrent(true);
   }
}
