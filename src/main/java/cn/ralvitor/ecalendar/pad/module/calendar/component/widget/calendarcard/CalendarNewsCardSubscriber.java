package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import h.l;

/**
 * The refresh animation stops on both error and data. On data, the view is filled before the
 * animation is cleared.
 */
class CalendarNewsCardSubscriber extends l<Object> {
    final CalendarNewsCard card;

    CalendarNewsCardSubscriber(CalendarNewsCard card) {
        this.card = card;
    }

    @Override
    public void onError(Throwable throwable) {
        card.clearRefreshAnimation();
    }

    @Override
    public void c() {
    }

    @Override
    public void onNext(Object object) {
        card.setViewData(object);
        card.clearRefreshAnimation();
    }
}
