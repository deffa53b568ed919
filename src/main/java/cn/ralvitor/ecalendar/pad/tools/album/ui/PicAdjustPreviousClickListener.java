/*
 * Debounced click handler that passes each clicked view to PicAdjustActivity.onViewClicked, once
 * DebouncingOnClickListener has dropped rapid repeat clicks. It keeps the binding that created it.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PicAdjustPreviousClickListener extends DebouncingOnClickListener {
    final PicAdjustActivity_ViewBinding binding;
    final PicAdjustActivity activity;

    PicAdjustPreviousClickListener(PicAdjustActivity_ViewBinding picAdjustActivity_ViewBinding, PicAdjustActivity picAdjustActivity) {
        this.binding = picAdjustActivity_ViewBinding;
        this.activity = picAdjustActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
