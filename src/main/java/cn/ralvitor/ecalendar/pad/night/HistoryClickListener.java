/*
 * Debounced click listener for the history view: ButterKnife's base class filters rapid repeat
 * clicks, and doClick hands the view to NightPlayView.onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HistoryClickListener extends DebouncingOnClickListener {
  final NightPlayView_ViewBinding binding;

  final NightPlayView target;

  HistoryClickListener(NightPlayView_ViewBinding binding, NightPlayView target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onViewClicked(view);
  }
}
