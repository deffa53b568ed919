/*
 * Tracks the last visible list position while scrolling; when scrolling stops, it either requests
 * the next page or hides the footer, then reports ad exposure.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import android.view.View;
import android.widget.AbsListView;

class PicFragmentScrollListener implements AbsListView.OnScrollListener {
  final PicFragment fragment;

  PicFragmentScrollListener(PicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == SCROLL_STATE_IDLE) {
      // load the next page once the list has been scrolled to its end
      if (fragment.lastVisibleIndex >= fragment.adapter.getCount() && fragment.detailBean.hasNext == 1) {
        fragment.loadPage(fragment.detailBean.nowPage + 1, fragment.detailBean.timestamp, false);
      } else {
        fragment.footerView.setContentVisibility(View.GONE);
      }
      fragment.reportExposure();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // The sum includes the one-pixel header, so with 20 adapter items, a first position of 5 and
    // 15 visible rows give 20, which meets the count and triggers the next-page load.
    fragment.lastVisibleIndex = firstVisibleItem + visibleItemCount;
  }
}
