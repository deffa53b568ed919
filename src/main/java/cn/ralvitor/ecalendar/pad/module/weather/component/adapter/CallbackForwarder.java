/*
 * Passes page-view results and refresh requests on to whatever callback the owning WeatherAdapter
 * holds at the moment of each event, and drops them while none is set.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.adapter;

import cn.ralvitor.ecalendar.pad.module.weather.ui.WeatherFragment;

/**
 * 回调转发
 */
class CallbackForwarder implements WeatherFragment.WeatherFragmentCallback {
    final WeatherAdapter adapter;

    CallbackForwarder(WeatherAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(Boolean Result, String url) {
        if (adapter.callback != null) {
            adapter.callback.onResult(Result, url);
        }
    }

    @Override
    public void onRefresh() {
        if (adapter.callback != null) {
            adapter.callback.onRefresh();
        }
    }
}
