/*
 * Builds and fills the today-and-tomorrow weather card. The constructor inflates the layout, and
 * initViews looks up the child views and routes their clicks to this object. bindWeather then
 * pushes a WeatherInfo into the views and, unless the call is a refresh, runs updateAdViews.
 * weatherBean holds the last bound data, which onClick and showDetailDialog read later. The ad
 * fields set by updateAdViews are read again by onClick and reportExposure. Callers place the card
 * through getView and can hide ads with setAdsHidden.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AqiBean;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMinuteBean;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.customviews.verticalbanner.RollingLayout;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.image.ImageUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.weather.component.adapter.WeatherAlarmAdapter;
import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
import cn.ralvitor.ecalendar.pad.module.weather.ui.WeatherRainDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAnimUtils;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * The class is its own click listener, so one onClick tells the AQI tag, the minute-rain views and
 * the four ad slots apart by view id.
 */
public class TodayWeatherView implements View.OnClickListener {
    Context context;
    private View rootView;

    private TextView tvNowTemp;
    private TextView tvTempRange;
    private TextView tvNowWeather;
    private TextView tvFeng;
    private TextView tvShidu;
    private TextView tvAqiTag;
    private TextView tvMinRain;
    private ImageView imgMinRain;
    private TextView tvTodayWeatherType;
    private TextView tvTodayAqi;
    private TextView tvTomTempRange;
    private TextView tvTomWeatherType;
    private TextView tvTomAqi;

    private RollingLayout alarmRollingLayout;
    private WeatherAlarmAdapter alarmAdapter;

    /**
     * initViews replaces this with the string array resource, so the six-slot array is only the
     * starting value.
     */
    private String[] aqiLevelNames = new String[6];

    /**
     * Last data passed to bindWeather. It is stored even when it has no forecasts or is null, so
     * onClick and showDetailDialog check its fields before using them.
     */
    private WeatherInfo weatherBean;

    /**
     * These hold what updateAdViews last fetched, and a slot keeps its value until that method
     * fetches it again.
     */
    private AdDexBean floatAd, bigAd;
    AdDexBean leftAd, rightAd;
    ETADLayout bigAdLayout;
    ImageView bigAdImg;
    private LinearLayout smallAdLayout;
    ETADLayout leftAdLayout;
    CustomCircleView leftAdPointView;
    private ETNetworkCustomView leftAdImg;
    ETADLayout rightAdLayout;
    CustomCircleView rightAdPointView;
    private ETNetworkCustomView rightAdImg;
    private ETADLayout floatAdLayout;
    private ETNetworkCustomView floatAdImg;
    private TextView floatAdTxt;

    private WeatherIndexDialog detailDialog;
    /**
     * Set by each bindWeather call; when true, that call does not fetch the ad slots again.
     */
    private boolean isRefresh;

