/*
 * Renders one day of a calendar timeline as a card that switches between five layouts: a
 * traditional almanac with weather, a weather block, an astro almanac block, a luck block with yi
 * and ji entries, and a moon rise and set block. Callers pass either a prepared JSON object to
 * setData or a CalendarDay to setDayInfo, which builds that JSON. setData stores it in mData and
 * dispatches on mCalendarMode, so setCalendarMode and setCurrentYiFilter can re-render from it.
 * Weather comes from the shared WeatherInfo in ApplicationManager, and lunar fields come from a
 * CnNongLiManager result array. Every render ends with the ad row below the card, filled directly
 * from card data or, for the gdt source, later through AdLoader and onAdLoaded.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AlmanacInfoBean;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.bean.net.main.AlmanacListBean;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.ui.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.e.e.a.pair.IntPair;
import cn.ralvitor.ecalendar.pad.request.AlmanacLoader;
import cn.ralvitor.ecalendar.pad.manager.AlmanacDatabase;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarCardController;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog.OptionListDialog;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.pad.settings.SettingsSync;
import cn.ralvitor.ecalendar.pad.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacConstants;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacUtils;
import cn.ralvitor.ecalendar.pad.tools.astro.AstroSwitchDialog;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdExpireChecker;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.item.CardData;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.notebook.DateFormatter;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.ecalendar.pad.tools.weather.WeatherIndexDialog;
import cn.ralvitor.padcalendar.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as View.OnClickListener for its own children and as AdLoader.AdCallback for the
 * asynchronous gdt ad, so click and ad events for this card all arrive at this instance.
 */
public class LifeTimeLineAlmanacWeatherCard  extends RelativeLayout implements View.OnClickListener, AdLoader.AdCallback {
    /**
     * Mode values compared against mCalendarMode in setData; mode 1, the traditional almanac and
     * weather layout, is written there as a literal rather than a constant.
     */
    private final int CALENDAR_MODE_WEATHER = 2;//天气
    private final int CALENDAR_MODE_ALMANAC = 3;//老黄历
    private final int CALENDAR_MODE_LUCK = 4;//运势
    private final int CALENDAR_MODE_MOON = 5;//月历

    /**
     * Parallel to mAqiBackgrounds and indexed by getAqiLevel, which returns 0 to 5, so the string
     * array loaded in init needs at least six entries.
     */
    private String[] mAqiLevels;
    /**
     * Six drawables chosen by the same level index; an AQI of 120, for example, gives level 2 and
     * so the third drawable.
     */
    private int[] mAqiBackgrounds;
    private CnNongLiManager mNongLiManager;

    /**
     * Today's date, captured once in init with a one-based month; used as the default when the
     * JSON lacks a field and for the isToday flag in setDayInfo.
     */
    private int mTodayYear;
    private int mTodayMonth;
    private int mTodayDate;

    /**
     * The day currently shown, with a one-based month. Each set method writes it before filling
     * its layout, and click handlers and the festival dialog read it later.
     */
    private int mYear;
    private int mMonth;
    private int mDate;
    /**
     * Taken from the JSON with -1 when absent, and forwarded as c_id when the almanac screen is
     * opened.
     */
    private int mAlmanacId;
    /**
     * Last JSON given to setData, kept so a mode or filter change can re-render without new input;
     * null until the first call.
     */
    JSONObject mData;
    /**
     * Index into AlmanacUtils.zodiacImages, resolved in updateAlmanacDetail and changed through
     * setStyleId.
     */
    private int mStyleId;

    Context mContext;

    private AstroSwitchDialog mPickDialog;

    /**
     * Scratch buffer shared by every week-line builder; each user empties it right after setText,
     * otherwise the next text would be appended to the previous one.
     */
    private StringBuilder mDateBuilder = new StringBuilder();
    private int mWeatherId;
    private WeatherInfo mWeatherBean;
    /**
     * Created from the hosting Activity on the first gdt ad and reused afterwards.
     */
    private AdLoader mAdManager;
    /**
     * Rounded white badge with a thin stroke, built in init and reused as the background of the
     * download label and of short tag labels.
     */
    private GradientDrawable mTagBackground;

