/*
 * Shows one day's forecast in a dialog: day and night weather, temperatures, wind and icons,
 * optional sunrise and sunset rows, an air-quality badge and a detail entry. The constructor
 * inflates the layout and binds the views once, and bindData must then be called to fill them.
 * bindData also loads the air-quality level texts that showAirQuality reads, so the badge depends
 * on bindData running first. Any exception while binding, such as a date that cannot be parsed, is
 * caught and printed, and the views are left as they were at that point.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OneDayDetailDialog extends Dialog {
    Context context;
    private LayoutInflater inflater;
    private View rootView;
    private TextView titleView;

    private TextView dayWeatherView, dayTempView, dayWindView;
    private TextView nightWeatherView, nightTempView, nightWindView;
    private TextView sunriseView, sunsetView;
    private ImageView dayIconView, nightIconView;
    private LinearLayout sunLayout1, sunLayout2;
    private TextView aqiView;
    private RelativeLayout detailLayout;

    /**
     * Parses weather.date as an eight-digit year, month and day string. A value in any other shape
     * throws inside bindData, and every view update after the parse is then skipped.
     */
    private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat displayFormat = new SimpleDateFormat("MM\u6708dd\u65e5");

    /**
     * Holds one entry per AQI level 0 to 5. All six entries are null until bindData replaces the
     * array with the resource array.
     */
    private String[] envLevelTexts = new String[6];

    public OneDayDetailDialog(Context context) {
        this(context, R.style.no_background_dialog);
    }

    public OneDayDetailDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.dialog_weather_onedaydetail, null);
        setContentView(rootView);
        bindViews(rootView);
        // Tapping outside the dialog closes it.
        setCanceledOnTouchOutside(true);

    }

    @Override
    public void show() {
        super.show();
        // The statistics event is logged after the window is shown, and again on every call to
        // show.
        StatisticsUtils.logEvent("view", -1032L, 13, 0, "", "");
    }

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.tv_title);
        dayWeatherView = (TextView) v.findViewById(R.id.tv_day_weather);
        dayTempView = (TextView) v.findViewById(R.id.tv_day_temp);
        dayWindView = (TextView) v.findViewById(R.id.tv_day_wind);
        dayIconView = (ImageView) v.findViewById(R.id.iv_day);

        nightWeatherView = (TextView) v.findViewById(R.id.tv_night_weather);
        nightTempView = (TextView) v.findViewById(R.id.tv_night_temp);
        nightWindView = (TextView) v.findViewById(R.id.tv_night_wind);
        nightIconView = (ImageView) v.findViewById(R.id.iv_night);

        sunLayout1 = (LinearLayout) v.findViewById(R.id.layout_sun1);
        sunLayout2 = (LinearLayout) v.findViewById(R.id.layout_sun2);
        sunriseView = (TextView) v.findViewById(R.id.tv_sunrise);
        sunsetView = (TextView) v.findViewById(R.id.tv_sunset);

        aqiView = (TextView) v.findViewById(R.id.tv_aqi);
        detailLayout = (RelativeLayout) v.findViewById(R.id.rl_see_detail);
        // The listener is given this dialog. detailUrl, which it can reach, starts empty and is
        // only set in bindData.
        detailLayout.setOnClickListener(new DetailClickListener(this));

    }

    public void bindData(DailyWeather weather,
                         String sunrise,
                         String sunset,
                         String detailUrl) {
        // A null weather returns before any view is touched, so the dialog keeps whatever it
        // showed before.
        if (weather == null) {
            return;
        }

        try {
            // The level texts are reloaded on every bind, before showAirQuality indexes into them.
            envLevelTexts = context.getResources().getStringArray(R.array.time_line_weather_enviroment_level);
            Date date = inputFormat.parse(weather.date);
            String title = displayFormat.format(date);
            this.detailUrl = detailUrl;

            titleView.setText(title);
            dayWeatherView.setText(weather.dayType);
            dayTempView.setText(weather.high + "\u2103");
            dayWindView.setText(weather.dayWind + weather.dayWindLevel);
            // The icon index comes from the day code and day type with the day flag set to true.
            // The night icon below passes false.
            dayIconView.setImageResource(WeatherUtils.weatherIcons[WeatherUtils.getIconIndex(weather.dayCode, weather.dayType, true)]);

            nightWeatherView.setText(weather.nightType);
            nightTempView.setText(weather.low + "\u2103");
            nightWindView.setText(weather.nightWind + weather.nightWindLevel);
            nightIconView.setImageResource(WeatherUtils.weatherIcons[WeatherUtils.getIconIndex(weather.nightCode, weather.nightType, false)]);
            // Both times must be non-empty. If either is empty, both sun rows are hidden and the
            // previous text stays in the hidden views.
            if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
                sunLayout1.setVisibility(View.VISIBLE);
                sunLayout2.setVisibility(View.VISIBLE);
                sunriseView.setText(sunrise);
                sunsetView.setText(sunset);
            } else {
                sunLayout1.setVisibility(View.GONE);
                sunLayout2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(weather.aqi)) {
                aqiView.setVisibility(View.VISIBLE);
                showAirQuality(weather.aqi);
            } else {
                aqiView.setVisibility(View.GONE);
            }
            // The detail entry is hidden when the URL is null or empty.
            if (TextUtils.isEmpty(detailUrl)) {
                detailLayout.setVisibility(View.GONE);
            } else {
                detailLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the level from ViewUtils.getAqiLevel to a text and a rounded background colour, with a
     * separate colour for each level from 0 to 5. For a level of 6 or more, the level-0 text and
     * colour are set but the view is made INVISIBLE, so it keeps its space instead of collapsing
     * as GONE does. A negative level matches no case and leaves the earlier text and background in
     * place.
     */
    private void showAirQuality(String air) {
        int quality = ViewUtils.getAqiLevel(air);
        if (quality < 6) {
            switch (quality) {
                case 0: {
                    aqiView.setText(envLevelTexts[0]);
                    ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_good), context.getResources().getColor(R.color.environment_good));
                    break;
                }
                case 1: {
                    aqiView.setText(envLevelTexts[1]);
                    ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_moderate), context.getResources().getColor(R.color.environment_moderate));
                    break;
                }
                case 2: {
                    aqiView.setText(envLevelTexts[2]);
                    ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_lightly), context.getResources().getColor(R.color.environment_lightly));
                    break;
                }
                case 3: {
                    aqiView.setText(envLevelTexts[3]);
                    ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_moderately), context.getResources().getColor(R.color.environment_moderately));
                    break;
                }
                case 4: {
                    aqiView.setText(envLevelTexts[4]);
                    ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_heavily), context.getResources().getColor(R.color.environment_heavily));
                    break;
                }
                case 5: {
                    aqiView.setText(envLevelTexts[5]);
                    ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_severely), context.getResources().getColor(R.color.environment_severely));
                    break;
                }
            }
        } else {
            aqiView.setText(envLevelTexts[0]);
            ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_good), context.getResources().getColor(R.color.environment_good));
            aqiView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Package-private and empty by default. bindData overwrites it with the URL it receives, which
     * may be null.
     */
    String detailUrl = "";
}
