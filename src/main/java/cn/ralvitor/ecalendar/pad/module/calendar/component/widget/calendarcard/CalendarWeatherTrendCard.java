/*
 * Renders a five-day weather trend card on the calendar page and routes its taps. bindData takes a
 * CalendarCardBean and sets the title. It then either fills the five forecast slots through
 * bindTrendWeather or, when the bean has no weather list, hides the trend row and shows the city
 * text, before reporting the module track and marking the bean bound. The bean's hasBindData flag
 * is shared state: once it is set, later bindData calls return early until reloadData clears it
 * and swaps in fresh trend data. Taps on the card body and on the more text open the weather page,
 * and the city text opens AddCityActivity.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardTrendBean;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.card.util.CalendarCardDataHelper;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.weather.AddCityActivity;
import cn.ralvitor.padcalendar.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarWeatherTrendCard extends ETADLayout {
    @BindView(R.id.title_view)
    View mTitleView;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.weather_trend_layout)
    LinearLayout mWeatherTrendLayout;
    @BindView(R.id.weather_city_first_txt)
    TextView mWeatherCityFirstTxt;
    @BindView(R.id.weather_icon_first_img)
    ImageView mWeatherIconFirstImg;
    @BindView(R.id.weather_temp_first_txt)
    TextView mWeatherTempFirstTxt;
    @BindView(R.id.weather_city_second_txt)
    TextView mWeatherCitySecondTxt;
    @BindView(R.id.weather_icon_second_img)
    ImageView mWeatherIconSecondImg;
    @BindView(R.id.weather_temp_second_txt)
    TextView mWeatherTempSecondTxt;
    @BindView(R.id.weather_city_third_txt)
    TextView mWeatherCityThirdTxt;
    @BindView(R.id.weather_icon_third_img)
    ImageView mWeatherIconThirdImg;
    @BindView(R.id.weather_temp_third_txt)
    TextView mWeatherTempThirdTxt;
    @BindView(R.id.weather_city_forth_txt)
    TextView mWeatherCityForthTxt;
    @BindView(R.id.weather_icon_forth_img)
    ImageView mWeatherIconForthImg;
    @BindView(R.id.weather_temp_forth_txt)
    TextView mWeatherTempForthTxt;
    @BindView(R.id.weather_city_fifth_txt)
    TextView mWeatherCityFifthTxt;
    @BindView(R.id.weather_icon_fifth_img)
    ImageView mWeatherIconFifthImg;
    @BindView(R.id.weather_temp_fifth_txt)
    TextView mWeatherTempFifthTxt;
    @BindView(R.id.weather_city_txt)
    TextView mWeatherCityTxt;
    /**
     * Kept from construction for reading resources, opening the weather page and starting
     * activities.
     */
    private Context mContext;
    /**
     * The bean last passed to bindData; reloadData reuses it, so reload does nothing while this is
     * still null before the first bind.
     */
    private CalendarCardBean mCardBean;

    public CalendarWeatherTrendCard(Context context) {
        this(context, null);
    }

    public CalendarWeatherTrendCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWeatherTrendCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so every instance inflates and binds its views once.
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with attachToRoot true makes the layout's views children of this card;
        // ButterKnife.bind must follow, since the bound ids exist only after inflation.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_calendar_weather_trend_card, this, true);
        ButterKnife.bind(this, root);
        applyTitleRadius();
        // A tap anywhere on the card opens the weather page with an empty intent and reports the
        // same click event as the more text.
        setOnClickListener((view) -> {
            Intent intent = new Intent();
            ViewUtils.openWeatherPage(mContext, intent);
            StatisticsUtils.reportEvent("click", -112, 88, 0, "", "");
        });
    }

    public void applyTitleRadius() {
        // The pixel size of common_len_3px, cast to float, is passed with the title view to
        // setThemeBackground.
        ViewUtils.setThemeBackground(mTitleView, (float) mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    /**
     * 绑定数据
     */
    public void bindData(CalendarCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        // The bean is stored before the flag check, so an already bound bean still replaces the
        // stored one and becomes what reloadData rebinds.
        mCardBean = cardBean;
        // Skips rebinding a bean already shown; reloadData resets this flag before calling back
        // in.
        if (mCardBean.hasBindData) {
            return;
        }
        // An empty module name leaves the title text the layout had.
        if (!StringUtils.isEmpty(cardBean.module_name)) {
            mTitleTxt.setText(mCardBean.module_name);
        }
        // Data of any other type leaves the trend row and city text as they were, yet the track is
        // still reported and the bean marked bound.
        if (cardBean.data instanceof CalendarCardTrendBean) {
            CalendarCardTrendBean trendBean = (CalendarCardTrendBean) cardBean.data;
            if (trendBean.weatherList != null) {
                mWeatherTrendLayout.setVisibility(VISIBLE);
                bindTrendWeather(trendBean.weatherBean.weatherInfo, trendBean.weatherList);
            } else {
                // With no forecast list the trend row is hidden and the city text shown, whose tap
                // leads to AddCityActivity.
                mWeatherTrendLayout.setVisibility(GONE);
                mWeatherCityTxt.setVisibility(VISIBLE);
            }
        }
        reportModuleTrack();
        // Set last, so the early return above applies only after a full bind.
        mCardBean.hasBindData = true;
    }

    /**
     * Fills five fixed slots from the first five list entries; a null info, an empty list or fewer
     * than five entries leaves the slots untouched, though any non-empty list with an info still
     * hides the city text.
     */
    private void bindTrendWeather(WeatherInfo weatherInfo, List<WeatherDayBean> weatherList) {
        if (weatherInfo != null && weatherList != null && !weatherList.isEmpty()) {
            mWeatherCityTxt.setVisibility(GONE);
            if (weatherList.size() >= 5) {
                WeatherDayBean dailyWeather1 = weatherList.get(0);
                // Whether the first entry counts as day time decides which forecast type the first
                // slot falls back to.
                boolean isToday = ViewUtils.isDayTime(dailyWeather1);

                // Only the first slot is labelled with the city name; the others get a date label.
                mWeatherCityFirstTxt.setText(weatherInfo.cityName);
                int id;
                // Current weather, when present, wins over the first day's forecast; with empty
                // current weather at night the icon comes from nightType with false.
                if (!StringUtils.isEmpty(weatherInfo.currentWeather)) {
                    id = WeatherUtils.getIconIndex(weatherInfo.weatherCode, weatherInfo.currentWeather, isToday);
                } else if (isToday) {
                    id = WeatherUtils.getIconIndex(dailyWeather1.dayType, dailyWeather1.dayType, true);
                } else {
                    id = WeatherUtils.getIconIndex(dailyWeather1.nightType, dailyWeather1.nightType, false);
                }
                mWeatherIconFirstImg.setImageResource(WeatherUtils.weatherIcons[id]);
                mWeatherTempFirstTxt.setText(WeatherInfo.formatTemperature(dailyWeather1.high, dailyWeather1.low));

                // Slots two to five always use the daytime type and true, whatever the hour.
                WeatherDayBean dailyWeather2 = weatherList.get(1);
                mWeatherCitySecondTxt.setText(weatherInfo.getDateLabel(dailyWeather2.date));
                id = WeatherUtils.getIconIndex(dailyWeather2.dayType, dailyWeather2.dayType, true);
                mWeatherIconSecondImg.setImageResource(WeatherUtils.weatherIcons[id]);
                mWeatherTempSecondTxt.setText(WeatherInfo.formatTemperature(dailyWeather2.high, dailyWeather2.low));

                WeatherDayBean dailyWeather3 = weatherList.get(2);
                mWeatherCityThirdTxt.setText(weatherInfo.getDateLabel(dailyWeather3.date));
                id = WeatherUtils.getIconIndex(dailyWeather3.dayType, dailyWeather3.dayType, true);
                mWeatherIconThirdImg.setImageResource(WeatherUtils.weatherIcons[id]);
                mWeatherTempThirdTxt.setText(WeatherInfo.formatTemperature(dailyWeather3.high, dailyWeather3.low));

                WeatherDayBean dailyWeather4 = weatherList.get(3);
                mWeatherCityForthTxt.setText(weatherInfo.getDateLabel(dailyWeather4.date));
                id = WeatherUtils.getIconIndex(dailyWeather4.dayType, dailyWeather4.dayType, true);
                mWeatherIconForthImg.setImageResource(WeatherUtils.weatherIcons[id]);
                mWeatherTempForthTxt.setText(WeatherInfo.formatTemperature(dailyWeather4.high, dailyWeather4.low));

                WeatherDayBean dailyWeather5 = weatherList.get(4);
                mWeatherCityFifthTxt.setText(weatherInfo.getDateLabel(dailyWeather5.date));
                id = WeatherUtils.getIconIndex(dailyWeather5.dayType, dailyWeather5.dayType, true);
                mWeatherIconFifthImg.setImageResource(WeatherUtils.weatherIcons[id]);
                mWeatherTempFifthTxt.setText(WeatherInfo.formatTemperature(dailyWeather5.high, dailyWeather5.low));
            }
        }
    }

    private void reportModuleTrack() {
        try {
            // The argument is a JSON object holding the card's module_type under task; plain
            // setAdInfo runs only with no stored bean, which bindData rules out by storing the
            // bean first.
            JSONObject data = null;
            if (mCardBean != null) {
                data = new JSONObject();
                data.put("task", mCardBean.module_type);
            }
            if (data != null) {
                setAdInfoWithArgs(-1, 88, 0, data.toString());
            } else {
                setAdInfo(-1, 88, 0);
            }
        } catch (JSONException e) {
            // If the put fails, neither ad info call runs and only the trace is printed.
            e.printStackTrace();
        }

    }

    /**
     * 刷新数据
     */
    public void reloadData() {
        // Clears the bound flag, replaces the data with the trend data from CalendarCardDataHelper,
        // then binds again. Does nothing before the first bindData call.
        if (mCardBean != null) {
            // Without clearing the flag, bindData would return at its hasBindData check and show
            // nothing new.
            mCardBean.hasBindData = false;
            mCardBean.data = CalendarCardDataHelper.buildTrendBean();
            bindData(mCardBean);

        }
    }

    /**
     * The more text repeats the card-body tap; the city text, shown when bindData finds no
     * forecast list, opens city adding instead.
     */
    @OnClick({R.id.weather_more_txt, R.id.weather_city_txt})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.weather_more_txt) {
            Intent intent = new Intent();
            ViewUtils.openWeatherPage(mContext, intent);
            StatisticsUtils.reportEvent("click", -112, 88, 0, "", "");
        } else if (view.getId() == R.id.weather_city_txt) {
            Intent intent = new Intent(mContext, AddCityActivity.class);
            mContext.startActivity(intent);
        }
    }
}
