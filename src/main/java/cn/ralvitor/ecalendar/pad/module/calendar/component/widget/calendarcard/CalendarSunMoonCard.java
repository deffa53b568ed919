/*
 * Shows a calendar card with sunrise, sunset, day length, moon rise and set times and the moon
 * phase name, taken from the CalendarCardWeatherBean inside a CalendarCardBean. bindData() is the
 * entry point: it stores the bean, skips work once the bean's hasBindData flag is set, fills the
 * views and then sets the flag. refreshData() therefore clears the flag and swaps in fresh weather
 * data before rebinding. Without a current city the sun and moon areas are hidden and a city
 * prompt is shown that opens AddCityActivity. Share clicks send a statistics event and post a
 * CalendarCardItem with code 1 on the EventBus.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardWeatherBean;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardItem;
import cn.ralvitor.ecalendar.pad.calendar.card.util.CalendarCardDataHelper;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarMoonView;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarSunView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.weather.AddCityActivity;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarSunMoonCard extends ETADLayout {

    /**
     * Package-visible so the view binding class can assign them; they stay null until
     * ButterKnife.bind runs in initView().
     */
    TextView mSunriseTxt;
    TextView mSunriseTimeTxt;
    TextView mSunsetTxt;
    TextView mSunsetTimeTxt;
    TextView mDayDurationTxt;
    TextView mMoonRiseTxt;
    TextView mMoonRiseTimeTxt;
    TextView mMoonSetTxt;
    TextView mMoonSetTimeTxt;
    TextView mMoonTypeTitleTxt;
    TextView mMoonTypeTxt;
    View mTitleView;
    TextView mTitleTxt;
    CalendarSunView mSunriseView;
    CalendarMoonView mMoonView;
    TextView mWeatherCityTxt;
    LinearLayout mSunLayout;
    LinearLayout mMoonLayout;
    ImageView mShareImg;

    /**
     * Last bean passed to bindData(); read by refreshData(), the share click and reportStats().
     */
    private CalendarCardBean cardBean;
    private Context mContext;
    TextView mMoonRiseDayTxt;
    TextView mMoonSetDayTxt;

    public CalendarSunMoonCard(Context context) {
        this(context, null);
    }

    public CalendarSunMoonCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarSunMoonCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.mContext = context;
        // The layout is attached to this view, so rootView is this card. Binding must come before
        // applyTheme(), which uses mTitleView and would get null without it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_sun_moon_card, this, true);
        ButterKnife.bind(this, rootView);
        applyTheme();
    }


    /**
     * Dispatches by view id: the city prompt opens AddCityActivity and the share icon reports and
     * posts the card; other ids are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.weather_city_txt:
                Intent intent = new Intent(mContext, AddCityActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.share_img:
                try {
                    JSONObject jsonObject = null;
                    if (cardBean != null) {
                        jsonObject = new JSONObject();
                        jsonObject.put("task", cardBean.module_type);
                    }
                    // The event is still sent, with an empty argument string, when no bean has
                    // been bound yet.
                    StatisticsUtil.reportEvent("share", -3L, 88, 0, "", jsonObject == null ? "" : jsonObject.toString());
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                // Runs after the try block, so the card is posted even if reporting failed, and
                // cardBean may still be null here.
                EventBus.getDefault().post(new CalendarCardItem(1, cardBean));
                break;
            default:
                break;
        }
    }

    public void applyTheme() {
        ViewUtils.setThemeBackground(mTitleView, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    public void refreshData() {
        if (cardBean != null) {
            // Cleared first because bindData() returns early for a bean already marked as bound.
            cardBean.hasBindData = false;
            cardBean.data = CalendarCardDataHelper.getWeatherCardBean();
            bindData(cardBean);
        }
    }

    public void bindData(CalendarCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        // The bean is stored before the flag check, so even an already-bound bean becomes the one
        // refreshData() reloads.
        this.cardBean = cardBean;
        if (this.cardBean.hasBindData) {
            return;
        }
        // A blank module name keeps whatever title the layout already shows.
        if (!StringUtils.isBlank(this.cardBean.module_name)) {
            mTitleTxt.setText(this.cardBean.module_name);
        }
        Object data = cardBean.data;
        // Any other data type leaves the sun and moon views as they were, but stats are still
        // reported and the bean is marked bound.
        if (data instanceof CalendarCardWeatherBean) {
            CalendarCardWeatherBean calendarCardWeatherBean = (CalendarCardWeatherBean) data;
            if (ApplicationManager.getInstance().getCurrentCity() == null) {
                updateWeatherVisibility(false);
            } else {
                updateWeatherVisibility(true);
                bindSunTimes(calendarCardWeatherBean.weatherBean);
                bindMoonData(calendarCardWeatherBean.weatherMoonBean);
            }
        }
        reportStats();
        this.cardBean.hasBindData = true;
    }

    /**
     * Attaches ad statistics info to this layout, adding the bean's module_type as a task argument
     * when a bean is present.
     */
    private void reportStats() {
        JSONObject jsonObject = null;
        try {
            if (cardBean != null) {
                jsonObject = new JSONObject();
                jsonObject.put("task", cardBean.module_type);
            }
            if (jsonObject != null) {
                setAdInfoWithArgs(-1L, 88, 0, jsonObject.toString());
            } else {
                setAdInfo(-1L, 88, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The city prompt is the inverse of the other five views: it is visible only when there is no
     * weather to show.
     */
    private void updateWeatherVisibility(boolean hasWeather) {
        mShareImg.setVisibility(hasWeather ? View.VISIBLE : View.GONE);
        mWeatherCityTxt.setVisibility(hasWeather ? View.GONE : View.VISIBLE);
        mSunLayout.setVisibility(hasWeather ? View.VISIBLE : View.GONE);
        mMoonLayout.setVisibility(hasWeather ? View.VISIBLE : View.GONE);
        mSunriseView.setVisibility(hasWeather ? View.VISIBLE : View.GONE);
        mMoonView.setVisibility(hasWeather ? View.VISIBLE : View.GONE);
    }


    private void bindSunTimes(WeatherDayBean bean) {
        if (bean != null) {
            mSunriseTimeTxt.setText(bean.sunrise);
            mSunsetTimeTxt.setText(bean.sunset);
            try {
                // Times are "HH:mm"; durations are computed in minutes
                int sunriseTime = Integer.parseInt(bean.sunrise.split(":")[0]) * 60 + Integer.parseInt(bean.sunrise.split(":")[1]);
                int sunsetTime = Integer.parseInt(bean.sunset.split(":")[0]) * 60 + Integer.parseInt(bean.sunset.split(":")[1]);
                // Example: sunrise "06:30" gives 390 and sunset "18:45" gives 1125, so the 735
                // minutes become 12 hours and 15 minutes.
                int dayDuration = sunsetTime - sunriseTime;
                // A zero or negative span, such as a sunset earlier than sunrise, leaves the
                // duration text unchanged.
                if (dayDuration > 0) {
                    int hour = dayDuration / 60;
                    int min = dayDuration - hour * 60;
                    mDayDurationTxt.setText(mContext.getString(R.string.calendar_day_duration_title, String.valueOf(hour), String.valueOf(min)));
                }
                // Placed after the parsing, so a malformed or null time string also skips the sun
                // arc update; the exception is only logged.
                mSunriseView.setTimeRange(bean.sunrise, bean.sunset);
            }catch (Exception e){
                Logger.error(e.getMessage());
            }

        }
    }

    private void bindMoonData(WeatherMoonBean moonBean) {
        if (moonBean != null) {
            mMoonRiseTimeTxt.setText(moonBean.rise_time);
            mMoonSetTimeTxt.setText(moonBean.fall_time);
            mMoonTypeTxt.setText(moonBean.name);
            mMoonView.setTimes(moonBean.rise_time, moonBean.rise_time_flag, moonBean.fall_time, moonBean.fall_time_flag);
            // Flag 0 means the rise falls on the shown day and hides the label; -1 labels it
            // yesterday and any other nonzero value labels it tomorrow.
            if (moonBean.rise_time_flag != 0) {
                mMoonRiseDayTxt.setVisibility(View.VISIBLE);
                if (moonBean.rise_time_flag == -1) {
                    mMoonRiseDayTxt.setText(R.string.calendar_moon_yesterday);
                } else {
                    mMoonRiseDayTxt.setText(R.string.calendar_moon_tomorrow);
                }

            } else {
                mMoonRiseDayTxt.setVisibility(View.GONE);
            }

            // The same flag rule as the rise time, applied to the moon set label.
            if (moonBean.fall_time_flag != 0) {
                mMoonSetDayTxt.setVisibility(View.VISIBLE);
                if (moonBean.fall_time_flag == -1) {
                    mMoonSetDayTxt.setText(R.string.calendar_moon_yesterday);
                } else {
                    mMoonSetDayTxt.setText(R.string.calendar_moon_tomorrow);
                }
            } else {
                mMoonSetDayTxt.setVisibility(View.GONE);
            }
        }

    }

}
