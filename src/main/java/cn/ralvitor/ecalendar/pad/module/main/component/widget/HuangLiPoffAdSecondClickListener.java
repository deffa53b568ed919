/*
 * Debounced click listener that hands the clicked view to the ad view's onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * It shares its handler with the other ad click listeners, so behaviour depends on the view
 * passed.
 */
class HuangLiPoffAdSecondClickListener extends DebouncingOnClickListener {
  final HuangLiPoffAdView_ViewBinding binding;
  final HuangLiPoffAdView adView;

  HuangLiPoffAdSecondClickListener(HuangLiPoffAdView_ViewBinding binding,
      HuangLiPoffAdView adView) {
    this.binding = binding;
    this.adView = adView;
  }

  @Override
  public void doClick(View view) {
    adView.onViewClicked(view);
  }
}
