/*
 * Forwards each debounced click to MineCollectActivity.onViewClicked with the clicked view; the
 * binding argument is accepted, but only the target activity is stored.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CollectVideoTabClickListener extends DebouncingOnClickListener {
  final MineCollectActivity target;

  CollectVideoTabClickListener(MineCollectActivity_ViewBinding binding, MineCollectActivity target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onViewClicked(view);
  }
}
