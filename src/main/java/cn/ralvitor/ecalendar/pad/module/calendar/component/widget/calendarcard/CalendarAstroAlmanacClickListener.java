package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Astro click route of the almanac layout. It forwards to the same onViewClicked and passes the
 * tapped view.
 */
class CalendarAstroAlmanacClickListener extends DebouncingOnClickListener {
    final CalendarAstroCard_ViewBinding binding;
    final CalendarAstroCard target;

    CalendarAstroAlmanacClickListener(CalendarAstroCard_ViewBinding binding, CalendarAstroCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
