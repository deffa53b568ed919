/*
 * Calls HomeNavigationFragment.onLogoutBtnClick when the bound view is clicked. The ButterKnife
 * debouncing base filters out rapid repeat clicks first.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LogoutClickListener extends DebouncingOnClickListener {
  final HomeNavigationFragment_ViewBinding binding;
  final HomeNavigationFragment fragment;

  LogoutClickListener(HomeNavigationFragment_ViewBinding binding, HomeNavigationFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onLogoutBtnClick();
  }
}
