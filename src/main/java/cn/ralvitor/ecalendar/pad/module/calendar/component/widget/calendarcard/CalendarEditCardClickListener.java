/*
 * Forwards a debounced click to CalendarEditCard.onViewClicked, which takes no arguments. The
 * tapped view is discarded, so every view bound to this listener leads to one action.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarEditCardClickListener extends DebouncingOnClickListener {
    final CalendarEditCard_ViewBinding binding;
    final CalendarEditCard target;

    CalendarEditCardClickListener(CalendarEditCard_ViewBinding binding, CalendarEditCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked();
    }
}
