/*
 * Click listener that forwards each click to CalendarModuleView.onGuideClick; its ButterKnife
 * debouncing base drops a second click that arrives before the first has been handled.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarGuideClickListener extends DebouncingOnClickListener {
  final CalendarModuleView_ViewBinding binding;

  final CalendarModuleView view;

  CalendarGuideClickListener(CalendarModuleView_ViewBinding binding, CalendarModuleView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View v) {
    view.onGuideClick();
  }
}
