/*
 * Relays debounced clicks on the save control to TodayShareActivity.onViewClicked with the clicked
 * view. The back, done and share listeners call that same method, so any difference in behaviour
 * comes from the view passed in.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TodayShareSaveClickListener extends DebouncingOnClickListener {

    final TodayShareActivity_ViewBinding binding;
    final TodayShareActivity activity;

    TodayShareSaveClickListener(TodayShareActivity_ViewBinding binding, TodayShareActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }

}
