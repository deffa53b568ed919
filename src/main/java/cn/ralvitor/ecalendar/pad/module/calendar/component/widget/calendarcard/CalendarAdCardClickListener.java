/*
 * Forwards a click on an ad card view to CalendarAdCard.onViewClicked and passes the tapped view.
 * The ButterKnife base class drops rapid repeat clicks before doClick runs.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarAdCardClickListener extends DebouncingOnClickListener {
    final CalendarAdCard_ViewBinding binding;
    final CalendarAdCard target;

    CalendarAdCardClickListener(CalendarAdCard_ViewBinding binding, CalendarAdCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
