/*
 * Handles native ad events; only a click does anything, and it forwards that click to the ad
 * layout.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

class HuangLiPoffAdListener implements NativeADEventListener {
  final HuangLiPoffAdView adView;

  HuangLiPoffAdListener(HuangLiPoffAdView adView) {
    this.adView = adView;
  }

  @Override public void onADExposed() {

  }

  @Override public void onADStatusChanged() {

  }

  @Override public void onADError(AdError error) {

  }

  /**
   * Exposure, status and error events are ignored; clicks are reported through the ad layout.
   */
  @Override public void onADClicked() {
    adView.mAdLayout.reportClick();
  }
}
