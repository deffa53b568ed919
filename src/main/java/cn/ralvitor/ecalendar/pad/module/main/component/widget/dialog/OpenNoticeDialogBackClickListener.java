/*
 * Debounced click handler for the open-notice dialog's back view: clicks that get past the
 * ButterKnife debouncing base are forwarded with their view to onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenNoticeDialogBackClickListener extends DebouncingOnClickListener {
  final OpenNoticeDialog_ViewBinding binding;

  final OpenNoticeDialog dialog;

  OpenNoticeDialogBackClickListener(OpenNoticeDialog_ViewBinding binding,
      OpenNoticeDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onViewClicked(view);
  }
}
