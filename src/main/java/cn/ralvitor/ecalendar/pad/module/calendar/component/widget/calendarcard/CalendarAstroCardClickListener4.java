package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Fourth astro click route. It also forwards to onViewClicked and passes the tapped view.
 */
class CalendarAstroCardClickListener4 extends DebouncingOnClickListener {
    final CalendarAstroCard_ViewBinding binding;
    final CalendarAstroCard target;

    CalendarAstroCardClickListener4(CalendarAstroCard_ViewBinding binding, CalendarAstroCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
