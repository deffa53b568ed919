/*
 * Second debounced click adapter for the bind-phone dialog, calling the same onViewClicked as
 * BindPhoneClickOne.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindPhoneClickTwo extends DebouncingOnClickListener {
  final BindPhoneDialog_ViewBinding binding;

  final BindPhoneDialog dialog;

  BindPhoneClickTwo(BindPhoneDialog_ViewBinding binding, BindPhoneDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // The clicked view goes to the shared handler unchanged.
    dialog.onViewClicked(view);
  }
}
