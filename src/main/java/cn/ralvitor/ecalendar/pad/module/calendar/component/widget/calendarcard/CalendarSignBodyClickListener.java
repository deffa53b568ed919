package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sign card click route of the card body. It forwards to the same onViewClicked and passes the
 * tapped view.
 */
class CalendarSignBodyClickListener extends DebouncingOnClickListener {
    final CalendarSignCard_ViewBinding binding;
    final CalendarSignCard target;

    CalendarSignBodyClickListener(CalendarSignCard_ViewBinding binding, CalendarSignCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
