/*
 * Binds each item from an RxJava stream into the news card. It stops the card's refresh animation
 * whether the load succeeds or fails.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import rx.Subscriber;

class CalendarNewsCardSubscriber extends Subscriber<Object> {
    final CalendarNewsCard card;

    CalendarNewsCardSubscriber(CalendarNewsCard card) {
        this.card = card;
    }

    @Override
    public void onError(Throwable throwable) {
        // On failure no data is bound, and only the refresh animation is cleared.
        card.clearRefreshAnimation();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Object object) {
        card.setViewData(object);
        card.clearRefreshAnimation();
    }
}
