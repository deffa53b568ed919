package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Time YiJi click route of the card body. It forwards to the same onViewClicked and passes the
 * tapped view.
 */
class CalendarTimeYiJiBodyClickListener extends DebouncingOnClickListener {
    final CalendarTimeYiJiCard_ViewBinding binding;
    final CalendarTimeYiJiCard target;

    CalendarTimeYiJiBodyClickListener(CalendarTimeYiJiCard_ViewBinding binding, CalendarTimeYiJiCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
