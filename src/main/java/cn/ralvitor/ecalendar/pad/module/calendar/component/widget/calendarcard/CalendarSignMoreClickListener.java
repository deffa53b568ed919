/*
 * Forwards a debounced click on the sign card's more view to CalendarSignCard.onViewClicked and
 * passes the view. The body listener calls the same method.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarSignMoreClickListener extends DebouncingOnClickListener {
    final CalendarSignCard_ViewBinding binding;
    final CalendarSignCard target;

    CalendarSignMoreClickListener(CalendarSignCard_ViewBinding binding, CalendarSignCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
