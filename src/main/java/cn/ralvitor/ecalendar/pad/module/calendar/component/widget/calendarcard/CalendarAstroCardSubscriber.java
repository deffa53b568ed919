/*
 * Receives star data beans from an RxJava stream and hands each one to the astro card's
 * setViewData. Errors and completion do nothing, so the card keeps its current content.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardStarBean;

import rx.Subscriber;

class CalendarAstroCardSubscriber extends Subscriber<CalendarCardStarBean> {
    final CalendarAstroCard card;

    CalendarAstroCardSubscriber(CalendarAstroCard card) {
        this.card = card;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(CalendarCardStarBean calendarCardStarBean) {
        // This runs once for each emitted bean, so a stream that emits several beans redraws the
        // card each time.
        card.setViewData(calendarCardStarBean);
    }
}
