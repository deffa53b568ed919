package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.view.View;

import butterknife.a.b_2;

/**
 * Forwards a click to the dialog's onViewClicked, which takes no view, so every bound view acts
 * alike.
 */
class OpenNoticeHintDialogClickListener extends b_2 {
  final OpenNoticeHintDialog_ViewBinding binding;

  final OpenNoticeHintDialog dialog;

  OpenNoticeHintDialogClickListener(OpenNoticeHintDialog_ViewBinding binding,
      OpenNoticeHintDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void a(View view) {
    dialog.onViewClicked();
  }
}
