/*
 * Shows a weather card for one date, taking the date from the "almanac" object of a city JSON and
 * the forecast data from the app-wide WeatherInfo held by ApplicationManager. The constructor
 * picks a landscape or portrait layout, binds its views, and records today's date once.
 * setWeatherData compares the requested date with that recorded date and calls showCurrentWeather
 * for today or showWeatherForDate for any other day. Views tagged "weather" are switched together
 * by setWeatherViewsVisibility, while separate placeholder views show the city name alone or an
 * empty state when no usable forecast exists.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

import org.json.JSONObject;

public class MainWeatherView extends FrameLayout {

    private WeatherInfo weatherInfo;
    private Context context;
    private String[] environmentLevels;
    /**
     * Six backgrounds, indexed by the 0 to 5 result of getAqiLevel, used alongside the
     * environmentLevels labels loaded in init.
     */
    private int[] aqiBackgrounds = new int[]{R.drawable.aqi_bg_1, R.drawable.aqi_bg_2, R.drawable.aqi_bg_3, R.drawable.aqi_bg_4, R.drawable.aqi_bg_5, R.drawable.aqi_bg_6};
    /**
     * Captured once in init and never refreshed, so "today" means the day this view was built;
     * month is 1-based.
     */
    private int currentYear, currentMonth, currentDay;
    ConstraintLayout mRootView;
    ETADLayout mLayoutWeather;
    ImageView mIvWeather;
    TextView mTvAqi;
    TextView mTvWeather;
    TextView mTvLocation;
    TextView mTvTemp;
    TextView mTvDu;
    ImageView mIvEmpty;
    TextView mTvHighLowTemp;
    TextView mWeatherFutureTempTxt;
    ImageView mWeatherFutureNoTempImg;
    TextView mWeatherFutureNoTempTxt;

    public MainWeatherView(Context context) {
        this(context, null);
    }

    public MainWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Orientation is read only here, so the inflated layout matches the orientation at
        // construction time.
        int currentOrientation = getResources().getConfiguration().orientation;
        int layoutId;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutId = R.layout.view_main_weather_left;
        } else {
            layoutId = R.layout.view_main_weather_right;
        }
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        // Binding must follow inflation so the layout's child views exist to be looked up.
        ButterKnife.bind(this, this);
        environmentLevels = context.getResources()
                .getStringArray(R.array.time_line_weather_enviroment_level);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 makes it comparable with the almanac month
        // read in setWeatherData.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DATE);
    }

    /**
     * Used only for future dates, where WeatherUtils supplies both label and background from the
     * raw AQI string, unlike the local arrays used for today.
     */
    private void setAqiText(TextView mTvAqi, String aqi) {
        mTvAqi.setText(WeatherUtils.getAqiLevelText(context, aqi));
        mTvAqi.setBackgroundResource(WeatherUtils.getAqiLevelBg(aqi));
    }

    // Toggles every child of the root view tagged "weather"
    void setWeatherViewsVisibility(int visibility) {
        int count = mRootView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mRootView.getChildAt(i);
            Object tag = view.getTag();
            // The instanceof check skips children with no tag or a non-String tag before
            // comparing.
            if (tag instanceof String && TextUtils.equals((String) tag, "weather")) {
                view.setVisibility(visibility);
            }
        }
    }

    public void setWeatherData(JSONObject targetCityJsonObject) {
        // The argument must contain an "almanac" object; optJSONObject returns null when it is
        // absent and the following optInt calls would then throw NullPointerException.
        JSONObject dateJsonObject = targetCityJsonObject.optJSONObject("almanac");
        // Missing date fields fall back to today's recorded values, so an almanac with no date is
        // shown as current weather.
        int year = dateJsonObject.optInt("year", currentYear);
        int month = dateJsonObject.optInt("month", currentMonth);
        int day = dateJsonObject.optInt("date", currentDay);
        // Defaults to -1 when absent and is passed to the layout as its card id.
        int weatherId = dateJsonObject.optInt("weather_id", -1);
        mLayoutWeather.setAdInfo(-10000L, 1, 0);
        mLayoutWeather.setCardIdAndPos(weatherId, "");
        // Weather is re-read from shared application state on every call and stored for the show
        // methods.
        weatherInfo = ApplicationManager.getInstance().getWeather();
        if (weatherInfo != null) {
            // All three parts must match exactly; any difference routes to the forecast-only
            // display.
            if (currentYear == year && currentMonth == month && currentDay == day) {
                showCurrentWeather(currentYear, currentMonth, currentDay);
            } else {
                showWeatherForDate(year, month, day);
            }
        } else {
            // No weather data at all, so only the empty-state image remains visible and both
            // weather and city-only views are hidden.
            mIvEmpty.setVisibility(View.VISIBLE);
            mIvEmpty.setImageResource(R.drawable.weather_emptystate);
            mWeatherFutureNoTempTxt.setVisibility(GONE);
            mWeatherFutureNoTempImg.setVisibility(GONE);
            setWeatherViewsVisibility(GONE);
        }
    }

    /**
     * Maps an AQI reading to an index from 0 to 5 into both aqiBackgrounds and environmentLevels,
     * e.g. 120 gives 2. Readings of 50 or less and negative values give 0, anything above 300
     * gives 5, so the index always stays in range.
     */
    private int getAqiLevel(int aqi) {
        int aqiLevel = 0;
        if (aqi > 50 && aqi <= 100) {
            aqiLevel = 1;
        } else if (aqi > 100 && aqi <= 150) {
            aqiLevel = 2;
        } else if (aqi > 150 && aqi <= 200) {
            aqiLevel = 3;
        } else if (aqi > 200 && aqi <= 300) {
            aqiLevel = 4;
        } else if (aqi > 300) {
            aqiLevel = 5;
        }
        return aqiLevel;
    }

    private void showCurrentWeather(int year, int month, int day) {
        // Returning early leaves whatever visibility the previous call set.
        if (weatherInfo == null || weatherInfo.forecasts == null || weatherInfo.forecasts.isEmpty()) {
            return;
        }
        // Visibility is reset first because an earlier call may have hidden these views for
        // another date or for missing data.
        setWeatherViewsVisibility(VISIBLE);
        mWeatherFutureTempTxt.setVisibility(GONE);
        mIvEmpty.setVisibility(GONE);
        mWeatherFutureNoTempImg.setVisibility(GONE);
        mWeatherFutureNoTempTxt.setVisibility(GONE);
        if (weatherInfo.aqi != null && weatherInfo.aqi.value != null) {
            mTvAqi.setVisibility(View.VISIBLE);
            // If the value does not parse, aqi stays 0, so level 0 is used while the raw text is
            // still appended to the label.
            int aqi = 0;
            try {
                aqi = Integer.parseInt(weatherInfo.aqi.value);
            } catch (Exception e) {
                MLog.e(e.getMessage());
            }
            int aqiLevel = getAqiLevel(aqi);
            mTvAqi.setBackgroundResource(aqiBackgrounds[aqiLevel]);
            mTvAqi.setText(environmentLevels[aqiLevel] + weatherInfo.aqi.value);
        } else {
            mTvAqi.setVisibility(GONE);
        }
        mTvLocation.setText(weatherInfo.cityName);

        // The bounds check covers both a -1 "not found" result and an index past the end of the
        // list.
        int position = weatherInfo.getForecastIndex(year, month, day);
        if (position > -1 && position < weatherInfo.forecasts.size()) {
            DailyWeather dailyWeather = weatherInfo.forecasts.get(position);
            int currentTemp = 0;
            boolean hasCurrentTemp = false;
            // Keep the current temperature within the day's low/high range
            try {
                currentTemp = Integer.parseInt(weatherInfo.currentTemp);
                hasCurrentTemp = true;
                // Clamping trace: current 30 with high 28 shows 28; current 10 with high 28 and
                // low 12 shows 12. hasCurrentTemp is already true here, so if high or low fails to
                // parse the unclamped value is still shown.
                int highTemp = Integer.parseInt(dailyWeather.high);
                if (currentTemp > highTemp) {
                    currentTemp = highTemp;
                } else {
                    // Low is parsed only when the temperature is not above the high.
                    int lowTemp = Integer.parseInt(dailyWeather.low);
                    if (currentTemp < lowTemp) {
                        currentTemp = lowTemp;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String du = context.getString(R.string.du);
            // Blank rather than 0 when the current temperature itself could not be parsed.
            mTvTemp.setText(hasCurrentTemp ? String.valueOf(currentTemp) : "");
            mTvHighLowTemp.setText(dailyWeather.high + du + "/" + dailyWeather.low + du);
            // Day or night decides which forecast text and which icon variant apply.
            boolean showDay = ViewUtils.isDayTime(dailyWeather);
            String detail = "";
            int weatherIconPosition = 0;
            // The live condition takes priority; only when it is empty does the forecast's day or
            // night type fill in.
            if (!TextUtils.isEmpty(weatherInfo.currentWeather)) {
                detail = weatherInfo.currentWeather;
                weatherIconPosition = WeatherUtils.getWeatherIconIndex(weatherInfo.weatherCode, detail, showDay);
            } else {
                if (showDay) {
                    detail = dailyWeather.dayType;
                    weatherIconPosition = WeatherUtils.getWeatherIconIndex(dailyWeather.dayCode, detail, true);
                } else {
                    detail = dailyWeather.nightType;
                    weatherIconPosition = WeatherUtils.getWeatherIconIndex(dailyWeather.nightCode, detail, false);
                }
            }
            mTvWeather.setText(detail);
            mIvWeather.setImageResource(WeatherUtils.WEATHER_ICONS[weatherIconPosition]);
        } else {
            // Today is outside the forecast list, so only the city name is shown in the
            // no-temperature placeholder.
            mWeatherFutureNoTempTxt.setText(weatherInfo.cityName);
            mWeatherFutureNoTempTxt.setVisibility(VISIBLE);
            mWeatherFutureNoTempImg.setVisibility(VISIBLE);
            mIvEmpty.setVisibility(GONE);
            mIvEmpty.setImageResource(R.drawable.weather_emptystate);
            setWeatherViewsVisibility(GONE);
        }
    }

    /**
     * Shows the forecast for a date other than today: a high/low range instead of a live
     * temperature, and always the daytime condition.
     */
    private void showWeatherForDate(int year, int month, int day) {
        if (weatherInfo == null || weatherInfo.forecasts == null || weatherInfo.forecasts.isEmpty()) {
            return;
        }
        int position = weatherInfo.getForecastIndex(year, month, day);
        if (position > -1 && position < weatherInfo.forecasts.size()) {
            DailyWeather dailyWeather = weatherInfo.forecasts.get(position);
            setWeatherViewsVisibility(VISIBLE);
            // The live temperature and its degree unit are hidden because only the range text
            // applies to this date.
            mTvTemp.setVisibility(GONE);
            mIvEmpty.setVisibility(GONE);
            mTvDu.setVisibility(GONE);
            mTvHighLowTemp.setText("");
            mWeatherFutureNoTempTxt.setVisibility(GONE);
            mWeatherFutureNoTempImg.setVisibility(GONE);
            mWeatherFutureTempTxt.setVisibility(VISIBLE);
            // The string resource receives high first and low second as its format arguments.
            String temps = context.getString(R.string.weather_temp_range_title, String.valueOf(dailyWeather.high), String.valueOf(dailyWeather.low));
            mWeatherFutureTempTxt.setText(temps);
            if (!StringUtils.isEmpty(dailyWeather.aqi)) {
                mTvAqi.setVisibility(VISIBLE);
                setAqiText(mTvAqi, dailyWeather.aqi);
            } else {
                mTvAqi.setVisibility(GONE);
            }
            mTvLocation.setText(weatherInfo.cityName);
            // The icon is set only when dayType is non-empty; otherwise the icon from an earlier
            // call stays.
            if (!TextUtils.isEmpty(dailyWeather.dayType)) {
                int id = WeatherUtils.getWeatherIconIndex(dailyWeather.dayCode, dailyWeather.dayType, true);
                mIvWeather.setImageResource(WeatherUtils.WEATHER_ICONS[id]);
            }
            mTvWeather.setText(dailyWeather.dayType);
        } else {
            // The date has no forecast, so only the city name placeholder is shown.
            setWeatherViewsVisibility(GONE);
            Logger.log("Select date has no weather info, so just show city info");
            mWeatherFutureTempTxt.setVisibility(GONE);
            mWeatherFutureNoTempTxt.setVisibility(VISIBLE);
            mWeatherFutureNoTempImg.setVisibility(VISIBLE);
            mWeatherFutureNoTempTxt.setText(weatherInfo.cityName);
        }
    }
}
