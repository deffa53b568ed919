/*
 * Forwards clicks from a bound view to the topic list activity's onViewClicked and passes the
 * clicked view along. The debouncing base class decides which clicks reach doClick.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarTopicListClickListener extends DebouncingOnClickListener {
    final CalendarTopicListActivity activity;
    final CalendarTopicListActivity_ViewBinding binding;

    CalendarTopicListClickListener(CalendarTopicListActivity_ViewBinding calendarTopicListActivity_ViewBinding, CalendarTopicListActivity calendarTopicListActivity) {
        this.binding = calendarTopicListActivity_ViewBinding;
        this.activity = calendarTopicListActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        // The view is passed through, so the activity can compare it against its own views.
        this.activity.onViewClicked(view);
    }
}
