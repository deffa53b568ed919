/*
 * Click handler for the share dialog's cancel view. DebouncingOnClickListener filters rapid
 * repeated clicks before they reach doClick.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareCancelClickListener extends DebouncingOnClickListener {
  final CalendarShareDialog_ViewBinding binding;

  final CalendarShareDialog dialog;

  ShareCancelClickListener(
      CalendarShareDialog_ViewBinding binding,
      CalendarShareDialog dialog
  ) {
    super();
    this.binding = binding;
    this.dialog = dialog;
  }

  /**
   * onViewClicked has no case for this id, so the tap only dismisses.
   */
  @Override
  public void doClick(View p0) {
		dialog.onViewClicked(p0);
	}
}
