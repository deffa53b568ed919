package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Astro click route of the share button. It also forwards to onViewClicked and passes the tapped
 * view.
 */
class CalendarAstroShareClickListener extends DebouncingOnClickListener {
    final CalendarAstroCard_ViewBinding binding;
    final CalendarAstroCard target;

    CalendarAstroShareClickListener(CalendarAstroCard_ViewBinding binding, CalendarAstroCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
