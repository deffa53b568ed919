package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Topic click route of the second topic row. It forwards to the same onViewClicked and passes the
 * tapped view.
 */
class CalendarTopicSecondItemClickListener extends DebouncingOnClickListener {
    final CalendarTopicCard_ViewBinding binding;
    final CalendarTopicCard target;

    CalendarTopicSecondItemClickListener(CalendarTopicCard_ViewBinding binding, CalendarTopicCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
