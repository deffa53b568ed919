/*
 * Receives native ad SDK events for the big ad card and acts only on clicks, which it reports
 * through the card's big ad layout. Exposure, error and status callbacks are left empty.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

class CalendarBigAdCardEventListener implements NativeADEventListener {
    final CalendarBigAdCard card;

    CalendarBigAdCardEventListener(CalendarBigAdCard card) {
        this.card = card;
    }

    @Override
    public void onADExposed() {
    }

    @Override
    public void onADClicked() {
        // This reads the card's mBigAdLayout field directly, so the field must be set before a
        // click arrives, or this throws a NullPointerException.
        card.mBigAdLayout.reportClick();
    }

    @Override
    public void onADError(AdError error) {
    }

    @Override
    public void onADStatusChanged() {
    }
}
