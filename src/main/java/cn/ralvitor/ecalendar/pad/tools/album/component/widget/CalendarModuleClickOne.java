/*
 * Debounced click adapter for the calendar module dialog fragment; it filters rapid repeat taps,
 * then forwards the clicked view to onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarModuleClickOne extends DebouncingOnClickListener {
  final CalendarModuleDialogFragment_ViewBinding binding;

  final CalendarModuleDialogFragment fragment;

  CalendarModuleClickOne(CalendarModuleDialogFragment_ViewBinding binding,
      CalendarModuleDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // All four calendar module adapters call this same fragment method.
    fragment.onViewClicked(view);
  }
}
