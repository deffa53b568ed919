package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Traffic limit click route of the no-city text. It forwards to the same onViewClicked and passes
 * the tapped view along with it.
 */
class CalendarTrafficLimitNoCityClickListener extends DebouncingOnClickListener {
    final CalendarTrafficLimitCard_ViewBinding binding;
    final CalendarTrafficLimitCard target;

    CalendarTrafficLimitNoCityClickListener(CalendarTrafficLimitCard_ViewBinding binding, CalendarTrafficLimitCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
