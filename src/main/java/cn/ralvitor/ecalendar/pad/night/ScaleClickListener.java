/*
 * Debounced click listener for the scale view; doClick forwards the clicked view to
 * NightPlayView.onViewClicked, the same method the other forwarders call.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ScaleClickListener extends DebouncingOnClickListener {
  final NightPlayView_ViewBinding binding;

  final NightPlayView target;

  ScaleClickListener(NightPlayView_ViewBinding binding, NightPlayView target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onViewClicked(view);
  }
}
