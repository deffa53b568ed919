/*
 * Click listener that MineFragment_ViewBinding attaches to a view. Each accepted click calls the
 * fragment's onBackTopClick, and the DebouncingOnClickListener base from ButterKnife drops clicks
 * that arrive before it re-enables.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MineBackTopClickListener extends DebouncingOnClickListener {
  final cn.ralvitor.ecalendar.pad.module.mine.ui.MineFragment_ViewBinding binding;

  final cn.ralvitor.ecalendar.pad.module.mine.ui.MineFragment fragment;

  MineBackTopClickListener(cn.ralvitor.ecalendar.pad.module.mine.ui.MineFragment_ViewBinding binding, cn.ralvitor.ecalendar.pad.module.mine.ui.MineFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onBackTopClick();
  }
}
