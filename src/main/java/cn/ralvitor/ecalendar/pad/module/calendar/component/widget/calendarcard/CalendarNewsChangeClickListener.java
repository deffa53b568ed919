package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * News click route of the change button. It shares onViewClicked with the more link and is told
 * apart by the tapped view.
 */
class CalendarNewsChangeClickListener extends DebouncingOnClickListener {
    final CalendarNewsCard_ViewBinding binding;
    final CalendarNewsCard target;

    CalendarNewsChangeClickListener(CalendarNewsCard_ViewBinding binding, CalendarNewsCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
