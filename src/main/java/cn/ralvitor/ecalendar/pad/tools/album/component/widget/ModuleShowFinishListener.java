/*
 * Countdown callback for a CalendarModuleView: when the timer finishes, it logs the event, starts
 * the hide animation, sets running, cancels the timer, and stores the finish time.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.util.CountDownTimer2;

class ModuleShowFinishListener implements CountDownTimer2.TickListener {
  final CalendarModuleView view;

  ModuleShowFinishListener(CalendarModuleView view) {
    this.view = view;
  }

  @Override
  public void onFinish() {
    Logger.debug("Calendar module show end now!");
    view.hideAnim.start();
    view.running = true;
    // The timer is cancelled even though it has just finished.
    view.countDownTimer.cancel();
    // The current time in epoch milliseconds is saved under currentDayModuleTime in the
    // application-wide settings, not in the view.
    AppSettings.getInstance(ApplicationManager.appContext).setLong("currentDayModuleTime", System.currentTimeMillis());
  }

  @Override
  public void onTick(long millisUntilFinished) {

  }
}
