/*
 * Forwards a click on the bound view to HomeNavigationFragment.onAboutUsClick. ButterKnife's
 * DebouncingOnClickListener calls doClick only for clicks it does not drop as rapid repeats.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutUsClickListener extends DebouncingOnClickListener {
  final HomeNavigationFragment_ViewBinding binding;
  final HomeNavigationFragment fragment;

  AboutUsClickListener(HomeNavigationFragment_ViewBinding binding, HomeNavigationFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onAboutUsClick();
  }
}
