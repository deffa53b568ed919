/*
 * Forwards a debounced click on the time YiJi card's share view to
 * CalendarTimeYiJiCard.onViewClicked and passes the tapped view. The card body's listener uses the
 * same handler.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarTimeYiJiShareClickListener extends DebouncingOnClickListener {
    final CalendarTimeYiJiCard_ViewBinding binding;
    final CalendarTimeYiJiCard target;

    CalendarTimeYiJiShareClickListener(CalendarTimeYiJiCard_ViewBinding binding, CalendarTimeYiJiCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
