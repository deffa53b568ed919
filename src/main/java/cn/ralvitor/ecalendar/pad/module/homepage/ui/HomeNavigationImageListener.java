/*
 * Watches avatar image loads for HomeNavigationFragment. A failed load sets the fragment's
 * needRefreshAvatar flag, and a successful load changes nothing.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import cn.ralvitor.eloader.image.ETNetImageView;

class HomeNavigationImageListener implements ETNetImageView.ImageLoadListener {
  final HomeNavigationFragment fragment;

  HomeNavigationImageListener(HomeNavigationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadSuccess(ETNetImageView imageView) {}

  @Override
  public void onLoadFailed(ETNetImageView imageView, String imgUrl) {
    fragment.needRefreshAvatar = true;
  }
}
