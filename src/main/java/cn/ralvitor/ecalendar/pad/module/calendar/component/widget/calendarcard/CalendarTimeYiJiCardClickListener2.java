package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Second time YiJi click route. It forwards to the same onViewClicked and passes the tapped view.
 */
class CalendarTimeYiJiCardClickListener2 extends DebouncingOnClickListener {
    final CalendarTimeYiJiCard_ViewBinding binding;
    final CalendarTimeYiJiCard target;

    CalendarTimeYiJiCardClickListener2(CalendarTimeYiJiCard_ViewBinding binding, CalendarTimeYiJiCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
