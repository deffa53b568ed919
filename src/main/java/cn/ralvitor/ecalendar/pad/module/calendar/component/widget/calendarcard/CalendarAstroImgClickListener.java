/*
 * Forwards a debounced click on the astro card's image to CalendarAstroCard.onViewClicked and
 * passes the tapped view. That is the same handler that the change, share and almanac routes call.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarAstroImgClickListener extends DebouncingOnClickListener {
    final CalendarAstroCard_ViewBinding binding;
    final CalendarAstroCard target;

    CalendarAstroImgClickListener(CalendarAstroCard_ViewBinding binding, CalendarAstroCard $target) {
        this.binding = binding;
        this.target = $target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
