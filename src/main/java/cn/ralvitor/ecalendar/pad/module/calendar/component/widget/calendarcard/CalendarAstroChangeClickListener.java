package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Astro click route of the change button. All four share onViewClicked, which tells them apart by
 * the view it receives.
 */
class CalendarAstroChangeClickListener extends DebouncingOnClickListener {
    final CalendarAstroCard_ViewBinding binding;
    final CalendarAstroCard target;

    CalendarAstroChangeClickListener(CalendarAstroCard_ViewBinding binding, CalendarAstroCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
