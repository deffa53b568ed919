/*
 * Routes debounced clicks on the qq_txt view to TodayShareActivity.onViewClicked; the binding that
 * creates it passes in both itself and the activity.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class QqClickListener extends DebouncingOnClickListener {

    final TodayShareActivity_ViewBinding binding;
    final TodayShareActivity activity;

    QqClickListener(TodayShareActivity_ViewBinding binding, TodayShareActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Runs only after the base class's debounce check lets the click through.
        activity.onViewClicked(view);
    }
}
