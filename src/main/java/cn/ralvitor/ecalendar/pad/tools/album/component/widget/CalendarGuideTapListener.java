/*
 * Debouncing ButterKnife click listener that sends clicks to CalendarModuleView.onGuideClick, the
 * same handler CalendarGuideClickListener calls; the binding reference is only stored.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarGuideTapListener extends DebouncingOnClickListener {
  final CalendarModuleView_ViewBinding binding;

  final CalendarModuleView view;

  CalendarGuideTapListener(CalendarModuleView_ViewBinding binding, CalendarModuleView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View v) {
    view.onGuideClick();
  }
}
