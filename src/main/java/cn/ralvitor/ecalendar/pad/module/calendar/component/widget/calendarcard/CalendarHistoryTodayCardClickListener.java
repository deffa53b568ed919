/*
 * Forwards a debounced click to CalendarHistoryTodayCard.onViewClicked, which takes no arguments.
 * The tapped view is not passed on, so every view wired to this listener produces the same call.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarHistoryTodayCardClickListener extends DebouncingOnClickListener {
    final CalendarHistoryTodayCard_ViewBinding binding;
    final CalendarHistoryTodayCard target;

    CalendarHistoryTodayCardClickListener(CalendarHistoryTodayCard_ViewBinding binding, CalendarHistoryTodayCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked();
    }
}
