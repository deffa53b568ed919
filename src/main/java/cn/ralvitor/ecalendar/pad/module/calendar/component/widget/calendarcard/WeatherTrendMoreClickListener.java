/*
 * Forwards a click that passes Butter Knife's debouncing to the weather trend card's
 * onViewClicked, handing over the clicked view so the card can tell which control fired.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WeatherTrendMoreClickListener extends DebouncingOnClickListener {
    final CalendarWeatherTrendCard_ViewBinding binding;
    final CalendarWeatherTrendCard card;

    WeatherTrendMoreClickListener(CalendarWeatherTrendCard_ViewBinding viewBinding,
                                  CalendarWeatherTrendCard card) {
        this.binding = viewBinding;
        this.card = card;
    }

    @Override
    public void doClick(View view) {
        this.card.onViewClicked(view);
    }
}
