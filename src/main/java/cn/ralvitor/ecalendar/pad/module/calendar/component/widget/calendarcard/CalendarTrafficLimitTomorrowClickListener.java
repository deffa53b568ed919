package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Traffic limit click route of the tomorrow row. It forwards to the same onViewClicked and passes
 * the tapped view along with it.
 */
class CalendarTrafficLimitTomorrowClickListener extends DebouncingOnClickListener {
    final CalendarTrafficLimitCard_ViewBinding binding;
    final CalendarTrafficLimitCard target;

    CalendarTrafficLimitTomorrowClickListener(CalendarTrafficLimitCard_ViewBinding binding, CalendarTrafficLimitCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
