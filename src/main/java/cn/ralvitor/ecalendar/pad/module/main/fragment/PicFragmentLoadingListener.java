/*
 * Retry action for the loading view: shows the spinner again and requests page 1 without refresh;
 * loadPage ignores the call while a request is still pending.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import cn.ralvitor.ecalendar.pad.common.LoadingView;

class PicFragmentLoadingListener implements LoadingView.OnRetryListener {
  final PicFragment fragment;

  PicFragmentLoadingListener(PicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRetry() {
    fragment.mLoadingView.showLoading();
    fragment.loadPage(1, 0, false);
  }
}
