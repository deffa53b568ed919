/*
 * Forwards a debounced click on the news card's more link to CalendarNewsCard.onViewClicked and
 * passes the view. The change button's listener calls the same method.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarNewsMoreClickListener extends DebouncingOnClickListener {
    final CalendarNewsCard_ViewBinding binding;
    final CalendarNewsCard target;

    CalendarNewsMoreClickListener(CalendarNewsCard_ViewBinding binding, CalendarNewsCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
