/*
 * Forwards a debounced click on the sun and moon card's city view to
 * CalendarSunMoonCard.onViewClicked and passes the view. The share button's listener calls the
 * same method.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarSunMoonCityClickListener extends DebouncingOnClickListener {
    final CalendarSunMoonCard_ViewBinding binding;
    final CalendarSunMoonCard target;

    CalendarSunMoonCityClickListener(CalendarSunMoonCard_ViewBinding binding, CalendarSunMoonCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
