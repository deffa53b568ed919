/*
 * Pull-to-refresh callback that reloads page 1 with timestamp 0 and the refresh flag set;
 * onPullStart does nothing, and loadPage ignores a pull made during a pending request.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class PicFragmentRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
  final PicFragment fragment;

  PicFragmentRefreshListener(PicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.loadPage(1, 0, true);
  }

  @Override
  public void onPullStart() {

  }
}
