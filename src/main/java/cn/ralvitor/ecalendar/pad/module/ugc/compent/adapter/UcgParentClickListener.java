/*
 * Forwards a click on the whole item container to the bound view holder's onViewClicked, after
 * butterknife's debouncing drops rapid repeat clicks.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.compent.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UcgParentClickListener extends DebouncingOnClickListener {
  final UcgRecoveryAdapter$UcgRecoveryViewHolder_ViewBinding binding;
  final UcgRecoveryAdapter.UcgRecoveryViewHolder holder;

  /**
   * The binding argument is kept only as a reference; clicks use the holder alone.
   */
  UcgParentClickListener(UcgRecoveryAdapter$UcgRecoveryViewHolder_ViewBinding bind_, UcgRecoveryAdapter.UcgRecoveryViewHolder holder) {
    this.binding = bind_;
    this.holder = holder;
  }

  @Override
  public void doClick(View p0) {
    this.holder.onViewClicked(p0);
  }
}
