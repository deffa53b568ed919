/*
 * Click handler for the share dialog's wx_txt view. DebouncingOnClickListener filters rapid
 * repeated clicks before they reach doClick.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareWxClickListener extends DebouncingOnClickListener {
  final CalendarShareDialog_ViewBinding binding;

  final CalendarShareDialog dialog;

  ShareWxClickListener(
      CalendarShareDialog_ViewBinding binding,
      CalendarShareDialog dialog
  ) {
    super();
    this.binding = binding;
    this.dialog = dialog;
  }

  /**
   * onViewClicked maps this id to key "wx", then dismisses.
   */
  @Override
  public void doClick(View p0) {
		dialog.onViewClicked(p0);
	}
}
