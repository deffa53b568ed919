/*
 * Relays the weather content view's refresh callbacks to the weather page's listener when one is
 * set. A successful load also records the screenshot path on the page.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

class AddCityLoadListener implements WeatherContentView.RefreshListener {

    final WeatherPageView owner;

    AddCityLoadListener(WeatherPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onWeatherLoaded(Boolean success, String mShotPath) {
        // A failed load is dropped: neither shotPath nor the listener is touched.
        if (success) {
            owner.shotPath = mShotPath;
            if (owner.listener != null) {
                owner.listener.onResult(true, mShotPath);
            }
        }
    }

    @Override
    public void onRefreshStart() {
        if (owner.listener != null) {
            owner.listener.onRefresh();
        }
    }
}