    /**
     * The first item of the parsed ad card; onAdLoaded attaches SDK data to it, and the ad row and
     * close clicks read it.
     */
    LifeItem mAdBean;
    /**
     * Moon entry set by the last render that found one; the moon layout click does nothing while
     * it is null.
     */
    private WeatherMoonBean mMoonBean;
    /**
     * Selects which of the five layouts setData fills; its first value comes from AlmanacLoader in
     * init.
     */
    private int mCalendarMode;
    /**
     * Created lazily by the first FestivalClickListener click and shared by every listener; only
     * its option list changes per click.
     */
    private OptionListDialog mFestivalDialog;
    /**
     * The yi entry that updateLuckYiJi moves to the front of the list; its first value comes from
     * AlmanacLoader in init.
     */
    private String mYiFilter;




    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.imageView)
    ETNetworkCustomView mImageView;
    @BindView(R.id.img_gdt)
    ImageView mImgGdt;
    @BindView(R.id.tv_time_nongli)
    TextView mTvTimeNongli;
    @BindView(R.id.fl_jieqi)
    FrameLayout mFlJieqi;
    @BindView(R.id.tv_jieqi)
    TextView mTvJieqi;
    @BindView(R.id.tv_festival)
    TextView mTvFestival;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.ll_festival)
    LinearLayout mLlFestival;

    /**
     * Container of the traditional layout; children tagged with the string weather are shown or
     * hidden together by setWeatherViewsVisibility.
     */
    @BindView(R.id.cs_weather)
    ConstraintLayout mCsWeather;

    @BindView(R.id.layout_almanac)
    ETADLayout mLayoutAlmanac;

    @BindView(R.id.layout_weather)
    ETADLayout mLayoutWeather;

    @BindView(R.id.layout)
    ETADLayout mBelowAdLayout;//广告，融入老黄历的布局
    @BindView(R.id.view_line)
    View mLine;
    @BindView(R.id.rl_del)
    RelativeLayout mRlDel;
    @BindView(R.id.tv_aqi)
    TextView mTvAqi;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_temp)
    TextView mTvTemp;
    @BindView(R.id.tv_high_low_temp)
    TextView mTvHighLowTemp;
    @BindView(R.id.current_temp_du_txt)
    TextView mCurrentTempDuTxt;
    @BindView(R.id.tv_weather)
    TextView mTvWeather;
    @BindView(R.id.img_future_no_temp)
    ImageView mFutureNoTempImg;
    @BindView(R.id.tv_future_no_temp)
    TextView mFutureNoTempTxt;
    @BindView(R.id.tv_future_temp)
    TextView mFutureTempTxt;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    @BindView(R.id.iv_weather)
    ImageView mIvWeather;

    @BindView(R.id.life_almanac_img)
    ImageView mLifeAlmanacImg;

    @BindView(R.id.life_almanac_change_img)
    ImageView mLifeAlmanacChangeImg;

    @BindView(R.id.life_almanac_empty_txt)
    TextView mLifeAlmanacEmptyTxt;

    @BindView(R.id.life_almanac_layout)
    ConstraintLayout mLifeAlmanacLayout;

    @BindView(R.id.life_almanac_match_title_txt)
    TextView mLifeAlmanacMatchTitleTxt;

    @BindView(R.id.life_almanac_match_content_txt)
    TextView mLifeAlmanacMatchContentTxt;

    @BindView(R.id.life_almanac_ys_title_txt)
    TextView mLifeAlmanacYsTitleTxt;

    @BindView(R.id.life_almanac_ys_bar)
    RatingBar mLifeAlmanacYsBar;


    /**
     * Bound to the life_almanac_time_txt view but used as the jieqi label of the luck layout;
     * setLuckViewData sets its tag and click listener.
     */
    @BindView(R.id.life_almanac_time_txt)
    TextView mLifeLuckJqTxt;

    @BindView(R.id.life_almanac_yi_txt)
    TextView mLifeLuckYiTxt;

    @BindView(R.id.life_almanac_ji_txt)
    TextView mLifeLuckJiTxt;

    @BindView(R.id.life_almanac_color_title_txt)
    TextView mLifeAlmanacColorTitleTxt;

    @BindView(R.id.life_almanac_color_txt)
    TextView mLifeAlmanacColorTxt;

    @BindView(R.id.life_almanac_num_title_txt)
    TextView mLifeAlmanacNumTitleTxt;

    @BindView(R.id.life_almanac_num_txt)
    TextView mLifeAlmanacNumTxt;

    @BindView(R.id.life_almanac_best_txt)
    TextView mLifeAlmanacBestTxt;

    @BindView(R.id.life_moon_time_layout)
    RelativeLayout mLifeMoonTimeLayout;


    @BindView(R.id.life_luck_layout)
    ConstraintLayout mLifeLuckLayout;

    @BindView(R.id.life_weather_layout)
    ConstraintLayout mLifeWeatherLayout;

    @BindView(R.id.life_moon_layout)
    ConstraintLayout mLifeMoonLayout;

    @BindView(R.id.life_luck_nl_txt)
    TextView mLifeLuckNlTxt;

    @BindView(R.id.life_weather_nl_txt)
    TextView mLifeWeatherNlTxt;

    @BindView(R.id.life_moon_nl_txt)
    TextView mLifeMoonNlTxt;

    @BindView(R.id.life_luck_week_txt)
    TextView mLifeLuckWeekTxt;

    @BindView(R.id.life_weather_week_txt)
    TextView mLifeWeatherWeekTxt;

    @BindView(R.id.life_moon_week_txt)
    TextView mLifeMoonWeekTxt;

    @BindView(R.id.life_weather_yj_txt)
    TextView mLifeWeatherYiJiTxt;

    @BindView(R.id.life_moon_yj_txt)
    TextView mLifeMoonYjTxt;


    @BindView(R.id.life_weather_img)
    ImageView mLifeWeatherImg;

    @BindView(R.id.life_weather_temp_layout)
    RelativeLayout mLifeWeatherTempLayout;

    @BindView(R.id.life_weather_temp_txt)
    TextView mLifeWeatherTempTxt;

    @BindView(R.id.life_weather_temp_du_txt)
    TextView mLifeWeatherTempDuTxt;

    @BindView(R.id.life_weather_type_txt)
    TextView mLifeWeatherTypeTxt;

    @BindView(R.id.life_weather_section_temp_txt)
    TextView mLifeWeatherSectionTempTxt;

    @BindView(R.id.life_weather_future_temp_txt)
    TextView mLifeWeatherFutureTempTxt;

    @BindView(R.id.life_weather_aqi_txt)
    TextView mLifeWeatherAqiTxt;

    @BindView(R.id.life_weather_empty_img)
    ImageView mLifeWeatherEmptyImg;

    @BindView(R.id.life_weather_desc_txt)
    TextView mLifeWeatherDescTxt;

    @BindView(R.id.life_weather_location_txt)
    TextView mLifeWeatherLocationTxt;

    @BindView(R.id.life_moon_start_time_txt)
    TextView mLifeMoonStartTimeTxt;

    @BindView(R.id.life_moon_end_time_txt)
    TextView mLifeMoonEndTimeTxt;

    @BindView(R.id.life_moon_start_day_txt)
    TextView mLifeMoonStartDayTxt;

    @BindView(R.id.life_moon_end_day_txt)
    TextView mLifeMoonEndDayTxt;

    @BindView(R.id.life_moon_type_txt)
    TextView mLifeMoonTypeTxt;

    @BindView(R.id.life_moon_empty_txt)
    TextView mLifeMoonEmptyTxt;


    @BindView(R.id.life_luck_festival_txt)
    TextView mLifeLuckFestivalTxt;

    @BindView(R.id.life_luck_fes_layout)
    LinearLayout mLifeLuckFesLayout;

    @BindView(R.id.life_luck_jq_layout)
    FrameLayout mLifeLuckJqLayout;


    /**
     * Only the Context constructor exists, so the card is built in code; init does all inflation,
     * binding and listener setup.
     */
    public LifeTimeLineAlmanacWeatherCard(Context context) {
        super(context);
        init();
    }

    /**
     * Reruns the image size calculation after a configuration change, using whatever
     * AppConstants.screenWidth holds at that point.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeWeatherImage();
    }


    /**
     * Switches layout and re-renders from mData when data already exists; before the first setData
     * only the mode is stored.
     */
    public void setCalendarMode(int calendarMode) {
        mCalendarMode = calendarMode;
        if (mData != null) {
            setData(mData);
        }
    }

    /**
     * Only the yi and ji lines are rebuilt, so the rest of the luck layout keeps its content.
     */
    public void setCurrentYiFilter(String filter){
        mYiFilter = filter;
        if(mData != null){
            updateLuckYiJi();
        }
    }

    /**
     * Stores the JSON first, so a later mode or filter change uses it even if rendering fails.
     * Each branch hides the other layouts itself; a mode outside 1 to 5 leaves every layout as it
     * was, and the ad row is refreshed after any branch. An exception that reaches this catch
     * hides the whole card.
     */
    public void setData(JSONObject jsonObject) {
        try {
            mData = jsonObject;
            if (mCalendarMode == 1) {
                setTraditionData(mData);
            } else if (mCalendarMode == CALENDAR_MODE_WEATHER) {
                setWeatherData(mData);
            } else if (mCalendarMode == CALENDAR_MODE_ALMANAC) {
                setAlmanacData(mData);
            } else if (mCalendarMode == CALENDAR_MODE_LUCK) {
                setLuckData(mData);
            }else if (mCalendarMode == CALENDAR_MODE_MOON) {
                setMoonData(mData);
            }
            refreshBelowAd();
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(GONE);
        }


    }

    /**
     * Shows only the moon layout, takes the day from the almanac object with today's values as
     * defaults, and rereads the shared weather. A missing almanac object throws on optInt, and the
     * catch hides the card.
     */
    private void  setMoonData(JSONObject data){
        try {
            setVisibility(VISIBLE);
            mCsWeather.setVisibility(GONE);
            mLifeWeatherLayout.setVisibility(GONE);
            mLifeAlmanacLayout.setVisibility(GONE);
            mLifeMoonLayout.setVisibility(VISIBLE);
            mLifeLuckLayout.setVisibility(GONE);


            JSONObject almanac = data.optJSONObject("almanac");
            mYear = almanac.optInt("year", mTodayYear);
            mMonth = almanac.optInt("month", mTodayMonth);
            mDate = almanac.optInt("date", mTodayDate);
            mWeatherBean = ApplicationManager.getInstance().getWeather();
            updateMoonData(mYear, mMonth, mDate);
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
            setVisibility(GONE);
        }
    }

    /**
     * Fills the lunar date and week line, then the moon times. Without weather or a moon list the
     * whole card is hidden; for a past day, or a day outside the list, only the empty text is
     * shown.
     */
    private void updateMoonData(int year, int month, int date) {
        try {
            long[] nongliStr = mNongLiManager.calGongliToNongli(year, month, date);
            // Elements 1 and 2 of the converted array are one-based month and day numbers, hence
            // the minus one before indexing the name tables; element 6 equal to 1 adds the fixed
            // prefix character, drawn in the icon font that init sets on this label.
            String nongliInfo = (nongliStr[6] == 1 ? "\ue699" : "") + AlmanacConstants.lunarMonths[(int) nongliStr[1] - 1]
                    + AlmanacConstants.lunarDays[(int) nongliStr[2] - 1];

            mLifeMoonNlTxt.setText(nongliInfo);
            // The week line is the str_rank_di text, the week number from getWeekOfYear passed
            // through formatTwoDigits, the str_week text, two spaces and the weekday name; the
            // traditional layout joins with one space instead.
            mDateBuilder.append(mContext.getString(R.string.str_rank_di)).append(ViewUtils.formatTwoDigits(getWeekOfYear(mYear, mMonth, mDate))).append(mContext.getString(R.string.str_week)).append("  ").append(DateFormatter.getWeekDay(mYear, mMonth, mDate, true));
            mLifeMoonWeekTxt.setText(mDateBuilder);
            mDateBuilder.delete(0, mDateBuilder.length());
            if (mWeatherBean == null || mWeatherBean.moonList == null) {
                setVisibility(GONE);
                return;
            }
            int index = mWeatherBean.getMoonIndex(year, month, date);
            // Times are shown only for today or later and only when getMoonIndex returns a
            // position inside moonList; a negative index falls to the empty branch.
            if (!isBeforeToday(year, month, date) && index >= 0 && index < mWeatherBean.moonList.size()) {
                mLifeMoonTimeLayout.setVisibility(VISIBLE);
                mLifeMoonEmptyTxt.setVisibility(GONE);
                mLifeMoonTypeTxt.setVisibility(VISIBLE);
                WeatherMoonBean moonBean = mWeatherBean.moonList.get(index);
                mMoonBean = moonBean;
                mLifeMoonTypeTxt.setText(moonBean.name);
                mLifeMoonStartTimeTxt.setText(mContext.getString(R.string.weather_moon_start_time_title, moonBean.rise_time));
                mLifeMoonEndTimeTxt.setText(mContext.getString(R.string.weather_moon_end_time_title, moonBean.fall_time));
                // A flag of 0 hides the day label. A flag of -1 selects the yesterday text and any
                // other value selects the tomorrow text; the fall time below follows the same
                // rule.
                if (moonBean.rise_time_flag == 0) {
                    mLifeMoonStartDayTxt.setVisibility(GONE);
                } else {
                    mLifeMoonStartDayTxt.setVisibility(VISIBLE);
                    if (moonBean.rise_time_flag == -1) {
                        mLifeMoonStartDayTxt.setText(R.string.calendar_moon_yesterday);
                    } else {
                        mLifeMoonStartDayTxt.setText(R.string.calendar_moon_tomorrow);
                    }
                }
                if (moonBean.fall_time_flag == 0) {
                    mLifeMoonEndDayTxt.setVisibility(GONE);
                } else {
                    mLifeMoonEndDayTxt.setVisibility(VISIBLE);
                    if (moonBean.fall_time_flag == -1) {
                        mLifeMoonEndDayTxt.setText(R.string.calendar_moon_yesterday);
                    } else {
                        mLifeMoonEndDayTxt.setText(R.string.calendar_moon_tomorrow);
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the time block's space, so the moon layout
                // keeps its shape on days without data.
                mLifeMoonTimeLayout.setVisibility(INVISIBLE);
                mLifeMoonTypeTxt.setVisibility(GONE);
                mLifeMoonEmptyTxt.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
        }
    }


    /**
     * Shows only the weather layout and renders the day from the almanac object; the shared
     * weather is reread on every call.
     */
    private void setWeatherData(JSONObject jsonObject) {
        try {
            setVisibility(VISIBLE);

            mLifeLuckLayout.setVisibility(GONE);
            mCsWeather.setVisibility(GONE);
            mLifeWeatherLayout.setVisibility(VISIBLE);
            mLifeAlmanacLayout.setVisibility(GONE);
            mLifeMoonLayout.setVisibility(GONE);


            JSONObject almanac = jsonObject.optJSONObject("almanac");
            mYear = almanac.optInt("year", mTodayYear);
            mMonth = almanac.optInt("month", mTodayMonth);
            mDate = almanac.optInt("date", mTodayDate);
            mWeatherBean = ApplicationManager.getInstance().getWeather();
            updateWeatherData(mYear, mMonth, mDate);
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
            setVisibility(GONE);
        }
    }

    /**
     * After the lunar and week lines, renders one of three states: the current reading for today,
     * a forecast range for a later day, or an empty state for past days and days outside the
     * forecast list. Missing weather returns early with the empty image and leaves the type text
     * and icon untouched.
     */
    private void updateWeatherData(int year, int month, int date) {
        try {
            long[] nongliStr = mNongLiManager.calGongliToNongli(year, month, date);
            String nongliInfo = (nongliStr[6] == 1 ? "\ue699" : "") + AlmanacConstants.lunarMonths[(int) nongliStr[1] - 1]
                    + AlmanacConstants.lunarDays[(int) nongliStr[2] - 1];

            mLifeWeatherNlTxt.setText(nongliInfo);
            mDateBuilder.append(mContext.getString(R.string.str_rank_di)).append(ViewUtils.formatTwoDigits(getWeekOfYear(mYear, mMonth, mDate))).append(mContext.getString(R.string.str_week)).append("  ").append(DateFormatter.getWeekDay(mYear, mMonth, mDate, true));
            mLifeWeatherWeekTxt.setText(mDateBuilder);
            mDateBuilder.delete(0, mDateBuilder.length());

            if (mWeatherBean == null || mWeatherBean.forecasts == null || mWeatherBean.forecasts.isEmpty()) {
                mLifeWeatherEmptyImg.setVisibility(VISIBLE);
                mLifeWeatherSectionTempTxt.setVisibility(GONE);
                mLifeWeatherAqiTxt.setVisibility(GONE);
                return;
            }

            // Today is read fresh from the clock rather than from mTodayYear, so a card built
            // before midnight treats the new day as today.
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            int curMonth = calendar.get(Calendar.MONTH) + 1;
            int curDay = calendar.get(Calendar.DAY_OF_MONTH);
            boolean isTodayFlag = false;
            if (year == curYear && month == curMonth && date == curDay) {
                isTodayFlag = true;
            }

            int index = mWeatherBean.getForecastIndex(year, month, date);
            // Past days take the empty branch even when the forecast list still holds an entry for
            // them.
            if (!isBeforeToday(year, month, date) && index > -1 && index < mWeatherBean.forecasts.size()) {
                mLifeWeatherEmptyImg.setVisibility(GONE);

                if (isTodayFlag) {

                    mLifeWeatherTempTxt.setVisibility(VISIBLE);
                    mLifeWeatherTempDuTxt.setVisibility(VISIBLE);
                    mLifeWeatherFutureTempTxt.setVisibility(GONE);

                    // 设置当前空气质量
                    if (mWeatherBean.aqi != null && mWeatherBean.aqi.value != null) {
                        // An AQI string that fails to parse leaves aqi at 0, so level 0 is shown
                        // next to the raw string.
                        int aqiLevel = 0;
                        int aqi = 0;
                        try {
                            aqi = Integer.parseInt(mWeatherBean.aqi.value);
                        } catch (Exception e) {
                            MLog.e(e.getMessage());
                        }

                        aqiLevel = getAqiLevel(aqi);

                        mLifeWeatherAqiTxt.setVisibility(VISIBLE);
                        mLifeWeatherAqiTxt.setBackgroundResource(mAqiBackgrounds[aqiLevel]);
                        mLifeWeatherAqiTxt.setText(mAqiLevels[aqiLevel] + mWeatherBean.aqi.value);
                    } else {
                        mLifeWeatherAqiTxt.setVisibility(GONE);
                    }

                    // The forecast at the matched index supplies the range used for clamping and
                    // the day or night texts.
                    DailyWeather dailyWeather = mWeatherBean.forecasts.get(index);

                    // If currentTemp does not parse, no reading is shown. If only the high or low does not
                    // parse, the reading is shown unclamped. Clamp example: current 31 with high
                    // 28 shows 28; current 15 with low 20 shows 20. The low is only read when the
                    // reading is not above the high.
                    int temp = 0;
                    boolean hasTemp = false;
                    try {
                        temp = Integer.parseInt(mWeatherBean.currentTemp);
                        hasTemp = true;
                        // keep the current temperature inside the day's range
                        int max = Integer.parseInt(dailyWeather.high);
                        if (temp > max) {
                            temp = max;
                        } else {
                            int min = Integer.parseInt(dailyWeather.low);
                            if (temp < min) {
                                temp = min;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Width is reserved by character count: a value such as 25 or -3 has two
                    // characters and gets the 96px dimension, and a single digit gets 50px. With
                    // no reading temp stays 0, which is one character.
                    String du = mContext.getString(R.string.du);
                    if (String.valueOf(temp).length() > 1) {
                        mLifeWeatherTempTxt.setMinimumWidth(ApplicationManager.appContext.getResources().getDimensionPixelSize(R.dimen.common_len_96px));
                    } else {
                        mLifeWeatherTempTxt.setMinimumWidth(ApplicationManager.appContext.getResources().getDimensionPixelSize(R.dimen.common_len_50px));
                    }
                    mLifeWeatherTempTxt.setText(hasTemp ? String.valueOf(temp) : "");
                    mLifeWeatherSectionTempTxt.setText(dailyWeather.high + du + "/" + dailyWeather.low + du);
                    mLifeWeatherSectionTempTxt.setVisibility(VISIBLE);

                    // 设置体感信息及天气类型
                    boolean isDay = ViewUtils.isDayTime(dailyWeather);

                    // Day or night text is chosen by ViewUtils.isDayTime for this forecast; an
                    // empty city name falls back to the calendar_weather_know string.
                    mLifeWeatherDescTxt.setText(isDay ? dailyWeather.dayNotice : dailyWeather.nightNotice);
                    mLifeWeatherLocationTxt.setText(!StringUtils.isEmpty(mWeatherBean.cityName) ? mWeatherBean.cityName : ApplicationManager.appContext.getString(R.string.calendar_weather_know));

                    String weatherDesc = "";
                    int weatherIndex = 0;
                    // The live condition and its code are used first; only when currentWeather is
                    // empty does the forecast's day or night type decide. The resulting index
                    // picks the icon from lifeWeatherIcons.
                    if (!TextUtils.isEmpty(mWeatherBean.currentWeather)) {
                        weatherDesc = mWeatherBean.currentWeather;
                        weatherIndex = WeatherUtils.getWeatherIndex(mWeatherBean.weatherCode, mWeatherBean.currentWeather, isDay);
                    } else {
                        weatherDesc = isDay ? dailyWeather.dayType : dailyWeather.nightType;
                        weatherIndex = WeatherUtils.getWeatherIndex(isDay ? dailyWeather.dayCode : dailyWeather.nightCode, weatherDesc, isDay);
                    }

                    mLifeWeatherTypeTxt.setText(weatherDesc);
                    mLifeWeatherTypeTxt.setTextColor(ContextCompat.getColor(ApplicationManager.appContext,R.color.color_4b7ee0));
                    mLifeWeatherImg.setImageResource(WeatherUtils.lifeWeatherIcons[weatherIndex]);
                } else {
                    // A later day shows the high and low through weather_temp_range_title instead
                    // of a current reading, and its AQI badge comes from the forecast's aqiTag
                    // rather than the live value.
                    mLifeWeatherFutureTempTxt.setVisibility(VISIBLE);
                    mLifeWeatherTempTxt.setVisibility(GONE);
                    mLifeWeatherTempDuTxt.setVisibility(GONE);

                    DailyWeather dailyWeather = mWeatherBean.forecasts.get(index);
                    mLifeWeatherSectionTempTxt.setVisibility(GONE);
                    // 设置未来日期温度区间
                    mLifeWeatherFutureTempTxt.setText(mContext.getString(R.string.weather_temp_range_title, String.valueOf(dailyWeather.high), String.valueOf(dailyWeather.low)));
                    // 设置未来日期空气质量
                    if (!TextUtils.isEmpty((CharSequence) dailyWeather.aqiTag)) {
                        mLifeWeatherAqiTxt.setVisibility(VISIBLE);
                        setWeatherTag(mLifeWeatherAqiTxt,dailyWeather.aqiTag);
                    } else {
                        mLifeWeatherAqiTxt.setVisibility(GONE);
                    }

                    boolean isDay = ViewUtils.isDayTime(dailyWeather);

                    mLifeWeatherDescTxt.setText(isDay ? dailyWeather.dayNotice : dailyWeather.nightNotice);
                    mLifeWeatherLocationTxt.setText(!StringUtils.isEmpty(mWeatherBean.cityName) ? mWeatherBean.cityName : ApplicationManager.appContext.getString(R.string.calendar_weather_know));

                    // The icon is set from the day code only when dayType has text; otherwise the
                    // previous image stays.
                    if (!TextUtils.isEmpty(dailyWeather.dayType)) {
                        int weatherIndex = WeatherUtils.getWeatherIndex(dailyWeather.dayCode, dailyWeather.dayType, isDay);

                        mLifeWeatherImg.setImageResource(WeatherUtils.lifeWeatherIcons[weatherIndex]);
                    }

                    mLifeWeatherTypeTxt.setText(dailyWeather.dayType);
                    mLifeWeatherTypeTxt.setTextColor(ContextCompat.getColor(ApplicationManager.appContext, R.color.color_4b7ee0));
                }
            } else {
                // Empty state for missing, past or unmatched days. The notice is picked by day of
                // month modulo 8, so day 17 shows entry 1 of weather_notice_list, which needs at
                // least eight entries.
                mLifeWeatherEmptyImg.setVisibility(VISIBLE);
                mLifeWeatherTempTxt.setVisibility(GONE);
                mLifeWeatherTempDuTxt.setVisibility(GONE);
                mLifeWeatherFutureTempTxt.setVisibility(GONE);
                mLifeWeatherImg.setImageResource(R.drawable.home_icon_tianqi_kong);
                mLifeWeatherSectionTempTxt.setVisibility(GONE);
                mLifeWeatherAqiTxt.setVisibility(GONE);
                mLifeWeatherTypeTxt.setText(R.string.calendar_weather_empty);
                mLifeWeatherTypeTxt.setTextColor(ContextCompat.getColor(ApplicationManager.appContext, R.color.color_2b2b2b));

                String[] weatherEmptyNoticeStrs = ApplicationManager.appContext.getResources().getStringArray(R.array.weather_notice_list);
                mLifeWeatherDescTxt.setText(weatherEmptyNoticeStrs[mDate % 8]);
            }
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
        }
    }

    /**
     * Shows only the luck layout; the day, lunar text, yi and ji, jieqi and festivals all come
     * from setLuckViewData.
     */
    private void setLuckData(JSONObject jsonObject) {
        try {
            setVisibility(VISIBLE);
            mCsWeather.setVisibility(GONE);
            mLifeWeatherLayout.setVisibility(GONE);
            mLifeAlmanacLayout.setVisibility(GONE);
            mLifeMoonLayout.setVisibility(GONE);
            mLifeLuckLayout.setVisibility(VISIBLE);


            JSONObject almanac = jsonObject.optJSONObject("almanac");
            setLuckViewData(almanac);
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
            setVisibility(GONE);
        }
    }




    /**
     * Shows only the astro almanac layout, records the day, and fills the layout from the cached
     * almanac map.
     */
    private void setAlmanacData(JSONObject jsonObject) {
        try {
            setVisibility(VISIBLE);
            mLifeLuckLayout.setVisibility(GONE);
            mCsWeather.setVisibility(GONE);
            mLifeWeatherLayout.setVisibility(GONE);
            mLifeAlmanacLayout.setVisibility(VISIBLE);
            mLifeMoonLayout.setVisibility(GONE);






            JSONObject almanac = jsonObject.optJSONObject("almanac");
            mYear = almanac.optInt("year", mTodayYear);
            mMonth = almanac.optInt("month", mTodayMonth);
            mDate = almanac.optInt("date", mTodayDate);

            updateAlmanacDetail();
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
            setVisibility(GONE);
        }
    }

    /**
     * Fills the luck layout for the day in the almanac object. The festival row has three
     * outcomes: chips from jieRi, the jiuOrFu text, or a fallback built from cyclical year, month
     * and day names with the animal year. Exceptions are logged but the card stays visible.
     */
    private void setLuckViewData(JSONObject jsonObject) {
        try {
            mYear = jsonObject.optInt("year", mTodayYear);
            mMonth = jsonObject.optInt("month", mTodayMonth);
            mDate = jsonObject.optInt("date", mTodayDate);

            long[] nongliStr = mNongLiManager.calGongliToNongli(mYear, mMonth, mDate);
            String nongliInfo = (nongliStr[6] == 1 ? "\ue699" : "") + AlmanacConstants.lunarMonths[(int) nongliStr[1] - 1]
                    + AlmanacConstants.lunarDays[(int) nongliStr[2] - 1];

            mLifeLuckNlTxt.setText(nongliInfo);
            mDateBuilder.append(mContext.getString(R.string.str_rank_di)).append(ViewUtils.formatTwoDigits(getWeekOfYear(mYear, mMonth, mDate))).append(mContext.getString(R.string.str_week)).append("  ").append(DateFormatter.getWeekDay(mYear, mMonth, mDate, true));
            mLifeLuckWeekTxt.setText(mDateBuilder);
            mDateBuilder.delete(0, mDateBuilder.length());

            updateLuckYiJi();

            // A jieqi name makes its label clickable, tagged with the id from CalendarDataUtil;
            // without one the listener is cleared, so a reused card does not open the previous
            // day's jieqi.
            String jieQi = jsonObject.optString("jieQi", "");
            if (!StringUtils.isEmpty(jieQi)) {
                mLifeLuckJqLayout.setVisibility(VISIBLE);
                mLifeLuckJqTxt.setText(jieQi);
                mLifeLuckJqTxt.setTag(CalendarDataUtil.getJieqiId(mYear, mMonth, mDate));
                mLifeLuckJqTxt.setOnClickListener(this);
            } else {
                mLifeLuckJqLayout.setVisibility(GONE);
                mLifeLuckJqTxt.setOnClickListener(null);
            }

            // With more than two entries, every chip and the row itself open one option dialog
            // over the whole array; with up to two, each chip carries its own id tag and is
            // handled by onClick. A new listener object is made per chip, but all of them share
            // the same array and dialog.
            JSONArray jieRiJson = jsonObject.optJSONArray("jieRi");
            if (jieRiJson != null && jieRiJson.length() > 0) {
                mLifeLuckFesLayout.removeAllViews();
                mLifeLuckFesLayout.setVisibility(VISIBLE);
                mLifeLuckFestivalTxt.setVisibility(GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = ViewUtils.dip2px(mContext, 8.0F);
                for (int i = 0; i < jieRiJson.length(); i++) {
                    JSONObject jsonObj = jieRiJson.optJSONObject(i);
                    if (jsonObj != null) {
                        String title = jsonObj.optString("title", "");
                        if (!TextUtils.isEmpty(title)) {
                            int id = jsonObj.optInt("id", 0);
                            View festivalView = createFestivalView(title);
                            if(jieRiJson.length()>2){
                                FestivalClickListener festivalClickListener =new FestivalClickListener(jieRiJson);
                                mLifeLuckFesLayout.setOnClickListener(festivalClickListener);
                                festivalView.setOnClickListener(festivalClickListener);
                            }else{
                                mLifeLuckFesLayout.setOnClickListener(null);
                                festivalView.setTag(id);
                                festivalView.setOnClickListener(this);
                            }
                            // The first chip is added without the 8dp left margin, so the row
                            // starts flush.
                            if (i == 0) {
                                mLifeLuckFesLayout.addView(festivalView);
                            } else {
                                mLifeLuckFesLayout.addView(festivalView, params);
                            }
                        }
                    }
                }
            } else {
                mLifeLuckFesLayout.setVisibility(GONE);
                mLifeLuckFestivalTxt.setVisibility(VISIBLE);
                String jiuOrFuStr = jsonObject.optString("jiuOrFu", "");
                if (!TextUtils.isEmpty(jiuOrFuStr)) {
                    mLifeLuckFestivalTxt.setText(jiuOrFuStr);
                } else {
                    // Elements 3, 4 and 5 go through cyclicalm with the year, month and day
                    // suffixes, and element 0 gives the animal year, appended inside the bracketed
                    // literal.
                    String www = mNongLiManager.AnimalsYear((int) nongliStr[0]);
                    String year = mNongLiManager.cyclicalm((int) nongliStr[3]) + mContext.getString(R.string.str_year);
                    String month = mNongLiManager.cyclicalm((int) nongliStr[4]) + mContext.getString(R.string.str_month);
                    String day = mNongLiManager.cyclicalm((int) nongliStr[5]) + mContext.getString(R.string.str_day);
                    String result = year + " " + month + " " + day + "[属" + www + "]";
                    mLifeLuckFestivalTxt.setText(result);
                }
            }
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
        }
    }

    /**
     * Looks up the almanac record by elements 4 and 5 of the lunar conversion and shows at most
     * three yi and three ji entries. Empty yi or ji shows the noData text; any exception is only
     * logged.
     */
    private void updateLuckYiJi() {
        try{
        long[] nongliStr = mNongLiManager.calGongliToNongli(mYear, mMonth, mDate);
        AlmanacInfoBean infoBean = AlmanacDatabase.getInstance(ApplicationManager.appContext).getAlmanacInfo((int) nongliStr[4], (int) nongliStr[5], ApplicationManager.appContext);
        String yi = infoBean.yi;
        String ji = infoBean.ji;
        if (!StringUtils.isEmpty(yi)) {
            String[] sp = yi.split(" ");
            if (sp.length > 0) {
                String temp = "";
                // When yi contains the filter, the filter goes first and only positions 1 and 2
                // are scanned: with yi A B C D and filter C the result is C B followed by a space.
                // Otherwise positions 0 to 2 are kept, except an exact match of the filter.
                if(yi.contains(mYiFilter)){
                    temp += mYiFilter+ " ";
                    for (int i = 1; i < 3 && i < sp.length; i++) {
                        if (!StringUtils.isEqual((CharSequence) sp[i], (CharSequence) mYiFilter)) {
                            temp += sp[i] + " ";
                        }
                    }
                }else{
                    for (int i = 0; i < 3&& i < sp.length; i++) {
                        if (!StringUtils.isEqual((CharSequence) sp[i], (CharSequence) mYiFilter)) {
                            temp += sp[i] + " ";
                        }
                    }
                }
                yi = temp;
            }
            mLifeLuckYiTxt.setText(yi);
        } else {
            mLifeLuckYiTxt.setText(ApplicationManager.appContext.getString(R.string.noData));
        }

        if (!StringUtils.isEmpty(ji)) {
            String[] sp = ji.split(" ");
            if (sp.length > 0) {
                String temp = "";
                // Ji is cut to its first three entries, each followed by a space: a b c d becomes
                // a b c with a trailing space.
                for (int i = 0; i < 3 && i < sp.length; i++) {
                    temp += sp[i] + " ";
                }
                ji = temp;
            }
            mLifeLuckJiTxt.setText(ji);
        } else {
            mLifeLuckJiTxt.setText(ApplicationManager.appContext.getString(R.string.noData));
        }
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
        }
    }

    /**
     * Shows the traditional layout and reads both card ids with -1 defaults, then fills the
     * almanac half before the weather half.
     */
    private void setTraditionData(JSONObject jsonObject) {
        try {
            setVisibility(VISIBLE);
            mLifeLuckLayout.setVisibility(GONE);
            mLifeWeatherLayout.setVisibility(GONE);
            mLifeAlmanacLayout.setVisibility(GONE);
            mLifeMoonLayout.setVisibility(GONE);
            mCsWeather.setVisibility(VISIBLE);

            mAlmanacId = jsonObject.optInt("almanac_id", -1);
            mWeatherId = jsonObject.optInt("weather_id", -1);
            JSONObject almanac = jsonObject.optJSONObject("almanac");
            setHuangLiData(almanac);
            updateTraditionWeather();
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
            setVisibility(GONE);
        }
    }

    /**
     * Fills the almanac half of the traditional layout; a null almanac object hides it. Unlike the
     * luck layout, the jiuOrFu text here becomes clickable, tagged with the jiu-fu id for the
     * month.
     */
    private void setHuangLiData(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                mLayoutAlmanac.setVisibility(VISIBLE);
                mLayoutAlmanac.setAdInfo(-10000L, 1, 0);
                mLayoutAlmanac.setCardIdAndPos(mAlmanacId, "");
                mYear = jsonObject.optInt("year", mTodayYear);
                mMonth = jsonObject.optInt("month", mTodayMonth);
                mDate = jsonObject.optInt("date", mTodayDate);

                JSONObject extraJson = new JSONObject();
                extraJson.put("card_id", mAlmanacId);

                long[] nongliStr = mNongLiManager.calGongliToNongli(mYear, mMonth, mDate);
                String nongliInfo = (nongliStr[6] == 1 ? "\ue699" : "") + AlmanacConstants.lunarMonths[(int) nongliStr[1] - 1]
                        + AlmanacConstants.lunarDays[(int) nongliStr[2] - 1];

                mTvTimeNongli.setText(nongliInfo);

                String jieQi = jsonObject.optString("jieQi", "");
                if (!TextUtils.isEmpty(jieQi)) {
                    mFlJieqi.setVisibility(VISIBLE);
                    mTvJieqi.setText(jieQi);
                    mFlJieqi.setTag(CalendarDataUtil.getJieqiId(mYear, mMonth, mDate));
                    mFlJieqi.setOnClickListener(this);
                } else {
                    mFlJieqi.setVisibility(GONE);
                }

                // Calendar.set changes only year, month and day, so dateTime keeps the current
                // time of day and the difference is close to a whole number of days; today gives
                // 0.
                Calendar currentCalendar = Calendar.getInstance();
                long currentTime = currentCalendar.getTimeInMillis();
                currentCalendar.set(mYear, mMonth - 1, mDate);
                long dateTime = currentCalendar.getTimeInMillis();

                long diff = dateTime - currentTime;
                int days = 0;
                // For past days half a day is added before dividing, so a gap just short of 24
                // hours, as after a clock shift, still counts as one day: one day back gives
                // (86,400,000 + 43,200,000) / 86,400,000 = 1. Future gaps are simply truncated.
                if (diff < 0) {
                    days = (int) ((currentTime + (1000 * 60 * 60 * 12) - dateTime) / (1000 * 60 * 60 * 24));
                } else {
                    days = (int) (diff / (1000 * 60 * 60 * 24));
                }

                // A nonzero count becomes the number plus the tianqian text for past days or the
                // tianhou text for future days; today stays null and adds nothing to the week
                // line.
                String nNumberDate = (days != 0 ? (diff < 0 ? (days + getResources().getString(R.string.tianqian)) : (days + getResources().getString(R.string.tianhou))) : null);


                mDateBuilder.append(mContext.getString(R.string.str_rank_di)).append(ViewUtils.formatTwoDigits(getWeekOfYear(mYear, mMonth, mDate))).append(mContext.getString(R.string.str_week)).append(" ").append(DateFormatter.getWeekDay(mYear, mMonth, mDate, true));
                if (!TextUtils.isEmpty(nNumberDate)) {
                    mDateBuilder.append(" ").append(nNumberDate);
                }
                mTvWeek.setText(mDateBuilder);
                mDateBuilder.delete(0, mDateBuilder.length());


                // Chips are removed before the emptiness check, so a day without festivals never
                // shows the previous day's chips.
                mLlFestival.removeAllViews();
                JSONArray jieRiJson = jsonObject.optJSONArray("jieRi");
                if (jieRiJson != null && jieRiJson.length() > 0) {
                    mLlFestival.setVisibility(VISIBLE);
                    mTvFestival.setVisibility(GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ViewUtils.dip2px(mContext, 8.0F);
                    for (int i = 0; i < jieRiJson.length(); i++) {
                        JSONObject jsonObj = jieRiJson.optJSONObject(i);
                        if (jsonObj != null) {
                            String title = jsonObj.optString("title", "");
                            if (!TextUtils.isEmpty(title)) {
                                int id = jsonObj.optInt("id", 0);
                                View festivalView = createFestivalView(title);
                                if (jieRiJson.length() > 2) {
                                    FestivalClickListener festivalClickListener = new FestivalClickListener(jieRiJson);
                                    mLlFestival.setOnClickListener(festivalClickListener);
                                    festivalView.setOnClickListener(festivalClickListener);
                                } else {
                                    festivalView.setTag(id);
                                    mLlFestival.setOnClickListener(null);
                                    festivalView.setOnClickListener(this);
                                }
                                if (i == 0) {
                                    mLlFestival.addView(festivalView);
                                } else {
                                    mLlFestival.addView(festivalView, params);
                                }
                            }
                        }
                    }
                } else {
                    mLlFestival.setVisibility(GONE);
                    mTvFestival.setVisibility(VISIBLE);
                    String jiuOrFuStr = jsonObject.optString("jiuOrFu", "");
                    if (!TextUtils.isEmpty(jiuOrFuStr)) {
                        mTvFestival.setText(jiuOrFuStr);
                        mTvFestival.setTag(CalendarDataUtil.getJiuFuId(mMonth));
                        mTvFestival.setOnClickListener(this);
                    } else {
                        String www = mNongLiManager.AnimalsYear((int) nongliStr[0]);
                        String year = mNongLiManager.cyclicalm((int) nongliStr[3]) + mContext.getString(R.string.str_year);
                        String month = mNongLiManager.cyclicalm((int) nongliStr[4]) + mContext.getString(R.string.str_month);
                        String day = mNongLiManager.cyclicalm((int) nongliStr[5]) + mContext.getString(R.string.str_day);
                        String result = year + " " + month + " " + day + "[属" + www + "]";
                        mTvFestival.setText(result);
                    }
                }
            } else {
                mLayoutAlmanac.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLayoutAlmanac.setVisibility(GONE);
        }
    }

    /**
     * Text and background both come from WeatherUtils for the forecast's aqiTag.
     */
    private void setWeatherTag(TextView tagView, String tagStr) {

        tagView.setText(WeatherUtils.getAqiTagText(mContext, tagStr));
        tagView.setBackgroundResource(WeatherUtils.getAqiTagBackground(tagStr));
    }

    /**
     * Inflated with a null parent, so layout params come from the caller's addView: none for the
     * first chip and the margin params for the rest.
     */
    private View createFestivalView(String name) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.life_timeline_almanac_jieri, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_jieri);
        textView.setText(name);
        return view;
    }

    /**
     * Opens one shared option dialog listing every festival entry of the day. The chosen id opens
     * FestivalDetailWebActivity with mYear, mMonth and mDate as they are when the user picks, not
     * as they were when the listener was made.
     */
    public class FestivalClickListener implements OnClickListener {
        JSONArray jieRiArray;

        public FestivalClickListener(JSONArray array) {
            super();
            this.jieRiArray = array;
        }

        @Override
        public void onClick(View v) {
            if(mFestivalDialog == null){
                mFestivalDialog = new OptionListDialog(mContext);
                mFestivalDialog.setOptionListener(new OptionListDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int dataId) {
                        Intent intent = new Intent(mContext, FestivalDetailWebActivity.class);
                        intent.putExtra("year", mYear);
                        intent.putExtra("month", mMonth);
                        intent.putExtra("date", mDate);
                        intent.putExtra("dataId", dataId);
                        mContext.startActivity(intent);
                    }
                });
            }
            mFestivalDialog.setOptions(jieRiArray);
            mFestivalDialog.show();
        }
    }

    /**
     * Chooses between the today and future layouts by comparing the selected day with a fresh
     * clock reading. With no shared weather it shows the empty image and hides every
     * weather-tagged view. The ad info set here is the same fixed value used for the almanac
     * layout.
     */
    private void updateTraditionWeather() {

        mLayoutWeather.setAdInfo(-10000L, 1, 0);
        mLayoutWeather.setCardIdAndPos(mWeatherId, "");
        mWeatherBean = ApplicationManager.getInstance().getWeather();

        if (mWeatherBean != null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            MLog.d("Current date is [" + year + "-" + month + "-" + day + "]; Select date is [" + mYear + "-" + mMonth + "-" + mDate + "]");

            if (year == mYear && month == mMonth && day == mDate) {
                updateTodayWeather(year, month, day);
            } else {
                updateFutureWeather(mYear, mMonth, mDate);
            }
        } else {
            mIvEmpty.setVisibility(VISIBLE);
            mIvEmpty.setImageResource(R.drawable.weather_emptystate);
            mFutureNoTempTxt.setVisibility(GONE);
            mFutureNoTempImg.setVisibility(GONE);

            setWeatherViewsVisibility(GONE);
        }
    }

    /**
     * Inflates the layout into this view and binds the fields first, because every later step
     * reads a bound view. Today's date is fixed here and not updated afterwards. The icon font
     * goes on all four lunar labels, but only two of them get the lunar text color, the same two
     * that refreshNongLiColor updates.
     */
    public void init() {
        mContext = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.life_timeline_almanac_weather, this);
        ButterKnife.bind(this, this);
        Calendar calendar = Calendar.getInstance();
        mTodayYear = calendar.get(Calendar.YEAR);
        mTodayMonth = calendar.get(Calendar.MONTH) + 1;
        mTodayDate = calendar.get(Calendar.DAY_OF_MONTH);
        mNongLiManager = new CnNongLiManager();

        mTagBackground = new GradientDrawable();
        mTagBackground.setCornerRadius(ViewUtils.dip2px(mContext, 2.0F));
        mTagBackground.setStroke(1, mContext.getResources().getColor(R.color.color_bcccf3));
        mTagBackground.setColor(Color.WHITE);

        resizeWeatherImage();

        mTvTimeNongli.setTypeface(Typeface.createFromAsset(mContext.getResources().getAssets(), "iconfont.ttf"));
        mTvTimeNongli.setTextColor(AppConstants.lunarTextColor);

        mLifeLuckNlTxt.setTypeface(Typeface.createFromAsset(mContext.getResources().getAssets(), "iconfont.ttf"));
        mLifeLuckNlTxt.setTextColor(AppConstants.lunarTextColor);
        mLifeWeatherNlTxt.setTypeface(Typeface.createFromAsset(mContext.getResources().getAssets(), "iconfont.ttf"));
        mLifeMoonNlTxt.setTypeface(Typeface.createFromAsset(mContext.getResources().getAssets(), "iconfont.ttf"));


        mAqiBackgrounds = new int[]{R.drawable.aqi_bg_1, R.drawable.aqi_bg_2, R.drawable.aqi_bg_3,
                R.drawable.aqi_bg_4, R.drawable.aqi_bg_5, R.drawable.aqi_bg_6};
        mAqiLevels = mContext.getResources().getStringArray(R.array.time_line_weather_enviroment_level);

        // Every interactive child routes to onClick. The luck jieqi label is registered here and
        // again in setLuckViewData, which also clears it for days without a jieqi.
        mLayoutWeather.setOnClickListener(this);
        mLayoutAlmanac.setOnClickListener(this);
        mIvEmpty.setOnClickListener(this);
        mBelowAdLayout.setOnClickListener(this);
        mRlDel.setOnClickListener(this);
        mLifeAlmanacImg.setOnClickListener(this);
        mLifeAlmanacChangeImg.setOnClickListener(this);
        mLifeAlmanacLayout.setOnClickListener(this);
        mLifeLuckLayout.setOnClickListener(this);
        mLifeWeatherLayout.setOnClickListener(this);
        mLifeWeatherNlTxt.setOnClickListener(this);
        mLifeWeatherWeekTxt.setOnClickListener(this);
        mLifeWeatherYiJiTxt.setOnClickListener(this);
        mLifeMoonLayout.setOnClickListener(this);
        mLifeMoonNlTxt.setOnClickListener(this);
        mLifeMoonYjTxt.setOnClickListener(this);
        mLifeMoonWeekTxt.setOnClickListener(this);
        mLifeLuckJqTxt.setOnClickListener(this);




        // Initial mode and yi filter come from AlmanacLoader, so a card rendered before any
        // setCalendarMode call uses the stored mode.
        mCalendarMode = AlmanacLoader.getCalendarMode();
        mYiFilter = AlmanacLoader.getDayYi();

        // Registered through a weak wrapper; its refresh callback redraws the traditional weather
        // half, and the loadWeather callback below only stores the result.
        ApplicationManager.getInstance().addWeatherListener(new CardWeatherListener(this));

        //在请求数据后需要用于更新
        ApplicationManager.getInstance().loadWeather(mTodayYear, mTodayMonth, mTodayDate, false,
                new ApplicationManager.WeatherListener() {
                    @Override
                    public void onWeatherRefresh() {
                    }

                    @Override
                    public void onWeatherLoaded(WeatherInfo weatherInfo) {
                        mWeatherBean = weatherInfo;
                    }
                }, new Handler());
    }


    /**
     * Chooses the zodiac style from settings, falling back to the astro index of the month and day
     * when the setting is empty or not a number. It then fills the fields from the almanac map,
     * keyed by the year plus the formatted month and day. A missing entry hides every field and
     * shows the empty text; each optional field is hidden together with its title when empty.
     */
    final void updateAlmanacDetail() {
        try {
            String style = AppSettings.getInstance(ApplicationManager.appContext).getAlmanacStyle();
            if (!StringUtils.isEmpty(style)) {
                try {
                    mStyleId = Integer.parseInt(style);
                } catch (Exception e) {
                    mStyleId = ViewUtils.getAstroIndex(mMonth, mDate);
                }
            } else {
                mStyleId = ViewUtils.getAstroIndex(mMonth, mDate);
            }

            // mStyleId must be a valid index into AlmanacUtils.zodiacImages; otherwise the catch
            // skips every field below.
            mLifeAlmanacImg.setImageResource(AlmanacUtils.zodiacImages[mStyleId]);

            Map<String, AlmanacListBean.AlmanacBean> map = ApplicationManager.getInstance().getAlmanacMap();


            String key = mYear + ViewUtils.formatTwoDigits(mMonth) + ViewUtils.formatTwoDigits(mDate);
            if (map != null && !map.isEmpty() && map.get(key) != null) {
                AlmanacListBean.AlmanacBean bean = map.get(key);
                mLifeAlmanacEmptyTxt.setVisibility(GONE);
                if (!StringUtils.isEmpty(bean.match_star_sign_name)) {
                    mLifeAlmanacMatchTitleTxt.setVisibility(VISIBLE);
                    mLifeAlmanacMatchContentTxt.setVisibility(VISIBLE);
                    mLifeAlmanacMatchContentTxt.setText(bean.match_star_sign_name);
                } else {
                    mLifeAlmanacMatchTitleTxt.setVisibility(GONE);
                    mLifeAlmanacMatchContentTxt.setVisibility(GONE);
                }

                if (!StringUtils.isEmpty(bean.luck_color)) {
                    mLifeAlmanacColorTitleTxt.setVisibility(VISIBLE);
                    mLifeAlmanacColorTxt.setVisibility(VISIBLE);
                    mLifeAlmanacColorTxt.setText(bean.luck_color);
                } else {
                    mLifeAlmanacColorTitleTxt.setVisibility(GONE);
                    mLifeAlmanacColorTxt.setVisibility(GONE);
                }

                if (!StringUtils.isEmpty(bean.luck_num)) {
                    mLifeAlmanacNumTitleTxt.setVisibility(VISIBLE);
                    mLifeAlmanacNumTxt.setVisibility(VISIBLE);
                    mLifeAlmanacNumTxt.setText(bean.luck_num);
                } else {
                    mLifeAlmanacNumTitleTxt.setVisibility(GONE);
                    mLifeAlmanacNumTxt.setVisibility(GONE);
                }

                // The rating bar progress is twice index_total, so an index of 4 sets progress 8.
                mLifeAlmanacYsBar.setProgress(bean.index_total * 2);
                mLifeAlmanacYsBar.setVisibility(VISIBLE);
                mLifeAlmanacYsTitleTxt.setVisibility(VISIBLE);

                if (!StringUtils.isEmpty(bean.best_desc)) {

                    mLifeAlmanacBestTxt.setText(bean.best_desc);
                    mLifeAlmanacBestTxt.setVisibility(VISIBLE);
                } else {

                    mLifeAlmanacBestTxt.setVisibility(GONE);
                }
            } else {
                mLifeAlmanacMatchTitleTxt.setVisibility(GONE);
                mLifeAlmanacMatchContentTxt.setVisibility(GONE);
                mLifeAlmanacYsTitleTxt.setVisibility(GONE);
                mLifeAlmanacYsBar.setVisibility(GONE);
                mLifeAlmanacEmptyTxt.setVisibility(VISIBLE);

                mLifeAlmanacBestTxt.setVisibility(GONE);
                mLifeAlmanacColorTitleTxt.setVisibility(GONE);
                mLifeAlmanacColorTxt.setVisibility(GONE);
                mLifeAlmanacNumTitleTxt.setVisibility(GONE);
                mLifeAlmanacNumTxt.setVisibility(GONE);
            }

        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
        }
    }

    /**
     * Integer tags are checked before view ids: festival chips and any other view carrying an
     * integer tag open FestivalDetailWebActivity for the shown day and return before the id
     * dispatch.
     */
    @Override
    public void onClick(View v) {
        if(v.getTag()!=null && v.getTag() instanceof Integer){
            int dataId = (Integer)v.getTag();
            Intent intent = new Intent(mContext, FestivalDetailWebActivity.class);
            intent.putExtra("year", mYear);
            intent.putExtra("month", mMonth);
            intent.putExtra("date", mDate);
            intent.putExtra("dataId", dataId);
            mContext.startActivity(intent);
            return;
        }

        int i = v.getId();
        // The almanac card reports its click before opening the almanac screen for the shown day
        // with its card id; the weather card below opens its screen first and reports afterwards.
        if (i == R.id.layout_almanac) {
            mLayoutAlmanac.reportCardClick();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("year", mYear);
            intent.putExtra("month", mMonth);
            intent.putExtra("date", mDate);
            intent.putExtra("isFromHome", true);
            intent.putExtra("md", 1);
            intent.putExtra("c_id", mAlmanacId);
            intent.putExtra("pos", "");
            ViewUtils.openAlmanac(mContext, intent);

        } else if (i == R.id.layout) {
            // For a gdt item the click is forwarded to the SDK data only after it has loaded.
            // Other items open the feed at once when they are not downloads or the network is
            // WIFI, and otherwise ask through showDownloadDialog first.
            if (mAdBean == null)
                return;
            if (mAdBean.source.equals("gdt")) {
                if (mAdManager != null && mAdBean.adData != null) {
                    mAdBean.adData.onClicked(mBelowAdLayout);
                }
            } else {
                if (mAdBean.downloadType == 1) {
                    if (ViewUtils.getNetworkType(mContext).equals("WIFI")){
                        AnalyticsTracker.trackEvent(mContext,"read","postClick");
                        mBelowAdLayout.openFeed(mAdBean);
                    }else{
                        showDownloadDialog();
                    }
                } else {
                    AnalyticsTracker.trackEvent(mContext,"read","postClick");
                    mBelowAdLayout.openFeed(mAdBean);
                }
            }
        } else if (i == R.id.rl_del) {
            // Logged-in VIP users close the ad at once. Others get the VIP guide, and its close
            // callback performs the same close and statistics event.
            if (AccountHelper.isLogin(mContext) && CalendarCardCache.getInstance().isVip()) {
                AnalyticsTracker.trackEvent(mContext,"tag","damnClick");
                if (mAdBean != null) {
                    StatisticsUtils.onEvent("close", mAdBean.itemId, 1, 0, "-3.1", "");
                    mBelowAdLayout.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                }
            } else {
                VipGuideDialog dialog = new VipGuideDialog(mContext, 0);
                dialog.setStat(-10,57);
                dialog.setFrom("rili");
                dialog.setCloseListener(() -> {
                    AnalyticsTracker.trackEvent(mContext,"tag","damnClick");
                    if (mAdBean != null) {
                        StatisticsUtils.onEvent("close", mAdBean.itemId, 1, 0, "-3.1", "");
                        mBelowAdLayout.setVisibility(View.GONE);
                        mLine.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        } else if (i == R.id.layout_weather) {
            Intent intent = new Intent();
            intent.putExtra("isFromHome", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("md", 1);
            intent.putExtra("c_id", -1);
            intent.putExtra("pos", "");
            ViewUtils.openWeather(mContext, intent);
            mLayoutWeather.reportCardClick();
        } else if (i == R.id.life_moon_layout) {
            // The moon dialog needs an entry from the last moon render; without one the click is
            // ignored.
            if (mMoonBean != null) {
                WeatherIndexDialog moonDialog = new WeatherIndexDialog(mContext);
                moonDialog.setMoonInfo(mMoonBean);
                moonDialog.show();
                StatisticsUtils.onEvent("click", -501L, 99, 0, "", "");
            }
        }else if(i == R.id.life_almanac_change_img || i == R.id.life_almanac_img){
            // The dialog is built once with the host cast to EFragmentActivity, so the card must
            // live in such an activity; a choice goes to setStyleId with the event flag set.
            if (mPickDialog == null) {
                mPickDialog = new AstroSwitchDialog((EFragmentActivity)mContext, (styleId)->setStyleId(styleId, true));
            }
            mPickDialog.selectItem(mStyleId);
            mPickDialog.show();

            StatisticsUtils.onEvent("click", -30L, 99, 0, "", "");
            StatisticsUtils.onEvent("view", -30L, 99, 0, "", "");

        }else if (i == R.id.life_almanac_layout) {
            // Tapping the astro almanac body opens the fortune screen with an empty intent, while
            // its images open the style picker.
            Intent intent = new Intent();
            ViewUtils.openFortune(mContext, intent);
        }else if (i == R.id.life_luck_layout || i == R.id.life_weather_nl_txt || i == R.id.life_weather_week_txt
                || i == R.id.life_weather_yj_txt || i == R.id.life_moon_nl_txt || i == R.id.life_moon_week_txt || i == R.id.life_moon_yj_txt) {
            // These views all open the almanac screen for the shown day; the two statistics events
            // only record whether the tap came from the weather layout or the moon layout.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("year", mYear);
            intent.putExtra("month", mMonth);
            intent.putExtra("date", mDate);
            intent.putExtra("isFromHome", true);
            intent.putExtra("md", 1);
            intent.putExtra("c_id", mAlmanacId);
            intent.putExtra("pos", "");
            ViewUtils.openAlmanac(mContext, intent);

            if(i == R.id.life_weather_nl_txt || i == R.id.life_weather_week_txt || i == R.id.life_weather_yj_txt){
                StatisticsUtils.onEvent("click", -201L, 99, 0, "", "");
            }else if(i == R.id.life_moon_nl_txt || i == R.id.life_moon_week_txt || i == R.id.life_moon_yj_txt){
                StatisticsUtils.onEvent("click", -502L, 99, 0, "", "");
            }
        } else if (i == R.id.life_weather_layout || i == R.id.iv_empty) {
            Intent intent = new Intent();
            ViewUtils.openWeather(mContext, intent);
        }
    }




    /**
     * Does nothing when the style is unchanged. Otherwise it saves the style, posts an IntPair of
     * the style and 1 on the default EventBus when v is true, and loads the almanac for the new
     * style; only a successful load redraws the detail, and onNoData leaves it as it was.
     */
    public void setStyleId(int styleId, boolean v) {
        if (mStyleId != styleId) {
                AppSettings.getInstance(mContext).setAlmanacStyle(String.valueOf(styleId));
            mStyleId = styleId;

                if(v){
                    de.greenrobot.event.EventBus.getDefault().post(new IntPair(styleId,1));
                }

            AlmanacLoader.loadAlmanac(String.valueOf(mStyleId), new AlmanacLoader.AlmanacCallback() {
                @Override
                public void onNoData() {
                }

                @Override
                public void onLoaded(AlmanacListBean listBean) {
                    updateAlmanacDetail();
                }
            },true);
        }
    }

    /**
     * Width is 0.762 of one third of the screen width minus 36dp, and height is three sevenths of
     * that: a difference of 972px gives one third of 324, a width of 246 and a height of 105. The
     * cast requires the image's parent to be a RelativeLayout.
     */
    private void resizeWeatherImage() {
        int width = (int) ((AppConstants.screenWidth - ViewUtils.dip2px(mContext, 36.0F)) / 3 * 0.762);
        LayoutParams params = (LayoutParams) mImageView.getLayoutParams();
        params.width = width;
        params.height = width * 3 / 7;
    }



    /**
     * Compares calendar days, not instants: both dates become yyyyMMdd strings parsed with the
     * same pattern, so today always counts as not before. A parse failure is logged and treated as
     * not before.
     */
    private boolean isBeforeToday(int year, int month, int day) {
        boolean isBefore = false;
        try {
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            int curMonth = calendar.get(Calendar.MONTH) + 1;
            int curDay = calendar.get(Calendar.DAY_OF_MONTH);
            String curTime = ViewUtils.formatTwoDigits(curYear) + ViewUtils.formatTwoDigits(curMonth) + ViewUtils.formatTwoDigits(curDay);
            String selectTime = ViewUtils.formatTwoDigits(year) + ViewUtils.formatTwoDigits(month) + ViewUtils.formatTwoDigits(day);

            long selectedTimeLong = DateUtils.parseTime(selectTime, "yyyyMMdd");
            long curTimeLong = DateUtils.parseTime(curTime, "yyyyMMdd");
            if (selectedTimeLong < curTimeLong) {
                isBefore = true;
            }
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
        }
        return isBefore;
    }

    /**
     * Only direct children of the traditional container whose tag is exactly the string weather
     * change; untagged views and views with other tag types are left alone.
     */
    void setWeatherViewsVisibility(int visibility) {
        int count = mCsWeather.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mCsWeather.getChildAt(i);
            Object object = view.getTag();
            if (object instanceof String) {
                String tag = (String) object;
                if (TextUtils.equals(tag, "weather")) {
                    view.setVisibility(visibility);
                }
            }
        }
    }


    /**
     * Fills the traditional weather half for today; nothing changes when the forecast list is
     * missing or empty. If today has no forecast entry, only the city name and the no-temperature
     * image remain.
     */
    private void updateTodayWeather(int year, int month, int day) {
        if (mWeatherBean != null && mWeatherBean.forecasts != null && !mWeatherBean.forecasts.isEmpty()) {
            setWeatherViewsVisibility(VISIBLE);
            mFutureTempTxt.setVisibility(GONE);
            mIvEmpty.setVisibility(GONE);
            mFutureNoTempTxt.setVisibility(GONE);
            mFutureNoTempImg.setVisibility(GONE);
            // 设置当前空气质量
            if (mWeatherBean.aqi != null && mWeatherBean.aqi.value != null) {
                int aqi = 0;
                try {
                    aqi = Integer.parseInt(mWeatherBean.aqi.value);
                } catch (Exception e) {
                    MLog.e(e.getMessage());
                }
                int aqiLevel = getAqiLevel(aqi);

                mTvAqi.setVisibility(VISIBLE);
                mTvAqi.setBackgroundResource(mAqiBackgrounds[aqiLevel]);
                mTvAqi.setText(mAqiLevels[aqiLevel] + mWeatherBean.aqi.value);
            } else {
                mTvAqi.setVisibility(GONE);
            }


            mTvLocation.setText(mWeatherBean.cityName);

            // Today's forecast supplies the high and low text and the fallback condition.
            int index = mWeatherBean.getForecastIndex(year, month, day);
            if (index > -1 && index < mWeatherBean.forecasts.size()) {
                DailyWeather dailyWeather = mWeatherBean.forecasts.get(index);
                // Same clamp as the weather-mode card: no reading when currentTemp is unparsable, the
                // unclamped reading when only a bound fails, otherwise the value is held between
                // lowTemp and highTemp.
                int temp = 0;
                boolean hasTemp = false;
                try {
                    temp = Integer.parseInt(mWeatherBean.currentTemp);
                    hasTemp = true;
                    // keep the current temperature inside the day's range
                    int max = Integer.parseInt(dailyWeather.high);
                    if (temp > max) {
                        temp = max;
                    } else {
                        int min = Integer.parseInt(dailyWeather.low);
                        if (temp < min) {
                            temp = min;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String du = mContext.getString(R.string.du);
                mTvTemp.setText(hasTemp ? String.valueOf(temp) : "");
                mTvHighLowTemp.setText(dailyWeather.high + du + "/" + dailyWeather.low + du);

                // As in the weather layout, the live condition is used before the forecast's day
                // or night type; here the icon comes from weatherIcons rather than
                // lifeWeatherIcons.
                String weatherStr = "";
                int weatherIndex = 0;
                boolean isDay = ViewUtils.isDayTime(dailyWeather);

                if (!TextUtils.isEmpty(mWeatherBean.currentWeather)) {
                    weatherStr = mWeatherBean.currentWeather;
                    weatherIndex = WeatherUtils.getWeatherIndex(mWeatherBean.weatherCode, mWeatherBean.currentWeather, isDay);
                } else {
                    weatherStr = isDay ? dailyWeather.dayType : dailyWeather.nightType;
                    weatherIndex = WeatherUtils.getWeatherIndex(isDay ? dailyWeather.dayCode : dailyWeather.nightCode, weatherStr, isDay);
                }

                mTvWeather.setText(weatherStr);
                mIvWeather.setImageResource(WeatherUtils.weatherIcons[weatherIndex]);
            } else {

                mFutureNoTempTxt.setText(mWeatherBean.cityName);
                mFutureNoTempTxt.setVisibility(VISIBLE);
                mFutureNoTempImg.setVisibility(VISIBLE);
                mIvEmpty.setVisibility(GONE);
                mIvEmpty.setImageResource(R.drawable.weather_emptystate);
                setWeatherViewsVisibility(GONE);
            }
        }
    }

    private int getAqiLevel(int aqi) {
        int aqiLevel = 0;
        // Levels: 0..50 gives 0, 51..100 gives 1, 101..150 gives 2, 151..200 gives 3, 201..300
        // gives 4, above 300 gives 5. Zero and negative values stay at level 0.
        if (aqi > 50) {
            if (aqi <= 100) {
                aqiLevel = 1;
            } else if (aqi <= 150) {
                aqiLevel = 2;
            } else if (aqi <= 200) {
                aqiLevel = 3;
            } else if (aqi <= 300) {
                aqiLevel = 4;
            } else {
                aqiLevel = 5;
            }
        }
        return aqiLevel;
    }

    /**
     * Fills the traditional weather half for a day other than today. The forecast high and low
     * replace the current reading, the AQI badge comes from the forecast tag, and the icon always
     * uses the day code with the daytime flag. A day missing from the list shows only the city; no
     * forecasts at all leave the views unchanged.
     */
    private void updateFutureWeather(int year, int month, int day) {
        if (mWeatherBean != null && mWeatherBean.forecasts != null && !mWeatherBean.forecasts.isEmpty()) {
            int index = mWeatherBean.getForecastIndex(year, month, day);
            if (index > -1 && index < mWeatherBean.forecasts.size()) {
                DailyWeather dailyWeather = mWeatherBean.forecasts.get(index);
                setWeatherViewsVisibility(VISIBLE);
                mFutureTempTxt.setVisibility(VISIBLE);
                mTvTemp.setVisibility(GONE);
                mIvEmpty.setVisibility(GONE);
                mCurrentTempDuTxt.setVisibility(GONE);
                mTvHighLowTemp.setText("");
                mFutureNoTempTxt.setVisibility(GONE);
                mFutureNoTempImg.setVisibility(GONE);

                mFutureTempTxt.setText(mContext.getString(R.string.weather_temp_range_title,
                        String.valueOf(dailyWeather.high),
                        String.valueOf(dailyWeather.low)));

                if (!TextUtils.isEmpty((CharSequence) dailyWeather.aqiTag)) {
                    mTvAqi.setVisibility(VISIBLE);
                    setWeatherTag(mTvAqi,dailyWeather.aqiTag);
                } else {
                    mTvAqi.setVisibility(GONE);
                }

                mTvLocation.setText(mWeatherBean.cityName);

                if (!TextUtils.isEmpty(dailyWeather.dayType)) {
                    int weatherIndex = WeatherUtils.getWeatherIndex(dailyWeather.dayCode, dailyWeather.dayType, true);
                    mIvWeather.setImageResource(WeatherUtils.weatherIcons[weatherIndex]);
                }

                mTvWeather.setText(dailyWeather.dayType);
            } else {
                MLog.d("Select date has no weather info, so just show city info");

                setWeatherViewsVisibility(GONE);
                mFutureTempTxt.setVisibility(GONE);
                mFutureNoTempTxt.setVisibility(VISIBLE);
                mFutureNoTempImg.setVisibility(VISIBLE);
                mFutureNoTempTxt.setText(mWeatherBean.cityName);
            }
        }
    }


    /**
     * Called once the ad loader delivers its data through onAdLoaded. It fills the row from
     * mAdBean.adData, or hides it when there is none.
     */
    private void updateBelowAdView() {

        try {
            if (mAdBean.adData != null) {
                mBelowAdLayout.setVisibility(VISIBLE);
                mLine.setVisibility(VISIBLE);
                // Exposure is reported to the ad data each time the row is filled.
                mAdBean.adData.onExposured(mBelowAdLayout);
                // The description is preferred as the title text; the title is used only when the
                // description is empty.
                if (TextUtils.isEmpty(mAdBean.adData.getDesc())) {
                    mTvTitle.setText(mAdBean.adData.getTitle());
                } else {
                    mTvTitle.setText(mAdBean.adData.getDesc());
                }

                // The gdt marker image shows only when the SDK data reports its ad type as gdt.
                if (mAdBean.adData.getAdType().equals("gdt")) {
                    mImgGdt.setVisibility(VISIBLE);
                } else {
                    mImgGdt.setVisibility(GONE);
                }
                mImageView.setVisibility(VISIBLE);

                mImageView.loadImage(mAdBean.adData.getImgUrl(), -1);
                if (mAdBean.adData.isAPP()) {
                    mTvType.setVisibility(VISIBLE);
                    mTvType.setText(R.string.app_download);
                    mTvType.setTextColor(mContext.getResources().getColor(R.color.color_bcccf3));
                    mTvType.setBackgroundDrawable(mTagBackground);
                } else {
                    mTvType.setVisibility(GONE);
                }
            } else {
                mLine.setVisibility(GONE);
                mBelowAdLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            // Any failure, including a null mAdBean, hides the row and its divider.
            e.printStackTrace();
            mLine.setVisibility(GONE);
            mBelowAdLayout.setVisibility(GONE);
        }
    }

    /**
     * Parses the ad card and shows its first item; an empty item list throws, and the catch then
     * hides the row. Items from the gdt source only set up tracking here and request SDK data,
     * whose arrival fills the title and image through onAdLoaded; other items fill the title,
     * image and download tag directly.
     */
    private void setBelowAdViewData(JSONObject belowAdJson) {
        try {
            if (belowAdJson != null) {
                mLine.setVisibility(VISIBLE);
                mBelowAdLayout.setVisibility(VISIBLE);
                CardData cardData = new CardData();
                cardData.parse(belowAdJson, true);
                mImgGdt.setVisibility(GONE);
                mAdBean = cardData.items.get(0);
                long itemId = mAdBean.itemId;
                JSONObject extraJson = new JSONObject();
                extraJson.put("card_id", cardData.cardId);
                if (mAdBean.adData != null)
                    extraJson.put("sdk_type", mAdBean.adData.getAdType());
                String jsonStr = extraJson.toString();
                // Tracking info is set before any image or SDK load: the item id, the item's pass
                // info, and a JSON extra holding card_id and, when SDK data is already attached,
                // sdk_type.
                mBelowAdLayout.setAdInfo(itemId, 1, mAdBean.isAd);
                mBelowAdLayout.setPosInfo(mAdBean.passInfo, "", jsonStr);
                mBelowAdLayout.setCardIdAndPos(cardData.cardId, "");

                // A canClose value of 0 makes the close button INVISIBLE, which keeps its space in
                // the row.
                if (mAdBean.canClose == 0) {
                    mRlDel.setVisibility(INVISIBLE);
                } else {
                    mRlDel.setVisibility(VISIBLE);
                }

                // The AdLoader instance is taken from the hosting Activity, so mContext must be an
                // Activity, and this card becomes its callback before the load starts.
                if (mAdBean.source.equals("gdt")) {
                    if (mAdManager == null) {
                        mAdManager = AdLoader.getInstance((Activity) mContext);
                    }
                    AdDexBean adDexBean = new AdDexBean();
                    adDexBean.sdkType = mAdBean.source;
                    adDexBean.adId = String.valueOf(mAdBean.adId);
                    mAdManager.setCallback(this);
                    mAdManager.loadAds(adDexBean);
                } else {
                    if (mAdBean.downloadType == 1) {
                        mTvType.setVisibility(VISIBLE);
                        mTvType.setText(R.string.app_download);
                        mTvType.setTextColor(mContext.getResources().getColor(R.color.color_bcccf3));
                        mTvType.setBackgroundDrawable(mTagBackground);
                    } else {
                        mTvType.setVisibility(GONE);
                    }
                    mTvTitle.setText(mAdBean.title);
                    if (mAdBean.images != null && mAdBean.images.size() > 0) {
                        mImageView.setVisibility(VISIBLE);
                        mImageView.loadImage(mAdBean.images.get(0), -1);
                    } else {
                        mImageView.setVisibility(INVISIBLE);
                    }
                }

                // A tag of one or two characters is drawn as a small boxed badge at 9sp and 12dp
                // high; a longer tag is plain grey 11sp text at wrap height. Without a tag, a
                // positive view count is shown through str_tag_see_num.
                if (!TextUtils.isEmpty(mAdBean.tag)) {
                    mTvCount.setVisibility(VISIBLE);
                    mTvCount.setText(mAdBean.tag);
                    if (mAdBean.tag.length() <= 2) {
                        mTvCount.setTextColor(mContext.getResources().getColor(R.color.color_bcccf3));
                        mTvCount.setBackgroundDrawable(mTagBackground);
                        mTvCount.setTextSize(9);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvCount.getLayoutParams();
                        layoutParams.height = ViewUtils.dip2px(mContext, 12.0F);
                        mTvCount.setPadding(ViewUtils.dip2px(mContext, 2.0F), 0, ViewUtils.dip2px(mContext, 2.0F), 0);
                    } else {
                        mTvCount.setTextColor(mContext.getResources().getColor(R.color.color_cecece));
                        mTvCount.setBackgroundDrawable(null);
                        mTvCount.setTextSize(11);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvCount.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mTvCount.setPadding(0, 0, 0, 0);
                    }
                } else {
                    if (mAdBean.viewCount > 0) {
                        mTvCount.setVisibility(VISIBLE);
                        mTvCount.setText(mContext.getString(R.string.str_tag_see_num, ViewUtils.formatCount((long) mAdBean.viewCount)));
                    } else {
                        mTvCount.setVisibility(GONE);
                    }
                }
            } else {
                mLine.setVisibility(GONE);
                mBelowAdLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            mLine.setVisibility(GONE);
            mBelowAdLayout.setVisibility(GONE);
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the current AppConstants.lunarTextColor to the two lunar labels that init colored.
     */
    public void refreshNongLiColor(){
        mTvTimeNongli.setTextColor(AppConstants.lunarTextColor);
        mLifeLuckNlTxt.setTextColor(AppConstants.lunarTextColor);
    }


    /**
     * Week numbering follows the week-start setting, 0 for Sunday and any other value for Monday,
     * and a minimum of one day makes the week containing the first of January week 1. Returns 0 if
     * anything throws.
     */
    private int getWeekOfYear(int year, int month, int day) {
        try {
            Calendar calendar = Calendar.getInstance();
            int weekStart = AppSettings.getInstance(mContext).getWeekStart();
            if (weekStart == 0) {
                calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            } else {
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
            }
            calendar.setMinimalDaysInFirstWeek(1);
            calendar.set(year, month - 1, day);
            return calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Turns a CalendarDay into the JSON that setData expects and renders it, holding the lock on
     * CalendarCardController.class so this runs one at a time with other code locking that class
     * object. Only jieRi entries with sub_catid 998 or 999 and a title are kept.
     */
    public void setDayInfo(CalendarDay calendarDay) {
        synchronized (CalendarCardController.class){
            try {
                boolean isToday = (calendarDay.year == mTodayYear)&&(calendarDay.month == mTodayMonth)&&(calendarDay.day == mTodayDate);
                JSONObject topData = new JSONObject();

                JSONObject almanacJson = new JSONObject();
                almanacJson.put("year", calendarDay.year);
                almanacJson.put("month", calendarDay.month);
                almanacJson.put("date", calendarDay.day);
                almanacJson.put("jiuOrFu", getJieRiText(calendarDay));
                almanacJson.put("jieQi", calendarDay.jieqiName);

                if(calendarDay.jieRiList != null && calendarDay.jieRiList.size()>0){
                    JSONArray array = new JSONArray();
                    for(int i=0;i<calendarDay.jieRiList.size();i++){
                        JSONObject json =calendarDay.jieRiList.get(i);
                        String title  = json.optString("title","");
                        base.util.log.Logger.debug("jieRi--->"+title);
                        int sub_catid = json.optInt("sub_catid",0);
                        if((sub_catid == 998||sub_catid==999)&&!TextUtils.isEmpty(title)){
                            array.put(json);
                        }

                    }
                    almanacJson.put("jieRi", array);
                }


                // A shuJiu text or its description is added as one more entry with sub_catid 999.
                // That makes the jieRi array non-empty, so for input from this method the
                // renderers take the chip path whenever jiuOrFu would have had text.
                if(!TextUtils.isEmpty(calendarDay.shuJiu)||!TextUtils.isEmpty(calendarDay.shuJiuDesc)){
                    JSONArray array = almanacJson.optJSONArray("jieRi");
                    if(array == null){
                        array = new JSONArray();
                    }

                    JSONObject jj = new JSONObject();
                    int id =CalendarDataUtil.getJiuFuId(calendarDay.month);
                    String title = "";
                    if(TextUtils.isEmpty(calendarDay.shuJiu)){
                        title = calendarDay.shuJiuDesc;
                    }else{
                        title = calendarDay.shuJiu;
                    }
                    jj.put("title",title);
                    jj.put("sub_catid",999);
                    jj.put("id",id);
                    array.put(jj);
                    base.util.log.Logger.debug("jieRi--->"+title);
                    almanacJson.put("jieRi", array);
                }

                topData.put("almanac", almanacJson);
                topData.put("isToday",isToday);
                // Card ids and the whole cached card JSON come from CalendarCardCache, with the
                // cached object stored under ad for refreshBelowAd. A missing id there becomes 0
                // through optInt, not the -1 default of setTraditionData.
                if(CalendarCardCache.getInstance().getJsonData() !=null){
                    topData.put("almanac_id",CalendarCardCache.getInstance().getJsonData().optInt("almanac_id"));
                    topData.put("weather_id",CalendarCardCache.getInstance().getJsonData().optInt("weather_id"));
                    topData.put("ad",CalendarCardCache.getInstance().getJsonData());
                }
                setData(topData);
            } catch (JSONException e) {
                // Only JSONException from the puts is caught here; failures during rendering are
                // handled inside setData.
                setVisibility(GONE);
            }
        }
    }

    /**
     * Returns shuJiu, or shuJiuDesc when shuJiu is empty, or an empty string for null input or
     * when both are empty.
     */
    private String getJieRiText(CalendarDay calendarDay) {
        StringBuilder jieRiSB = new StringBuilder();
        if (calendarDay != null) {
            if (!TextUtils.isEmpty(calendarDay.shuJiu)) {
                jieRiSB.append(calendarDay.shuJiu);
            } else if (!TextUtils.isEmpty(calendarDay.shuJiuDesc)) {
                jieRiSB.append(calendarDay.shuJiuDesc);
            }
        }
        return jieRiSB.toString();
    }
    /**
     * The ad row is shown only when CalendarCardCache does not report ad-free and ads are enabled;
     * otherwise the row and divider are hidden. A missing isToday flag defaults to true, which
     * also runs the birth info migration.
     */
    private void refreshBelowAd() {
        if (!CalendarCardCache.getInstance().isAdFree() && ViewUtils.isAdEnabled()) {
            if (mData != null) {
                boolean isToday = mData.optBoolean("isToday", true);
                setBelowAdData(mData.optJSONObject("ad"), isToday);
            }
        } else {
            mBelowAdLayout.setVisibility(GONE);
            mLine.setVisibility(GONE);
        }
    }

    /**
     * The flag is not used; every call rereads the ad data from mData.
     */
    public void refreshAd(boolean isChanged) {
        refreshBelowAd();
    }


    /**
     * Shows the almanac_below_ad card only when AdExpireChecker.shouldReload accepts its item id
     * under the HuangliAd key with a 12-hour window, 12 × 60 × 60 × 1000 = 43,200,000 ms;
     * otherwise, or without ad data, the row is hidden. A render for today also migrates stored
     * birth info.
     */
    private void setBelowAdData(JSONObject belowAdJson, boolean isToday) {
        try {
            if (belowAdJson != null) {
                String almanacBelowAdItemIdStr = belowAdJson.optString("almanac_below_ad_item_id");
                if (AdExpireChecker.shouldReload(mContext, almanacBelowAdItemIdStr, "HuangliAd", 12 * 60 * 60 * 1000)) {
                    setBelowAdViewData(belowAdJson.optJSONObject("almanac_below_ad"));
                } else {
                    setBelowAdViewData(null);
                }
            } else {
                setBelowAdViewData(null);
            }
            if (isToday) {
                syncBirthInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Moves birth info from the old settings format to the new one. The old value is cleared, so
     * later calls find it empty and do nothing. Separators are removed, so a date in yyyy-MM-dd
     * form becomes eight digits and a time of 08:30 becomes 0830; sex is stored as a string, and
     * the result is synced under the huangli key.
     */
    private void syncBirthInfo() {
        try {
            SettingsManager settings = SettingsManager.getInstance(mContext);
            String tempBirth = settings.getOldBirthInfo();
            if (!TextUtils.isEmpty(tempBirth)) {
                JSONObject oldBirthJson = new JSONObject(tempBirth);
                String name = oldBirthJson.optString("name", "");
                int sex = oldBirthJson.optInt("sex", 1);
                String birthdayDate = oldBirthJson.optString("birthday_date", "");
                String birthdayTime = oldBirthJson.optString("birthday_time", "");
                settings.setOldBirthInfo("");

                JSONObject newBirthJson = new JSONObject();
                newBirthJson.put("avatar", "");
                newBirthJson.put("name", name);
                newBirthJson.put("sex", sex + "");
                newBirthJson.put("normal", "0");
                newBirthJson.put("birthDate", birthdayDate.replaceAll("-",""));
                newBirthJson.put("birthTime", birthdayTime.replaceAll(":",""));
                settings.setBirthInfo(newBirthJson.toString());
                SettingsSync.getInstance().sync("huangli", settings.getBirthInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored when no ad item is current; otherwise the SDK data, title and description are
     * attached to it before the row is redrawn.
     */
    @Override
    public void onAdLoaded(AdItem adData) {
        if(mAdBean != null){
            mAdBean.adData = adData;
            mAdBean.adTitle = adData.getTitle();
            mAdBean.adDesc = adData.getDesc();
            updateBelowAdView();
        }
    }

    /**
     * Any failure hides the row and divider, whatever the ad id.
     */
    @Override
    public void onFailed(String adId, String error) {
        mLine.setVisibility(GONE);
        mBelowAdLayout.setVisibility(GONE);
    }

    /**
     * Asks before opening a download item on a network other than WIFI; confirming records the
     * same click event as a direct open.
     */
    private void showDownloadDialog() {
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle(R.string.notice2);
        dialog.setMessage(R.string.str_downlod_dialog_msg);
        dialog.setPositiveButton(mContext.getString(R.string.str_downlod), new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(mContext,"read","postClick");
                if (mAdBean != null) {
                    mBelowAdLayout.openFeed(mAdBean);
                }
            }
        });

        dialog.setNegativeButton(mContext.getString(R.string.btn_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Holds the card weakly, so the application's listener list does not keep a closed screen's card. */
    private static class CardWeatherListener implements ApplicationManager.WeatherListener {
        /**
         * Weak, so once the card is otherwise unreachable it can be collected, and both callbacks
         * then do nothing.
         */
        private final WeakReference<LifeTimeLineAlmanacWeatherCard> cardRef;

        CardWeatherListener(LifeTimeLineAlmanacWeatherCard card) {
            cardRef = new WeakReference<>(card);
        }

        /**
         * A refresh redraws the traditional weather half whatever the current mode; a load only
         * stores the new weather for the next render.
         */
        @Override
        public void onWeatherRefresh() {
            LifeTimeLineAlmanacWeatherCard card = cardRef.get();
            if (card != null) {
                card.updateTraditionWeather();
            }
        }

        @Override
        public void onWeatherLoaded(WeatherInfo weather) {
            LifeTimeLineAlmanacWeatherCard card = cardRef.get();
            if (card != null) {
                card.mWeatherBean = weather;
            }
        }
    }

}
