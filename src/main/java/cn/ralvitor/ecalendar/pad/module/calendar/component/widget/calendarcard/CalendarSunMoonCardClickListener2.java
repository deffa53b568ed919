package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Second sun and moon click route. It forwards to the same onViewClicked and passes the tapped
 * view.
 */
class CalendarSunMoonCardClickListener2 extends DebouncingOnClickListener {
    final CalendarSunMoonCard_ViewBinding binding;
    final CalendarSunMoonCard target;

    CalendarSunMoonCardClickListener2(CalendarSunMoonCard_ViewBinding binding, CalendarSunMoonCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
