/*
 * Forwards a debounced click to CalendarDataRemindCard.onViewClicked, which takes no arguments.
 * The tapped view is dropped, so any view using this listener triggers the same action.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarDataRemindCardClickListener extends DebouncingOnClickListener {
    final CalendarDataRemindCard_ViewBinding binding;
    final CalendarDataRemindCard target;

    CalendarDataRemindCardClickListener(CalendarDataRemindCard_ViewBinding binding, CalendarDataRemindCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked();
    }
}
