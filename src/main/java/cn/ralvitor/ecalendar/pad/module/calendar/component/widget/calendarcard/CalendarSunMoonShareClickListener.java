package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sun and moon click route of the share button. It forwards to the same onViewClicked and passes
 * the tapped view.
 */
class CalendarSunMoonShareClickListener extends DebouncingOnClickListener {
    final CalendarSunMoonCard_ViewBinding binding;
    final CalendarSunMoonCard target;

    CalendarSunMoonShareClickListener(CalendarSunMoonCard_ViewBinding binding, CalendarSunMoonCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
