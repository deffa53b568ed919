/*
 * Forwards a debounced click to CalendarNovelCard.onViewClicked, which takes no arguments. The
 * tapped view is dropped, so every view using this listener triggers one and the same action.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarNovelCardClickListener extends DebouncingOnClickListener {
    final CalendarNovelCard_ViewBinding binding;
    final CalendarNovelCard target;

    CalendarNovelCardClickListener(CalendarNovelCard_ViewBinding binding, CalendarNovelCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked();
    }
}
