/*
 * Native ad SDK listener for the first-launch dialog: on a click it dismisses the dialog before
 * reporting the click through etAdLayout, and it ignores exposure, error and status events.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

class TodayFirstLaunchAdListener implements NativeADEventListener {
  final TodayFirstLaunchDialog dialog;

  TodayFirstLaunchAdListener(TodayFirstLaunchDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onADExposed() {

  }

  @Override
  public void onADClicked() {
    dialog.dismiss();
    dialog.etAdLayout.reportClick();
  }

  @Override
  public void onADError(AdError adError) {

  }

  @Override
  public void onADStatusChanged() {

  }
}
