/*
 * Debounced click listener, created with a PicAdjustActivity_ViewBinding, that passes each click
 * it accepts, with the clicked view, to PicAdjustActivity.onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PicAdjustNextClickListener extends DebouncingOnClickListener {
  final PicAdjustActivity_ViewBinding binding;

  final PicAdjustActivity activity;

  PicAdjustNextClickListener(PicAdjustActivity_ViewBinding binding, PicAdjustActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
