package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.view.View;

import butterknife.a.b_2;

/**
 * Forwards a click on the bound view to the dialog's onViewClicked, passing the clicked view along
 * unchanged.
 */
class OpenNoticeDialogCloseClickListener extends b_2 {
  final OpenNoticeDialog_ViewBinding binding;

  final OpenNoticeDialog dialog;

  OpenNoticeDialogCloseClickListener(OpenNoticeDialog_ViewBinding binding,
      OpenNoticeDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void a(View view) {
    dialog.onViewClicked(view);
  }
}
