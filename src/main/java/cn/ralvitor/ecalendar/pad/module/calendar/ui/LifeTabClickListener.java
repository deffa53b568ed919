/*
 * Forwards clicks from a bound view to the life tab activity. Unlike the other listeners here, it
 * does not pass the clicked view, so the handler gets no hint of which view fired.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LifeTabClickListener extends DebouncingOnClickListener {
    final LifeTabActivity activity;
    final LifeTabActivity_ViewBinding binding;

    LifeTabClickListener(LifeTabActivity_ViewBinding lifeTabActivity_ViewBinding, LifeTabActivity lifeTabActivity) {
        this.binding = lifeTabActivity_ViewBinding;
        this.activity = lifeTabActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.activity.onViewClicked();
    }
}
