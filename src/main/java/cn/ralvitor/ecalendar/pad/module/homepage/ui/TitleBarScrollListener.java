/*
 * Fades in the FestivalDetailFragment title bar background as the list scrolls, and asks the
 * fragment to report exposure once scrolling stops.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.widget.AbsListView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class TitleBarScrollListener implements AbsListView.OnScrollListener {
  final FestivalDetailFragment owner;

  TitleBarScrollListener(FestivalDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (this.owner.headerView != null) {
      int[] location = new int[2];
      this.owner.headerView.getRootView().getLocationInWindow(location);
      float offset = (float)Math.abs(location[1]);
      // Offset is the y position of the header's root view in the window; past 30dp, or once the
      // first row is off the top, the bar starts to show.
      if (offset > (float)ViewUtils.dip2px(this.owner.activity, 30.0F) || firstVisibleItem != 0) {
        // With backgroundType 1 the existing background is kept and only its alpha changes.
        if (this.owner.backgroundType != 1) {
          this.owner.titleLayout.setBackgroundColor(AppConfig.themeColor);
        }

        // Fade the title bar in over the first 140dp of scrolling
        float ratio = offset / (float)ViewUtils.dip2px(this.owner.activity, 140.0F);
        // At 70dp of offset the ratio is 0.5, giving alpha 127, and any offset beyond 140dp stays
        // at 255.
        float clamped = ratio;
        if (ratio > 1.0F) {
          clamped = 1.0F;
        }

        ratio = clamped;
        if (firstVisibleItem > 0) {
          ratio = 1.0F;
        }

        if (this.owner.titleLayout.getBackground() != null) {
          this.owner.titleLayout.getBackground().setAlpha((int)(ratio * 255.0F));
        }
      } else {
        if (this.owner.titleLayout.getBackground() != null) {
          this.owner.titleLayout.getBackground().setAlpha(0);
        }

      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // State 0 is idle, so exposure is reported only after scrolling stops.
    if (scrollState == 0) {
      this.owner.reportExposure();
    }

  }
}
