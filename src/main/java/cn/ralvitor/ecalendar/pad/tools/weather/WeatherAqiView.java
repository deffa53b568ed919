/*
 * Builds an air-quality card from an inflated layout and fills it from the quality bean of a
 * WeatherData. The constructor inflates the layout and looks up the three text views once.
 * setWeatherData can then be called any number of times. Each call either hides the card or shows
 * it with the value, a level text and a level background both derived from the value by
 * WeatherUtils, and the advice text.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AqiBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.padcalendar.R;

/** Air-quality card of the weather page: AQI value, its level and the advice; hidden without an AQI. */
public class WeatherAqiView {
    private final Context context;
    private final View rootView;
    private final TextView valueText, levelText, adviceText;

    public WeatherAqiView(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so the XML root's layout params are not applied;
        // the next line gives it match-parent width and wrap-content height as AbsListView params
        // so it can sit in a list.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_weather_aqi_card, null);
        rootView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        valueText = (TextView) rootView.findViewById(R.id.tv_aqi_value);
        levelText = (TextView) rootView.findViewById(R.id.tv_aqi_level);
        adviceText = (TextView) rootView.findViewById(R.id.tv_aqi_advice);
    }

    public View getView() {
        return rootView;
    }

    public void setWeatherData(WeatherData data) {
        AqiBean aqi = data == null ? null : data.quality;
        // A null data, a null quality or an empty value string all hide the card with GONE, so it
        // takes no space, and the texts from the previous call stay as they were.
        if (aqi == null || TextUtils.isEmpty(aqi.value)) {
            rootView.setVisibility(View.GONE);
            return;
        }
        // Visibility must be restored here because an earlier call may have hidden the card.
        rootView.setVisibility(View.VISIBLE);
        valueText.setText(aqi.value);
        levelText.setText(WeatherUtils.getAqiLevelText(context, aqi.value));
        levelText.setBackgroundResource(WeatherUtils.getAqiLevelBg(aqi.value));
        adviceText.setText(aqi.advice);
    }
}
