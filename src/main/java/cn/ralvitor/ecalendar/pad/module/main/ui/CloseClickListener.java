/*
 * Debounced click listener that TodayShareActivity_ViewBinding attaches to the close view; the
 * base class drops rapid repeat taps before doClick runs.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseClickListener extends DebouncingOnClickListener {

    final TodayShareActivity_ViewBinding binding;
    final TodayShareActivity activity;

    CloseClickListener(TodayShareActivity_ViewBinding binding, TodayShareActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Passes the view through so onViewClicked can tell which button fired.
        activity.onViewClicked(view);
    }
}
