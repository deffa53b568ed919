/*
 * Forwards a debounced click on the traffic limit card's today row to
 * CalendarTrafficLimitCard.onViewClicked and passes the view. The tomorrow, no-city and setting
 * listeners call that same method.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarTrafficLimitTodayClickListener extends DebouncingOnClickListener {
    final CalendarTrafficLimitCard_ViewBinding binding;
    final CalendarTrafficLimitCard target;

    CalendarTrafficLimitTodayClickListener(CalendarTrafficLimitCard_ViewBinding binding, CalendarTrafficLimitCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
