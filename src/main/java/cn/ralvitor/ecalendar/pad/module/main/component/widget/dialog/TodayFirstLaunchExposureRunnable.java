/*
 * Runnable that reports an exposure for the first-launch dialog's ad layout, using the offset
 * fixed at construction and the screen height read from AppConfig when it runs.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;

class TodayFirstLaunchExposureRunnable implements Runnable {
  final TodayFirstLaunchDialog dialog;

  final int offset;

  TodayFirstLaunchExposureRunnable(TodayFirstLaunchDialog dialog, int offset) {
    this.dialog = dialog;
    this.offset = offset;
  }

  @Override
  public void run() {
    ETADExposureUtil.reportExposure(dialog.etAdLayout, offset, AppConfig.screenHeight);
  }
}
