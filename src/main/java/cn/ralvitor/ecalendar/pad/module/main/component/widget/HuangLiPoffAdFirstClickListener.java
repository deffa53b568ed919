/*
 * Debounced click listener that hands the clicked view to the ad view's onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The view is passed on so onViewClicked can decide what to do.
 */
class HuangLiPoffAdFirstClickListener extends DebouncingOnClickListener {
  final HuangLiPoffAdView_ViewBinding binding;
  final HuangLiPoffAdView adView;

  HuangLiPoffAdFirstClickListener(HuangLiPoffAdView_ViewBinding binding,
      HuangLiPoffAdView adView) {
    this.binding = binding;
    this.adView = adView;
  }

  @Override
  public void doClick(View view) {
    adView.onViewClicked(view);
  }
}
