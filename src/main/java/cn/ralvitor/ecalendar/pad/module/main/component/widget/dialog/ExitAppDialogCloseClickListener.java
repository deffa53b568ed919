/*
 * Click handler for the exit dialog's close view: repeated clicks are debounced by the ButterKnife
 * base class, and the clicked view goes to the dialog's onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExitAppDialogCloseClickListener extends DebouncingOnClickListener {
  final ExitAppDialog_ViewBinding binding;

  final ExitAppDialog dialog;

  ExitAppDialogCloseClickListener(ExitAppDialog_ViewBinding binding,
      ExitAppDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onViewClicked(view);
  }
}
