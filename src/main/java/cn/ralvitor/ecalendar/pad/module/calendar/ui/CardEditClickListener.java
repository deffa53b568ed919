package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Extends DebouncingOnClickListener, so rapid repeated taps on the reset text result in a single
 * onViewClicked.
 */
class CardEditClickListener extends DebouncingOnClickListener {
  final CalendarCardEditActivity_ViewBinding binding;

  final CalendarCardEditActivity activity;

  CardEditClickListener(CalendarCardEditActivity_ViewBinding binding, CalendarCardEditActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onViewClicked();
  }
}
