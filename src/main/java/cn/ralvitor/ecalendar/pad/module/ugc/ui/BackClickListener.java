/*
 * Forwards a debounced click on the recovery screen's back view to
 * UgcDataRecoveryActivity.onViewClicked, which runs onBackPressed.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  final UgcDataRecoveryActivity_ViewBinding binding;

  final UgcDataRecoveryActivity activity;

  BackClickListener(UgcDataRecoveryActivity_ViewBinding binding, UgcDataRecoveryActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Ignores the clicked view, since this is the activity's only bound click handler.
   */
  @Override
  public void doClick(View p0) {
    activity.onViewClicked();
  }
}
