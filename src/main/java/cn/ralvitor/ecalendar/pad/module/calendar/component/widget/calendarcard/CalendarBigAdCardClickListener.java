/*
 * Forwards a debounced click on a big ad card view to CalendarBigAdCard.onViewClicked and passes
 * the tapped view. The ButterKnife base class drops quick repeat taps before doClick is reached.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarBigAdCardClickListener extends DebouncingOnClickListener {
    final CalendarBigAdCard_ViewBinding binding;
    final CalendarBigAdCard target;

    CalendarBigAdCardClickListener(CalendarBigAdCard_ViewBinding binding, CalendarBigAdCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
