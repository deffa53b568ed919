package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Calendar;

class DateButtonUpdater implements Runnable {
  final FestivalDetailFragment owner;

  DateButtonUpdater(FestivalDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // The day of the month is shown only when loaded2 is set and no activity is tracked; otherwise
    // the text is hidden.
    if (this.owner.loaded2 && this.owner.appManager.getActivityCount() == 0) {
      // Field 5 is Calendar.DATE, the day of the month.
      int day = Calendar.getInstance().get(5);
      this.owner.calendarTextView.setVisibility(View.VISIBLE);
      this.owner.calendarTextView.setText(ViewUtils.formatTwoDigits(day));
      this.owner.backButton.setButtonType(13);
    } else {
      this.owner.calendarTextView.setVisibility(View.GONE);
      this.owner.backButton.setButtonType(2);
    }

  }
}
