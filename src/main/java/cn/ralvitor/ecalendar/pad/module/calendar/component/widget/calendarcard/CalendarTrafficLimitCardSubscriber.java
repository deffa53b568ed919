/*
 * Passes each item from an RxJava stream to the traffic limit card's bindLimitData, with an empty
 * string as the second argument. Completion and errors leave the card unchanged.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import rx.Subscriber;

class CalendarTrafficLimitCardSubscriber extends Subscriber<Object> {
    final CalendarTrafficLimitCard card;

    CalendarTrafficLimitCardSubscriber(CalendarTrafficLimitCard card) {
        this.card = card;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(Object object) {
        card.bindLimitData(object, "");
    }
}
