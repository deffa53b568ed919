/*
 * Click handler for the remind card's more label; each click that gets past ButterKnife's
 * debouncing calls the card's onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MoreClickListener extends DebouncingOnClickListener {

    final CalendarActivityRemindCard_ViewBinding binding ;
    final CalendarActivityRemindCard card ;

    MoreClickListener(  CalendarActivityRemindCard_ViewBinding binding, CalendarActivityRemindCard card) {
         this.binding = binding  ;
           this.card = card ;
    }

    @Override
    public void doClick(View view) {
        card .  onViewClicked();
    }

}
