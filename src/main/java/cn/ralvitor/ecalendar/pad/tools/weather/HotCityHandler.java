/*
 * Applies hot city lists that arrive as messages to a HotCityView. Message 0 carries data parsed
 * from the cache and message 1 carries data fetched by HotCityLoader; both are handled the same
 * way.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.os.Handler;
import android.os.Message;

class HotCityHandler extends Handler {
    final HotCityView view;

    HotCityHandler(HotCityView hotCityView) {
        this.view = hotCityView;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
            case 1:
                HotCityView.HotCityData hotCityData = (HotCityView.HotCityData) message.obj;
                // Both lists are cleared before copying, so a null payload leaves both sections
                // empty and updateViews hides them.
                this.view.nationalCities.clear();
                this.view.internationalCities.clear();
                if (hotCityData != null) {
                    this.view.nationalCities.addAll(hotCityData.nationalCities);
                    this.view.internationalCities.addAll(hotCityData.internationalCities);
                }
                this.view.updateViews();
                break;
        }
        super.handleMessage(message);
    }
}
