/*
 * Forwards a debounced click on a festival card view to CalendarFestivalCard.onViewClicked and
 * passes the tapped view. The ButterKnife base class filters rapid repeat taps first.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarFestivalCardClickListener extends DebouncingOnClickListener {
    final CalendarFestivalCard_ViewBinding binding;
    final CalendarFestivalCard target;

    CalendarFestivalCardClickListener(CalendarFestivalCard_ViewBinding binding, CalendarFestivalCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
