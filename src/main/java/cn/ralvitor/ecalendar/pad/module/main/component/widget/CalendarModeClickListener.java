/*
 * Forwards each debounced click to the dialog's onCalendarParentClick, whichever view was clicked.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The base class drops rapid repeat clicks before doClick runs, so one tap gives one dialog
 * callback.
 */
class CalendarModeClickListener extends DebouncingOnClickListener {
  final CalendarModeDialog_ViewBinding binding;
  final CalendarModeDialog dialog;

  CalendarModeClickListener(CalendarModeDialog_ViewBinding binding,
      CalendarModeDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onCalendarParentClick();
  }
}
