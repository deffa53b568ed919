/*
 * Presents one WeatherPageView, built in the constructor, as the only content of a RecyclerView
 * adapter. Share, refresh, loading and lifecycle calls from the host go straight to that page
 * view. Its results travel back through a CallbackForwarder to the callback given to setCallback.
 * The forwarder reads the callback field at each event, so setCallback may come before or after
 * the page view starts reporting.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.tools.weather.WeatherPageView;

public class WeatherAdapter extends BaseRecyclerAdapter<WeatherDayBean> {
    class WeatherViewHolder extends ItemViewHolder {

        public WeatherViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
        }
    }

    public interface WeatherAdapterCallback {
        void onResult(Boolean ErrorCode, String content);
        void onRefresh();
    }
    private WeatherPageView pageView;
    /**
     * Package-private so CallbackForwarder can read it; it stays null until setCallback is called.
     */
    WeatherAdapterCallback callback;

    public void share() {
        if (pageView != null) {
            pageView.share();
        }
    }

    public void refresh() {
        if (pageView != null) {
            pageView.refresh();
        }
    }

    public void onResume() {
        if (pageView != null) {
            pageView.onResume();
        }
    }

    public void onPause() {
        if (pageView != null) {
            pageView.onPause();
        }
    }

    public WeatherAdapter(Context context, int position) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        pageView = new WeatherPageView((Activity) context, position, new CallbackForwarder(this));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder wraps the same root view of the single page view rather than inflating a
        // new one.
        return new WeatherViewHolder(pageView.getRootView(), null);
    }

    public void setCallback(WeatherAdapterCallback callback) {
        this.callback = callback;
    }

    public void setLoading(boolean isLoading) {
        if (pageView != null) {
            pageView.setLoading(isLoading);
        }
    }
}
