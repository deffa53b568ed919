/*
 * Forwards native ad SDK events for the exit dialog: a click is reported through the dialog's
 * etAdLayout, while exposure, error and status changes are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

class ExitAppDialogAdListener implements NativeADEventListener {
  final ExitAppDialog dialog;

  ExitAppDialogAdListener(ExitAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onADExposed() {

  }

  @Override
  public void onADClicked() {
    dialog.etAdLayout.reportClick();
  }

  @Override
  public void onADError(AdError adError) {

  }

  @Override
  public void onADStatusChanged() {

  }
}
