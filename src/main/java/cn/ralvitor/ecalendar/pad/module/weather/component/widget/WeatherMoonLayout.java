/*
 * Shows the moon phase for the selected day, with its rise and set times, and a strip of five days
 * of phases starting at that day. setWeatherData picks the day and then fills the header through
 * showMoon and the strip through showFeatures; both read the selectedMoon field it sets. Tapping
 * the phase image or name opens an index dialog for that day, reused between taps, and logs click
 * and view statistics.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.weather.WeatherIndexDialog;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Date;

public class WeatherMoonLayout extends LinearLayout {
    ImageView mMoonTypeImg;
    TextView mMoonTypeTxt;
    TextView mMoonStartTimeTxt;
    TextView mMoonEndTimeTxt;
    TextView mMoonStartDayTxt;
    TextView mMoonEndDayTxt;
    LinearLayout mMoonFeatureLayout;

    private Context context;
    private WeatherIndexDialog indexDialog;
    /**
     * Null when the data has no current moon and no entry marked as today; in that case both the
     * header and the strip are left unchanged.
     */
    private WeatherMoonBean selectedMoon;

    public WeatherMoonLayout(Context context) {
        this(context, null);
    }

    public WeatherMoonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherMoonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_weather_moon, this, true);
        ButterKnife.bind(this, rootView);
    }

    public void setWeatherData(WeatherData weatherData) {
        // A missing or empty moon list hides the whole layout.
        if (null == weatherData || null == weatherData.moonList || weatherData.moonList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // An explicit current moon in the data wins; otherwise the first entry that reports itself
        // as today is used.
        if (weatherData.currentMoon == null) {
            selectedMoon = null;
            for (WeatherMoonBean bean : weatherData.moonList) {
                if (bean.isToday()) {
                    selectedMoon = bean;
                    break;
                }
            }
            if (selectedMoon != null) {
                showMoon(selectedMoon);
            }
        } else {
            selectedMoon = weatherData.currentMoon;
            showMoon(selectedMoon);
        }
        showFeatures(weatherData.moonList);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.moon_type_img:
            case R.id.moon_type_txt:
                if (selectedMoon != null) {
                    // The dialog is created on the first tap and reused afterwards, and each time
                    // it is given the current selection.
                    if (indexDialog == null) {
                        indexDialog = new WeatherIndexDialog(context);
                    }
                    indexDialog.setMoonInfo(selectedMoon);
                    indexDialog.show();
                }
                // Both events are tracked on every tap, even when no moon is selected.
                StatisticsUtil.trackEvent("click", -12L, 57, 0, "", "");
                StatisticsUtil.trackEvent("view", -12L, 57, 0, "", "");
                break;
            default:
                break;
        }
    }

    private void showMoon(WeatherMoonBean bean) {
        if (bean == null) {
            return;
        }
        mMoonTypeTxt.setText(bean.name);
        mMoonStartTimeTxt.setText(bean.rise_time);
        mMoonEndTimeTxt.setText(bean.fall_time);

        ImageLoaderHolder.getInstance().loadUrlWithOptions(context, mMoonTypeImg, bean.img,
                new ImageLoader.ImageOptions(R.drawable.blank, R.drawable.blank));
        // A flag of 0 hides the day label; -1 marks the time as yesterday, and any other nonzero
        // value marks it as tomorrow.
        if (bean.rise_time_flag != 0) {
            mMoonStartDayTxt.setVisibility(VISIBLE);
            if (bean.rise_time_flag == -1) {
                mMoonStartDayTxt.setText(R.string.calendar_moon_yesterday);
            } else {
                mMoonStartDayTxt.setText(R.string.calendar_moon_tomorrow);
            }
        } else {
            mMoonStartDayTxt.setVisibility(GONE);
        }

        if (bean.fall_time_flag != 0) {
            mMoonEndDayTxt.setVisibility(VISIBLE);
            if (bean.fall_time_flag == -1) {
                mMoonEndDayTxt.setText(R.string.calendar_moon_yesterday);
            } else {
                mMoonEndDayTxt.setText(R.string.calendar_moon_tomorrow);
            }
        } else {
            mMoonEndDayTxt.setVisibility(GONE);
        }
    }

    private void showFeatures(ArrayList<WeatherMoonBean> list) {
        if (selectedMoon == null || list.isEmpty()) {
            return;
        }
        // The strip starts at the entry whose date matches the selected one, or at index 0 when
        // none matches.
        int startIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.isEqual(selectedMoon.date, list.get(i).date)) {
                startIndex = i;
                break;
            }
        }
        // Five entries are needed from the start. With seven entries and the match at index 2, the
        // strip shows indexes 2 to 6; a match at index 3 would need index 7.
        int endIndex = startIndex + 5;
        // With fewer than five entries from the start, it returns before removeAllViews, so any
        // earlier strip stays as it was.
        if (endIndex > list.size()) {
            return;
        }

        // Earlier items are removed only once a full strip of five is known to fit.
        mMoonFeatureLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        TextView dateTxt;
        for (int i = startIndex; i < endIndex; i++) {
            WeatherMoonBean bean = list.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_weather_moon_feature, null);
            ImageView moonTypeImg = (ImageView) itemView.findViewById(R.id.moon_type_img);
            dateTxt = (TextView) itemView.findViewById(R.id.moon_date_txt);
            TextView moonTypeTxt = (TextView) itemView.findViewById(R.id.moon_type_txt);
            moonTypeTxt.setText(bean.name);
            dateTxt.setText(bean.date);
            // The selected day is labeled as today; other days get a month/day title parsed from
            // their yyyyMMdd date.
            if (StringUtils.isEqual(bean.date, selectedMoon.date)) {
                dateTxt.setText(R.string.today);
            } else {
                Date date = DateUtils.parseDate(bean.date, "yyyyMMdd");
                // Date.getMonth is zero-based, hence the +1.
                dateTxt.setText(context.getString(R.string.weather_moon_date_title, String.valueOf(date.getMonth() + 1),
                        String.valueOf(date.getDate())));
            }
            ImageLoaderHolder.getInstance().loadUrlWithOptions(context, moonTypeImg, bean.img,
                    new ImageLoader.ImageOptions(R.drawable.blank, R.drawable.blank));
            mMoonFeatureLayout.addView(itemView, params);
        }
    }

    public void reportExposure() {
        int adOffset = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44f);
        // Reports the whole layout, using the status bar height plus 44 dp as the top offset.
        ETADExposureUtil.reportExposure(this, adOffset, AppConfig.topOffset);
    }
}
