package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.view.View;

import butterknife.a.b_2;

/**
 * Forwards a click on the bound view to the dialog's onViewClicked, passing the clicked view
 * along.
 */
class ExitAppDialogBackClickListener extends b_2 {
  final ExitAppDialog_ViewBinding binding;

  final ExitAppDialog dialog;

  ExitAppDialogBackClickListener(ExitAppDialog_ViewBinding binding,
      ExitAppDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void a(View view) {
    dialog.onViewClicked(view);
  }
}
