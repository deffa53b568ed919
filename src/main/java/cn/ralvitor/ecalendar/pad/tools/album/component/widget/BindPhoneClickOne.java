/*
 * Debounced click adapter that passes the clicked view to the bind-phone dialog's shared
 * onViewClicked handler.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindPhoneClickOne extends DebouncingOnClickListener {
  final BindPhoneDialog_ViewBinding binding;

  final BindPhoneDialog dialog;

  BindPhoneClickOne(BindPhoneDialog_ViewBinding binding, BindPhoneDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // Passing the view lets one handler serve both bind-phone adapters.
    dialog.onViewClicked(view);
  }
}
