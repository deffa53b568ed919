/*
 * Debounced click listener whose only action is calling onCollectEmptyClick on the
 * CollectVideoFragment given at construction; the stored view binding is held but never read by
 * doClick.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CollectEmptyClickListener extends DebouncingOnClickListener {
  final CollectVideoFragment_ViewBinding binding;

  final CollectVideoFragment fragment;

  CollectEmptyClickListener(CollectVideoFragment_ViewBinding binding, CollectVideoFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onCollectEmptyClick();
  }
}
