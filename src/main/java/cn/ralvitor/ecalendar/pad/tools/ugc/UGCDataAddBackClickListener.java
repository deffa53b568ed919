/*
 * Debounced click handler created by the view binding. DebouncingOnClickListener drops rapid
 * repeat taps, and each tap it accepts calls the activity's onBackClick.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UGCDataAddBackClickListener extends DebouncingOnClickListener {
    final UGCDataAddActivity_ViewBinding binding;
    final UGCDataAddActivity activity;

    UGCDataAddBackClickListener(UGCDataAddActivity_ViewBinding binding, UGCDataAddActivity uGCDataAddActivity) {
        this.binding = binding;
        this.activity = uGCDataAddActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onBackClick();
    }
}
