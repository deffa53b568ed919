package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Second news click route. It shares onViewClicked with the first and is told apart by the tapped
 * view.
 */
class CalendarNewsCardClickListener2 extends DebouncingOnClickListener {
    final CalendarNewsCard_ViewBinding binding;
    final CalendarNewsCard target;

    CalendarNewsCardClickListener2(CalendarNewsCard_ViewBinding binding, CalendarNewsCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
