/*
 * Debounced click listener for the night discuss text view; doClick forwards the clicked view to
 * NightPlayView.onViewClicked, the same method the other forwarders call.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NightDiscussClickListener extends DebouncingOnClickListener {
  final NightPlayView_ViewBinding binding;

  final NightPlayView target;

  NightDiscussClickListener(NightPlayView_ViewBinding binding, NightPlayView target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onViewClicked(view);
  }
}
