/*
 * Receives native ad callbacks for an ad card but acts only on clicks, which it hands to the
 * card's picture layouts that are showing. The exposure, error and status callbacks do nothing.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

class AdEventListener implements NativeADEventListener {

    final CalendarAdCard card ;

    AdEventListener (CalendarAdCard card) {

        this.card = card;
    }

    @Override
    public void onADExposed() {

    }

    @Override
    public void onADClicked() {
        // The two checks are independent, so if both layouts were visible, each would report the
        // click.
        if (card.mAdOnePicLayout.getVisibility() == View.VISIBLE) {
            card.mAdOnePicLayout.reportClick();
        }
        if (card.mLlThreePicParent.getVisibility() == View.VISIBLE) {
            card.mLlThreePicParent.reportClick();
        }
    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADStatusChanged() {

    }

}
