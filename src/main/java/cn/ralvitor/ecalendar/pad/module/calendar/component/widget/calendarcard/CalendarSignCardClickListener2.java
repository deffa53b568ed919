package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Second sign card click route. It forwards to the same onViewClicked and passes the tapped view.
 */
class CalendarSignCardClickListener2 extends DebouncingOnClickListener {
    final CalendarSignCard_ViewBinding binding;
    final CalendarSignCard target;

    CalendarSignCardClickListener2(CalendarSignCard_ViewBinding binding, CalendarSignCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
