/*
 * Shows minute-by-minute rainfall for the current city over a background image, with an ad below.
 * onCreate binds the views and calls applyBackground, which sets the status bar, the background
 * and the ad listener. It then calls showRainInfo, which fills the text and rain view from the
 * cached WeatherData and loads the ad, or closes the screen when no minute data exists. Ad
 * exposure is reported on resume and again shortly after the ad loads.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMinuteBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.base.EmptyCache;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.module.weather.component.widget.WeatherBigAdLayout;
import cn.ralvitor.ecalendar.pad.module.weather.component.widget.WeatherRainView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

import java.io.File;

public class WeatherRainDetailActivity extends BaseActivity<EmptyCache, Controller>
        implements Controller, WeatherBigAdLayout.AdLoadListener {
    /**
     * These fields are filled by the view binding during ButterKnife.bind in onCreate. They are
     * null before that and after unbind.
     */
    RelativeLayout mParentLayout;
    ImageView mWeatherRainBgImg;
    RelativeLayout mWeatherRainTopLayout;
    TextView mRainTitleTxt;
    WeatherRainView mRainView;
    WeatherBigAdLayout mRainAdLayout;
    TextView mRainContentTitleTxt;
    TextView mRainContentDetailTxt;
    TextView mRainCityTxt;

    @Override
    protected Class<EmptyCache> getPresenterClass() {
        return EmptyCache.class;
    }

    @Override
    protected Class<Controller> getModelClass() {
        return Controller.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_rain_detail);
        ButterKnife.bind(this);
        // applyBackground must run before showRainInfo because it registers this activity as the
        // ad listener that loadAd will notify.
        applyBackground();
        showRainInfo();
    }

    private void applyBackground() {
        StatusBarUtils.setStatusBarColor(
                this, ContextCompat.getColor(this, R.color.trans), false);
        // From KitKat on, the top layout is padded down by the status bar height so it sits below
        // the status bar, whose color was just set to the trans color.
        if (StatusBarUtils.isKitKatOrAbove())
            mWeatherRainTopLayout.setPadding(
                    0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // The stored account name is used as the path of the cached background file that the
        // weather page's background loader writes.
        String imgUrl = AppSettings.getInstance(getApplicationContext()).getAccountName();
        // The fallbacks run in order: the in-memory bitmap, then decoding the file and caching the
        // result, then the default color. A blank path or a missing file goes straight to the
        // default color.
        if (!StringUtils.isBlank(imgUrl) && new File(imgUrl).exists()) {
            if (ApplicationManager.getInstance().getWeatherBitmap() != null) {
                mWeatherRainBgImg.setImageBitmap(ApplicationManager.getInstance().getWeatherBitmap());
            } else {
                Drawable drawable = Drawable.createFromPath(imgUrl);
                if (drawable != null) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // The decoded bitmap is cached so later openings reuse it instead of decoding
                    // the file again.
                    ApplicationManager.getInstance().setWeatherBitmap(bitmap);
                    mWeatherRainBgImg.setImageBitmap(bitmap);
                } else {
                    mWeatherRainBgImg.setBackgroundColor(AppConfig.defaultBgColor);
                }
            }
        } else {
            mWeatherRainBgImg.setBackgroundColor(AppConfig.defaultBgColor);
        }

        mRainAdLayout.setAdLoadListener(this);
    }

    private void showRainInfo() {
        WeatherData weatherData = ApplicationManager.getInstance().getWeatherData();
        // Without weather data or a minuteBean, no text is set and no ad is loaded. closeScreen is
        // called instead.
        if (weatherData != null && weatherData.minuteBean != null) {
            // The city text comes from the stored province name, not from weatherData.
            mRainCityTxt.setText(AppSettings.getInstance(ApplicationManager.appContext).getProvinceName());
            mRainTitleTxt.setText(weatherData.minuteBean.desc);
            mRainView.setRainInfo(weatherData.minuteBean.datas);
            WeatherMinuteBean.TipsBean tipsBean = weatherData.minuteBean.tip;
            // Without a tip, the two content texts keep whatever the layout gives them.
            if (tipsBean != null) {
                mRainContentTitleTxt.setText(tipsBean.title);
                mRainContentDetailTxt.setText(weatherData.minuteBean.tip.content);
            }

            mRainAdLayout.loadAd("weather_rainfall");
        } else {
            closeScreen();
        }
    }

    /**
     * This is the target of the back-image click. It takes no view because only one view is bound
     * to it.
     */
    public void onViewClicked() {
        closeScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is reported each time the screen resumes, not only when it is created.
        StatisticsUtil.reportEvent("page_view", -2201L, 13, 0, "", "");
        reportExposure();
    }

    /**
     * Reports ad exposure for the views inside the parent layout over the vertical range from 0 to
     * AppConfig.screenHeight. Any exception is logged and swallowed, so a failure here never
     * propagates to onResume or the delayed call.
     */
    public void reportExposure() {
        try {
            // mRainAdLayout is null before binding and after unbind, so nothing is reported at
            // those times.
            if (mRainAdLayout != null) {
                ETADExposureUtil.reportExposure(mParentLayout, 0, AppConfig.screenHeight);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onAdLoaded() {
        // A second exposure report runs 500 ms after the ad loads, because the report from
        // onResume can run before any ad has loaded.
        mRainAdLayout.postDelayed(() -> reportExposure(), 500);
    }
}
