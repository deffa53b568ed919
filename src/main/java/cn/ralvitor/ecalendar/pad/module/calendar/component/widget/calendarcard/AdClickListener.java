/*
 * Click handler for the ad card: each click that gets past ButterKnife's debouncing is passed to
 * the card's onViewClicked along with the clicked view.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AdClickListener extends DebouncingOnClickListener {

    final CalendarAdCard_ViewBinding binding ;
   final  CalendarAdCard card ;

    AdClickListener (CalendarAdCard_ViewBinding binding, CalendarAdCard card) {
            this.binding = binding ;
                this.card = card;
    }

    @Override
    public void doClick(View view) {
        card.onViewClicked(view);
    }

}
