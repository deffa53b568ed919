/*
 * Debounced click handler for the open-notice hint dialog; unlike the other dialog listeners it
 * calls onViewClicked without the view, so the dialog learns only that a click happened.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenNoticeHintDialogClickListener extends DebouncingOnClickListener {
  final OpenNoticeHintDialog_ViewBinding binding;

  final OpenNoticeHintDialog dialog;

  OpenNoticeHintDialogClickListener(OpenNoticeHintDialog_ViewBinding binding,
      OpenNoticeHintDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onViewClicked();
  }
}
