/*
 * Forwards a debounced click on the topic card's more view to CalendarTopicCard.onViewClicked and
 * passes the view. The three topic row listeners use the same handler.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarTopicMoreClickListener extends DebouncingOnClickListener {
    final CalendarTopicCard_ViewBinding binding;
    final CalendarTopicCard target;

    CalendarTopicMoreClickListener(CalendarTopicCard_ViewBinding binding, CalendarTopicCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
