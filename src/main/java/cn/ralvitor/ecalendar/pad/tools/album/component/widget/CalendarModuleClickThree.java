/*
 * Third debounced click adapter for the calendar module dialog fragment, routing the clicked view
 * to the same onViewClicked as its sibling adapters.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarModuleClickThree extends DebouncingOnClickListener {
  final CalendarModuleDialogFragment_ViewBinding binding;

  final CalendarModuleDialogFragment fragment;

  CalendarModuleClickThree(CalendarModuleDialogFragment_ViewBinding binding,
      CalendarModuleDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is passed through unchanged to the fragment's shared handler.
    fragment.onViewClicked(view);
  }
}
