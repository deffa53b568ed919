/*
 * Debounced click listener that hands the clicked view to the ad view's onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * As with the other ad listeners, the clicked view decides the branch taken in onViewClicked.
 */
class HuangLiPoffAdThirdClickListener extends DebouncingOnClickListener {
  final HuangLiPoffAdView_ViewBinding binding;
  final HuangLiPoffAdView adView;

  HuangLiPoffAdThirdClickListener(HuangLiPoffAdView_ViewBinding binding,
      HuangLiPoffAdView adView) {
    this.binding = binding;
    this.adView = adView;
  }

  @Override
  public void doClick(View view) {
    adView.onViewClicked(view);
  }
}
