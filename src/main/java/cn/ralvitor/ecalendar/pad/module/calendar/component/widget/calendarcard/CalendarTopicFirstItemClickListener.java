package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Topic click route of the first topic row. It forwards to the same onViewClicked and passes the
 * tapped view.
 */
class CalendarTopicFirstItemClickListener extends DebouncingOnClickListener {
    final CalendarTopicCard_ViewBinding binding;
    final CalendarTopicCard target;

    CalendarTopicFirstItemClickListener(CalendarTopicCard_ViewBinding binding, CalendarTopicCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
