/*
 * Forwards a debounced click to LifeToolsActivity.onBackClick. ButterKnife's
 * DebouncingOnClickListener base class filters out repeated taps in quick succession before
 * doClick runs.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LifeToolsBackClickListener extends DebouncingOnClickListener {
    final LifeToolsActivity_ViewBinding binding;
    final LifeToolsActivity activity;

    LifeToolsBackClickListener(LifeToolsActivity_ViewBinding binding, LifeToolsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onBackClick();
    }
}
