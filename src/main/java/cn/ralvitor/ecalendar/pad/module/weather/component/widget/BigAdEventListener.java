/*
 * Receives native ad callbacks for a WeatherBigAdLayout; only a click has an effect, which is to
 * call reportClick on that layout's mAdLayout.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

class BigAdEventListener implements NativeADEventListener {

    final WeatherBigAdLayout layout;

    BigAdEventListener(WeatherBigAdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onADError(AdError error) {

    }

    @Override
    public void onADExposed() {

    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onADClicked() {
        // Reads mAdLayout at click time, so it must already be bound.
        layout.mAdLayout.reportClick();
    }
}