    /**
     * All views exist and have their listeners once this returns, before any bindWeather call.
     */
    public TodayWeatherView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.weather_today_view, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card fills the width of an
        // AbsListView parent and wraps its height. Inflating with a null parent gives the root no
        // params of its own.
        rootView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        initViews();

    }

    @Override
    public void onClick(View v) {
        // A click from a view whose id matches no branch is ignored.
        if (v.getId() == R.id.tv_aqi_tag) {
            // The activity gets the whole bound WeatherInfo as JSON, and only when AQI data is
            // present.
            if (weatherBean != null && weatherBean.aqi != null) {
                Intent intent = new Intent(context, EnvironmentStatusActivity.class);
                intent.putExtra("data", weatherBean.toJsonString());
                context.startActivity(intent);
                StatisticsUtils.logEvent("click", -101L, 13, 0, "", "");
            }
        } else if (v.getId() == R.id.weather_big_ad_layout) {
            // For every ad, ViewUtils.handleUrl gets the URL first, and WebViewActivity opens only
            // when it declines. The click is reported to WeatherAdModel even when the ad has no action
            // URL.
            if (bigAd != null) {
                if (!StringUtils.isEmpty(bigAd.actionUrl)) {
                    if (!ViewUtils.handleUrl(context, bigAd.actionUrl)) {
                        Intent web_i = new Intent(context, WebViewActivity.class);
                        web_i.putExtra("webUrl", bigAd.actionUrl);
                        web_i.putExtra("webTitle", bigAd.title);
                        web_i.putExtra("md", 13);
                        web_i.putExtra("ad_item_id", bigAd.id);
                        web_i.putExtra("is_anchor", bigAd.isAnchor);
                        context.startActivity(web_i);
                    }
                }
                WeatherAdModel.reportAdClick(bigAd);
            }
        } else if (v.getId() == R.id.weather_left_ad_layout) {
            if (leftAd != null) {
                if (!StringUtils.isEmpty(leftAd.actionUrl)) {
                    if (!ViewUtils.handleUrl(context, leftAd.actionUrl)) {
                        Intent web_i = new Intent(context, WebViewActivity.class);
                        web_i.putExtra("webUrl", leftAd.actionUrl);
                        web_i.putExtra("webTitle", leftAd.title);
                        web_i.putExtra("md", 13);
                        web_i.putExtra("ad_item_id", leftAd.id);
                        web_i.putExtra("is_anchor", leftAd.isAnchor);
                        context.startActivity(web_i);
                    }
                    // The point view on this slot is hidden only when the ad had a URL to open;
                    // the right slot does the same.
                    leftAdPointView.setVisibility(View.GONE);
                }
                WeatherAdModel.reportAdClick(leftAd);
            }

        } else if (v.getId() == R.id.weather_right_ad_layout) {
            if (rightAd != null) {
                if (!StringUtils.isEmpty(rightAd.actionUrl)) {
                    if (!ViewUtils.handleUrl(context, rightAd.actionUrl)) {
                        Intent web_i = new Intent(context, WebViewActivity.class);
                        web_i.putExtra("webUrl", rightAd.actionUrl);
                        web_i.putExtra("webTitle", rightAd.title);
                        web_i.putExtra("md", 13);
                        web_i.putExtra("ad_item_id", rightAd.id);
                        web_i.putExtra("is_anchor", rightAd.isAnchor);
                        context.startActivity(web_i);
                    }
                    rightAdPointView.setVisibility(View.GONE);
                }
                WeatherAdModel.reportAdClick(rightAd);
            }
        } else if (v.getId() == R.id.weather_float_ad_layout) {
            if (floatAd != null) {
                if (!StringUtils.isEmpty(floatAd.actionUrl)) {
                    if (!ViewUtils.handleUrl(context, floatAd.actionUrl)) {
                        Intent web_i = new Intent(context, WebViewActivity.class);
                        web_i.putExtra("webUrl", floatAd.actionUrl);
                        web_i.putExtra("webTitle", floatAd.title);
                        web_i.putExtra("md", 13);
                        web_i.putExtra("ad_item_id", floatAd.id);
                        web_i.putExtra("is_anchor", floatAd.isAnchor);
                        context.startActivity(web_i);
                    }
                }
                WeatherAdModel.reportAdClick(floatAd);
            }
        } else if (v.getId() == R.id.weather_min_rain_txt || v.getId() == R.id.weather_min_rain_img) {
            // The minute-rain text and its icon both lead here.
            context.startActivity(new Intent(context, WeatherRainDetailActivity.class));
            StatisticsUtils.logEvent("click", -22L, 13, 0, "", "");
        }
    }

    /**
     * With status true, every ad slot is hidden and the ad fields keep their old values. With
     * false, each slot is fetched again from WeatherAdModel.
     */
    private void updateAdViews(boolean status){
        // Nothing is fetched in this branch, so onClick and reportExposure still see the earlier
        // ad objects.
        if (status) {
            floatAdLayout.setVisibility(View.GONE);
            bigAdLayout.setVisibility(View.GONE);
            leftAdLayout.setVisibility(View.GONE);
            rightAdLayout.setVisibility(View.GONE);
            return;
        }
        
        // The float slot does not depend on the banner or the small slots, so it is fetched on
        // every non-hidden call.
        floatAd = WeatherAdModel.getAd("weather_right_icon");
        if (floatAd != null) {
            floatAdLayout.setVisibility(View.VISIBLE);
            floatAdLayout.setAdInfo(floatAd.id, 13, floatAd.isAnchor);
            floatAdImg.loadImage(floatAd.iconUrl, R.drawable.blank);
            // The margins are written into the layout's current params object.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) floatAdLayout.getLayoutParams();
            // With no title the text is hidden, and the slot gets a 15dp right margin and the
            // no-text background. With a title the margin is 0 and the with-text background is
            // used.
            if (StringUtils.isEmpty(floatAd.title)) {
                floatAdTxt.setVisibility(View.GONE);
                params.rightMargin = ViewUtils.dip2px(context, 15.0F);
                floatAdLayout.setBackgroundResource(R.drawable.shape_weather_float_no_txt);
            } else {
                floatAdTxt.setVisibility(View.VISIBLE);
                floatAdTxt.setText(floatAd.title);
                params.rightMargin = 0;
                floatAdLayout.setBackgroundResource(R.drawable.shape_weather_float_with_txt);
            }
            params.topMargin = ViewUtils.dip2px(context, 20.0F);
        } else {
            floatAdLayout.setVisibility(View.GONE);
        }
        
        // The banner and the small pair exclude each other. When a banner is found, the small row
        // is hidden and leftAd and rightAd are not fetched, so they keep the values an earlier
        // call gave them.
        bigAd = WeatherAdModel.getAd("weather_right_banner");
        if (bigAd != null) {
            smallAdLayout.setVisibility(View.GONE);
            bigAdLayout.setVisibility(View.VISIBLE);
            bigAdLayout.setAdInfo(bigAd.id, 13, bigAd.isAnchor);
            // An empty icon URL leaves the banner visible with no image load started.
            if (!StringUtils.isEmpty(bigAd.iconUrl)) {
                ImageLoader.ImageOptions options = new ImageLoader.ImageOptions(R.drawable.blank, R.drawable.blank, ImageView.ScaleType.FIT_CENTER);
                // GIFs are drawn straight into bigAdImg. Any other URL is loaded and handed to
                // BigAdLoadListener.
                if (ImageUtils.isGifUrl(bigAd.iconUrl)) {
                    ImageLoaderHolder.getInstance().loadGif(context, bigAdImg, bigAd.iconUrl, options, new BigAdDisplayListener(this));
                } else {
                    ImageLoaderHolder.getInstance().loadDrawable(context, bigAd.iconUrl, options, new BigAdLoadListener(this));
                }
            }
        } else {
            bigAdLayout.setVisibility(View.GONE);
            leftAd = WeatherAdModel.getAd("weather_small_icon_left");
            rightAd = WeatherAdModel.getAd("weather_small_icon_right");
            // The small row is shown when at least one of the two ads exists, and each slot is
            // then shown or hidden on its own.
            if (leftAd != null || rightAd != null) {
                smallAdLayout.setVisibility(View.VISIBLE);
            } else {
                smallAdLayout.setVisibility(View.GONE);
            }

            if (leftAd != null) {
                leftAdLayout.setVisibility(View.VISIBLE);
                leftAdLayout.setAdInfo(leftAd.id, 13, leftAd.isAnchor);
                leftAdImg.loadImageWithListener(leftAd.iconUrl, R.drawable.blank, new LeftAdImageListener(this));
            } else {
                leftAdLayout.setVisibility(View.GONE);
            }
            if (rightAd != null) {
                rightAdLayout.setVisibility(View.VISIBLE);
                rightAdLayout.setAdInfo(rightAd.id, 13, rightAd.isAnchor);
                rightAdImg.loadImageWithListener(rightAd.iconUrl, R.drawable.blank, new RightAdImageListener(this));
            } else {
                rightAdLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化布局组件
     */
    private void initViews() {
        alarmRollingLayout = rootView.findViewById(R.id.weather_alarm_rolling_view);
        // The adapter starts with an empty list and rolling starts at once. bindWeather later
        // swaps in an adapter holding the real alarms.
        alarmAdapter = new WeatherAlarmAdapter(context, new ArrayList<>());
        alarmRollingLayout.setAdapter(alarmAdapter);
        alarmRollingLayout.startRolling();
        rootView.setOnClickListener(this);

        tvNowTemp = rootView.findViewById(R.id.tv_nowtemp);
        tvTempRange = rootView.findViewById(R.id.tv_temp_range);
        tvNowWeather = rootView.findViewById(R.id.tv_nowweather);
        tvFeng = rootView.findViewById(R.id.tv_feng);
        tvShidu = rootView.findViewById(R.id.tv_shidu);
        tvAqiTag = rootView.findViewById(R.id.tv_aqi_tag);
        tvMinRain = rootView.findViewById(R.id.weather_min_rain_txt);
        // Caps the minute-rain text at the screen width minus the common_len_350px dimension.
        tvMinRain.setMaxWidth(AppConstants.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.common_len_350px));
        tvMinRain.setOnClickListener(this);
        imgMinRain = rootView.findViewById(R.id.weather_min_rain_img);
        imgMinRain.setOnClickListener(this);

        tvTodayWeatherType = rootView.findViewById(R.id.today_weather_type_txt);
        tvTodayAqi = rootView.findViewById(R.id.today_weather_aqi_txt);
        tvTomTempRange = rootView.findViewById(R.id.tv_tom_temp_range);
        tvTomWeatherType = rootView.findViewById(R.id.tom_weather_type_txt);
        tvTomAqi = rootView.findViewById(R.id.tom_weather_aqi_txt);

        bigAdLayout = rootView.findViewById(R.id.weather_big_ad_layout);
        bigAdImg = rootView.findViewById(R.id.weather_big_ad_img);
        bigAdLayout.setOnClickListener(this);
        smallAdLayout = rootView.findViewById(R.id.weather_small_ad_layout);
        leftAdLayout = rootView.findViewById(R.id.weather_left_ad_layout);
        leftAdImg = rootView.findViewById(R.id.weather_left_ad_img);
        leftAdPointView = rootView.findViewById(R.id.weather_left_ad_point_view);
        leftAdLayout.setOnClickListener(this);
        rightAdLayout = rootView.findViewById(R.id.weather_right_ad_layout);
        rightAdImg = rootView.findViewById(R.id.weather_right_ad_img);
        rightAdPointView = rootView.findViewById(R.id.weather_right_ad_point_view);
        rightAdLayout.setOnClickListener(this);
        floatAdLayout = rootView.findViewById(R.id.weather_float_ad_layout);
        floatAdImg = rootView.findViewById(R.id.weather_float_ad_img);
        floatAdImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        floatAdTxt = rootView.findViewById(R.id.weather_float_ad_txt);
        floatAdLayout.setOnClickListener(this);

        // The asset font is applied only to the current temperature.
        Typeface tf = Typeface.createFromAsset(context.getResources().getAssets(), "etouch_light.ttf");
        tvNowTemp.setTypeface(tf);
        tvAqiTag.setOnClickListener(this);

        aqiLevelNames = context.getResources().getStringArray(R.array.weather_enviroment_level);
    }

    /**
     * Public entry to updateAdViews. true hides all four ad slots; false fetches them again.
     */
    public void setAdsHidden(boolean status) {
        updateAdViews(status);
    }

    /**
     * Returns without showing anything unless the bound data has non-empty air quality detail
     * content.
     */
    public void showDetailDialog() {
        try {
            if(weatherBean == null || weatherBean.airQualityDetail == null || TextUtils.isEmpty(weatherBean.airQualityDetail.content)) {
                return;
            }
            // The dialog is created on first use and reused afterwards, with the detail set again
            // before each show.
            if (detailDialog != null) {
                detailDialog.setIndexInfo(weatherBean.airQualityDetail);
                detailDialog.show();
            } else {
                detailDialog = new WeatherIndexDialog(context, R.style.Theme_CustomDialog);
                detailDialog.setIndexInfo(weatherBean.airQualityDetail);
                detailDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportExposure() {
        // The top bound is the status bar height plus 44dp. For example, a 50px status bar at
        // density 2.0 gives 50 + 88 = 138px, and views are checked against the band from there
        // down to the screen height.
        int top = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44.0F);
        // Only a non-null ad field decides which layout is checked, not the layout's visibility.
        // The float ad is never checked here.
        if (bigAd != null) {
            LifeAnimUtils.checkVisibleOnScreen(bigAdLayout, top, AppConstants.screenHeight);
        }
        if (leftAd != null) {
            LifeAnimUtils.checkVisibleOnScreen(leftAdLayout, top, AppConstants.screenHeight);
        }
        if (rightAd != null) {
            LifeAnimUtils.checkVisibleOnScreen(rightAdLayout, top, AppConstants.screenHeight);
        }
    }

    /**
     * 绑定数据
     */
    public void bindWeather(WeatherInfo data, boolean isRefresh) {
        this.isRefresh = isRefresh;
        // With no forecasts the data is still stored, even when null, but no view is touched, so
        // the card keeps its previous content.
        if (data == null || data.forecasts == null || data.forecasts.size() == 0) {
            ViewUtils.log("获取今日天气详情失败");
            weatherBean = data;
            return;
        }

        weatherBean = data;
        int index = data.getTodayIndex();

        // When getTodayIndex gives -1, the first forecast is used as today.
        if (index == -1) {
            index = 0;
        }

        // An index past the end returns after weatherBean has already been replaced, leaving the
        // views as they were.
        if (index >= data.forecasts.size()) {
            return;
        }
        DailyWeather daily = data.forecasts.get(index);
        DailyWeather tomorrowDaily = null;
        // From here index points at tomorrow and is not reset, so the wind branch below uses index
        // - 1 for today.
        index += 1;
        if (index < data.forecasts.size()) {
            tomorrowDaily = data.forecasts.get(index);
        }

        if (daily == null) {
            return;
        }

        // isday picks the day or night fields, both for the weather text here and for the forecast
        // wind below.
        boolean isday = ViewUtils.isDayTime(daily);

        String weather = isday ? daily.dayType : daily.nightType;
        // A non-empty realtime description wins over the forecast type.
        if (!TextUtils.isEmpty(data.currentWeather)) {
            weather = data.currentWeather;
        }

        tvNowWeather.setText(weather);
        try {
            int temp = Integer.parseInt(data.currentTemp);

            // 实时温度限制在当日最低温与最高温之间
            int min = Integer.parseInt(daily.high);
            if (temp <= min) {
                min = Integer.parseInt(daily.low);
                if (temp >= min) {
                    min = temp;
                }
            }
            tvNowTemp.setText(min + "");
        } catch (Exception e) {
            e.printStackTrace();
            tvNowTemp.setText(!TextUtils.isEmpty(data.currentTemp) ? data.currentTemp : "--");
        }

        // formatRange puts its first argument before the slash, so the daily high comes first:
        // high "30" and low "20" give "30/20˚C".
        tvTempRange.setText(formatRange(daily.high, daily.low));
        // Differing day and night types are joined with "转", and equal ones appear once;
        // tomorrow's row below does the same.
        if (!StringUtils.isEqual(daily.dayType, daily.nightType)) {
            tvTodayWeatherType.setText(daily.dayType + "转" + daily.nightType);
        } else {
            tvTodayWeatherType.setText(daily.dayType);
        }
        // The AQI badge is hidden when the day has no aqi value.
        if(!StringUtils.isEmpty(daily.aqi)) {
            tvTodayAqi.setVisibility(View.VISIBLE);
            tvTodayAqi.setText(WeatherUtils.getAqiLevelText(context, daily.aqi));
            tvTodayAqi.setBackgroundResource(WeatherUtils.getAqiLevelBg(daily.aqi));
        }else{
            tvTodayAqi.setVisibility(View.GONE);
        }
        // Without a next forecast, the tomorrow views keep whatever they showed before.
        if (tomorrowDaily != null) {
            if (!StringUtils.isEqual(tomorrowDaily.dayType, tomorrowDaily.nightType)) {
                tvTomWeatherType.setText(tomorrowDaily.dayType + "转" + tomorrowDaily.nightType);
            } else {
                tvTomWeatherType.setText(tomorrowDaily.dayType);
            }
            if(!StringUtils.isEmpty(tomorrowDaily.aqi)) {
                tvTomAqi.setVisibility(View.VISIBLE);
                tvTomAqi.setText(WeatherUtils.getAqiLevelText(context, tomorrowDaily.aqi));
                tvTomAqi.setBackgroundResource(WeatherUtils.getAqiLevelBg(tomorrowDaily.aqi));
            }else{
                tvTomAqi.setVisibility(View.GONE);
            }
            tvTomTempRange.setText(formatRange(tomorrowDaily.high, tomorrowDaily.low));
        }

        // The header tag shows the level text followed by the raw value. It is hidden when the AQI
        // data or its value is missing.
        AqiBean aqiBean = data.aqi;
        if (aqiBean != null) {
            if (!TextUtils.isEmpty(aqiBean.value)) {
                tvAqiTag.setVisibility(View.VISIBLE);
                tvAqiTag.setText(WeatherUtils.getAqiLevelText(context, data.aqi.value) + data.aqi.value);
                tvAqiTag.setBackgroundResource(WeatherUtils.getAqiLevelBg(data.aqi.value));
            } else {
                tvAqiTag.setVisibility(View.GONE);
            }
        } else {
            tvAqiTag.setVisibility(View.GONE);
        }

        // index - 1 is today's position. For example, a today index of 1 gives 2 - 1 = 1, which
        // takes the realtime wind and humidity branch. From index 2 on, humidity shows the
        // R.string.wu text and wind comes from the forecast's day or night fields.
        if (index - 1 < 2) {
            tvFeng.setText(data.windDirection + data.windLevel);
            if (!TextUtils.isEmpty(data.humidity)) {
                tvShidu.setText("湿度" + data.humidity);
            } else {
                tvShidu.setText("湿度" + context.getString(R.string.wu));
            }

        } else {
            tvShidu.setText("湿度" + context.getString(R.string.wu));
            if (isday) {
                tvFeng.setText(daily.dayWind + daily.dayWindLevel);
            } else {
                tvFeng.setText(daily.nightWind + daily.nightWindLevel);
            }
        }

        ArrayList<WeatherAlarmBean> alarmBeans = data.alarmList;
        if (alarmBeans != null && !alarmBeans.isEmpty()) {
            alarmRollingLayout.setVisibility(View.VISIBLE);
            // Each bind replaces the adapter with a new one carrying a click listener that opens
            // the alarm activity with the city name.
            alarmAdapter = new WeatherAlarmAdapter(context, data.alarmList);
            alarmAdapter.setListener(alarmBean -> {
                if (alarmBean != null) {
                    Intent intent = new Intent(context, WeatherAlarmActivity.class);
                    intent.putExtra("alarmData", alarmBean.toJson());
                    intent.putExtra("city", data.cityName);
                    context.startActivity(intent);
                    StatisticsUtils.logEvent("click", -102L, 13, 0, "", "");
                }
            });
            alarmRollingLayout.setAdapter(alarmAdapter);
            // Only more than one alarm rolls. A single alarm stays still with auto start off, and
            // a later bind with several alarms calls startRolling directly.
            if (data.alarmList.size() > 1) {
                alarmRollingLayout.startRolling();
            } else {
                alarmRollingLayout.stopRolling();
                alarmRollingLayout.setAutoStart(false);
            }

        } else {
            alarmRollingLayout.setVisibility(View.GONE);
        }

        WeatherMinuteBean minRainBean = data.minuteRain;
        if (minRainBean != null && !StringUtils.isEmpty(minRainBean.short_desc)) {
            tvMinRain.setText(data.minuteRain.short_desc);
            tvMinRain.setVisibility(View.VISIBLE);
            imgMinRain.setVisibility(View.VISIBLE);
            // The icon's drawable is cast to AnimationDrawable and started each time the rain text
            // is shown.
            AnimationDrawable animationDrawable = (AnimationDrawable) imgMinRain.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            imgMinRain.setVisibility(View.GONE);
            tvMinRain.setVisibility(View.GONE);
        }
        // Ads are touched only on a non-refresh bind. The ad-free flag from CalendarCardCache
        // turns the call into hiding all slots.
        if(!this.isRefresh) {
            updateAdViews(CalendarCardCache.getInstance().isAdFree());
        }
    }

    /**
     * Hides only the icon; the text keeps its visibility, and a later bind with rain text shows
     * the icon again.
     */
    public void hideMinRainIcon() {
        if (imgMinRain != null) {
            imgMinRain.setVisibility(View.GONE);
        }
    }

    /**
     * An empty part becomes "--", so two empty strings give "--/--˚C".
     */
    private static String formatRange(String minTemp, String maxTemp) {
        StringBuilder b = new StringBuilder();
        if (!TextUtils.isEmpty(minTemp)) {
            b.append(minTemp);
            b.append("/");
        } else {
            b.append("--/");
        }
        if (!TextUtils.isEmpty(maxTemp)) {
            b.append(maxTemp);
            b.append("˚C");
        } else {
            b.append("--˚C");
        }
        return b.toString();
    }

    /**
     * 返回view
     */
    public View getView() {
        // The same view is returned on every call; it is created once in the constructor.
        return rootView;
    }
}
