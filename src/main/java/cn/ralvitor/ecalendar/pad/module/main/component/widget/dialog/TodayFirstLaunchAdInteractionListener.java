/*
 * Handles native ad interactions in the first-launch dialog: a click on the ad creative reports
 * the click through etAdLayout and then dismisses the dialog, while plain clicks and show events
 * are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class TodayFirstLaunchAdInteractionListener implements TTNativeAd.AdInteractionListener {
  final TodayFirstLaunchDialog dialog;

  TodayFirstLaunchAdInteractionListener(TodayFirstLaunchDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAdClicked(View view, TTNativeAd ad) {

  }

  @Override
  public void onAdCreativeClick(View view, TTNativeAd ad) {
    dialog.etAdLayout.reportClick();
    dialog.dismiss();
  }

  @Override
  public void onAdShow(TTNativeAd ad) {

  }
}
