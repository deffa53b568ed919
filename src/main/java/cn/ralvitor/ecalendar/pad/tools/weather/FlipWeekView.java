/*
 * Builds a horizontally scrolling strip of daily weather items with a temperature curve
 * underneath, and keeps it in step with a WeatherInfo. The constructor calls init, which inflates
 * the root layout, sizes the items and wires the click handlers. setWeatherData then chooses which
 * forecast days to show, reuses or inflates one child view per day, fills each one, and hands the
 * high and low values to TemperatureView4Detail. Null or empty data goes to clearItems instead,
 * which blanks the existing children. dayList is shared with the click listener, so a tapped item
 * opens the detail dialog for the day shown at that index.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.TemperaturePoint;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.ThemeColors;
import cn.ralvitor.ecalendar.pad.common.customviews.CustomHorizontalScrollView;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.manager.FestivalManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAnimUtils;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalUtils;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class FlipWeekView {
    Context context;
    private LinearLayout.LayoutParams itemLayoutParams;

    private TemperatureView4Detail temperatureView;
    /**
     * Scratch references that are reassigned for each item inside the fill loops; after a loop
     * they point at the last item's views.
     */
    private TextView weekText, dateText, dayTempText, holidayText, tipText, nightTempText, windDirText, windLevelText, festivalText;
    private ImageView dayIcon, nightIcon;
    private LinearLayout childContainer;
    private View rootView;
    private int itemWidth, remainingWidth;
    /**
     * Days currently displayed, in item order. It is rebuilt by setWeatherData and read by
     * showDayDetail through the click handlers.
     */
    ArrayList<DailyWeather> dayList = new ArrayList<>();
    private CustomHorizontalScrollView scrollView;
    private RelativeLayout clickLayout;
    private ETADLayout jumpLayout;

    private LayoutInflater inflater;
    private WeatherInfo weatherData;
    /**
     * Stays empty unless the last successful setWeatherData found weatherJump.url; it controls
     * both jumpLayout visibility and whether taps and exposure checks do anything.
     */
    String jumpUrl = "";

    public FlipWeekView(Context context) {
        this.context = context;
        init();
    }

    public void clearItems() {
        ArrayList<TemperaturePoint> points = new ArrayList<>();
        // Passes an empty point list, today index -1 and a width of 0 items times itemWidth, so
        // the curve has nothing to draw.
        temperatureView.setData(points, -1, points.size() * itemWidth, ViewUtils.dip2px(context, 185.0F));
        for (int i = 0; i < childContainer.getChildCount(); i++) {
            View item = childContainer.getChildAt(i);
            dateText = (TextView) item.findViewById(R.id.text_1);
            weekText = (TextView) item.findViewById(R.id.text_2);
            dayTempText = (TextView) item.findViewById(R.id.text_3);
            dayIcon = (ImageView) item.findViewById(R.id.imageView);
            holidayText = (TextView) item.findViewById(R.id.tv_banjia);
            tipText = (TextView) item.findViewById(R.id.tv_text);
            nightTempText = (TextView) item.findViewById(R.id.text_4);
            nightIcon = (ImageView) item.findViewById(R.id.imageView_2);
            festivalText = (TextView) item.findViewById(R.id.festival_txt);
            windDirText = (TextView) item.findViewById(R.id.tv_fengxiang);
            windLevelText = (TextView) item.findViewById(R.id.tv_fengli);
            festivalText.setText("");
            windDirText.setText("");
            windLevelText.setText("");
            dateText.setText("");
            dayTempText.setText("");
            weekText.setText("");
            dayIcon.setImageResource(R.drawable.weather_no);
            holidayText.setVisibility(View.GONE);
            nightTempText.setText("");
            nightIcon.setImageResource(R.drawable.weather_no);

            // Resets the tip badge to the text and background that WeatherUtils returns for code
            // "1000", rather than hiding it.
            setTipText(tipText, "1000");
        }
    }

    public void reportExposure() {
        // The top offset is the status bar height plus 44dp, so the exposure check only measures
        // the area below that band.
        int top = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44.0F);
        if (!TextUtils.isEmpty(jumpUrl)) {
            LifeAnimUtils.checkAdVisible(jumpLayout, top, ThemeColors.screenHeight);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Splits a numeric yyyymmdd-style string by arithmetic. For example, 12345678 gives year 1234,
     * remainder 5678, month 56 and day 78, and only month and day are returned. Empty or
     * non-numeric input returns "".
     */
    private String formatDate(String dateString) {
        if (TextUtils.isEmpty(dateString))
            return "";
        try {
            int month, day;
            int _date = Integer.parseInt(dateString);
            Calendar calendar = Calendar.getInstance();
            int year = _date / 10000;
            _date = _date - year * 10000;
            month = _date / 100;
            day = _date - month * 100;
            return ViewUtils.formatTwoDigits(month) + "/" + ViewUtils.formatTwoDigits(day);
        } catch (NumberFormatException e) {
            return "";
        }
    }


    public void init() {
        // Six items fit across the screen after a 5dp margin. With a screen width of 1205px at
        // density 1, (1205 - 5) / 6 = 200px per item.
        itemWidth = ((ThemeColors.screenWidth - ViewUtils.dip2px(context, 5.0F)) / 6);
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        inflater = LayoutInflater.from(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.weather_temperature, null);
        scrollView = (CustomHorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView);
        clickLayout = (RelativeLayout) rootView.findViewById(R.id.layout);

        childContainer = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
        temperatureView = (TemperatureView4Detail) rootView.findViewById(R.id.temperatureView1);

        clickLayout.setOnClickListener(itemClickListener);
        jumpLayout = (ETADLayout) rootView.findViewById(R.id.rl_jump);
        // jumpLayout starts hidden; setWeatherData shows it only when a jump URL is present.
        jumpLayout.setAdInfoWithTypes(-1031L, 13, 0, "view", "");
        jumpLayout.setVisibility(View.GONE);
        jumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    ETNetUtil.parseClickUrl(context, jumpUrl, "", true);
                }
            }
        });
    }

    public void setWeatherData(WeatherInfo weatherInfo) {
        int yestodayPos = -1, todayPos;


        // Null, missing or empty forecasts blank the existing items and keep the previous
        // weatherData and jumpUrl.
        if (weatherInfo == null || weatherInfo.forecasts == null || weatherInfo.forecasts.size() == 0) {
            clearItems();
            return;
        }
        weatherData = weatherInfo;
        if (weatherInfo.weatherJump != null) {
            jumpUrl = weatherInfo.weatherJump.url;
        } else {
            jumpUrl = "";
        }
        if (!TextUtils.isEmpty(jumpUrl)) {
            jumpLayout.setVisibility(View.VISIBLE);
        } else {
            jumpLayout.setVisibility(View.GONE);
        }

        ArrayList<TemperaturePoint> points = new ArrayList<TemperaturePoint>();

        // The window starts one day before today so a yesterday column can show. If fewer than 6
        // days remain, the last 6 forecasts are used instead. For example, with 8 forecasts and
        // today at index 5, the sublist from index 4 has only 4 days, so indexes 2 to 7 are used.
        // Today is then found again at index 3, which makes yesterday index 2.
        todayPos = findTodayIndex(weatherInfo.forecasts);
        dayList.clear();
        if (todayPos == -1) {
            dayList.addAll(weatherInfo.forecasts);
        } else {
            yestodayPos = todayPos - 1;
            // When today is the first forecast there is no yesterday. The recomputed todayPos is
            // 0, so yestodayPos becomes -1 and no item is dimmed.
            if (yestodayPos < 0) {
                yestodayPos = 0;
            }
            try {
                dayList.addAll(weatherInfo.forecasts.subList(yestodayPos, weatherInfo.forecasts.size()));
                if (dayList.size() < 6) {
                    dayList.clear();
                    if (weatherInfo.forecasts.size() > 6) {
                        dayList.addAll(weatherInfo.forecasts.subList(weatherInfo.forecasts.size() - 6,
                                weatherInfo.forecasts.size()));
                    } else {
                        dayList.addAll(weatherInfo.forecasts);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            todayPos = findTodayIndex(dayList);
            yestodayPos = todayPos - 1;

        }


        // If any day carries a tip, days without one keep an invisible placeholder so all items
        // line up. The curve is also pushed further down, to 155dp instead of 128dp.
        boolean hasTips = false;
        for (DailyWeather dailyWeather : dayList) {
            if (!TextUtils.isEmpty(dailyWeather.tip)) {
                hasTips = true;
                break;
            }
        }
        int childCount = dayList.size();
        // Only when the days do not fill the width is the leftover space computed. For example, at
        // density 1 with a 1205px screen and 4 items of 200px, the value is 1205 - 800 - 10 = 395.
        if (childCount <= 6) {
            remainingWidth = ThemeColors.screenWidth - itemWidth * childCount - ViewUtils.dip2px(context, 10.0F);
            scrollView.setDelaWidth(remainingWidth);
        } else {
            scrollView.setDelaWidth(0);
        }
        scrollView.setStatsInfo("cn.ralvitor.ecalendar.pad.tools.weather.WeatherTrendView", "day");
        for (int i = 0; i < childCount; i++) {
            View item = null;
            DailyWeather day = null;
            // Existing children are reused in order, and extra ones are inflated and added with
            // the shared item layout params, so repeated updates do not stack views.
            if (i < childContainer.getChildCount()) {
                item = childContainer.getChildAt(i);
                if (item == null) {
                    item = inflater.inflate(R.layout.weather_trend_view_item_up, null);
                }
            } else {
                item = inflater.inflate(R.layout.weather_trend_view_item_up, null);
                childContainer.addView(item, itemLayoutParams);
            }
            // The tag carries the index into dayList that itemClickListener reads to open the
            // right day.
            item.setTag(Integer.valueOf(i));
            item.setOnClickListener(itemClickListener);
            weekText = (TextView) item.findViewById(R.id.text_1);
            dateText = (TextView) item.findViewById(R.id.text_2);
            dayTempText = (TextView) item.findViewById(R.id.text_3);
            dayIcon = (ImageView) item.findViewById(R.id.imageView);
            tipText = (TextView) item.findViewById(R.id.tv_text);
            holidayText = (TextView) item.findViewById(R.id.tv_banjia);
            festivalText = (TextView) item.findViewById(R.id.festival_txt);
            nightTempText = (TextView) item.findViewById(R.id.text_4);
            nightIcon = (ImageView) item.findViewById(R.id.imageView_2);
            windDirText = (TextView) item.findViewById(R.id.tv_fengxiang);
            windLevelText = (TextView) item.findViewById(R.id.tv_fengli);
            day = dayList.get(i);

            // Yesterday's column uses the dimmer white_80 colour. All other columns are reset to
            // white, because reused views may still carry the dimmed colour from an earlier
            // update.
            if (i == yestodayPos) {
                weekText.setTextColor(context.getResources().getColor(R.color.white_80));
                dateText.setTextColor(context.getResources().getColor(R.color.white_80));
                dayTempText.setTextColor(context.getResources().getColor(R.color.white_80));
                nightTempText.setTextColor(context.getResources().getColor(R.color.white_80));
                windDirText.setTextColor(context.getResources().getColor(R.color.white_80));
                windLevelText.setTextColor(context.getResources().getColor(R.color.white_80));
                festivalText.setTextColor(context.getResources().getColor(R.color.white_80));
            } else {
                weekText.setTextColor(context.getResources().getColor(R.color.white));
                dateText.setTextColor(context.getResources().getColor(R.color.white));
                dayTempText.setTextColor(context.getResources().getColor(R.color.white));
                nightTempText.setTextColor(context.getResources().getColor(R.color.white));
                windDirText.setTextColor(context.getResources().getColor(R.color.white));
                windLevelText.setTextColor(context.getResources().getColor(R.color.white));
                festivalText.setTextColor(context.getResources().getColor(R.color.white));
            }


            // When today was not found, both positions are -1, so every item shows its weekday
            // name.
            if (i == yestodayPos) {
                weekText.setText(R.string.yesterday);
            } else if (i == todayPos) {
                weekText.setText(R.string.today);
            } else {
                weekText.setText(getWeekName(day.date));
            }

            dateText.setText(formatDate(dayList.get(i).date));
            // The year, month and day go to the festival lookup and the holiday flag lookup; an
            // unparseable date yields zeros.
            int[] sDate = parseDateParts(day.date);
            festivalText.setText(FestivalUtils.getFestivalName(ApplicationManager.appContext, sDate[0], sDate[1], sDate[2]));
            SettingsManager prefs = SettingsManager.getInstance(context);
            String fstId = prefs.getFestivalId();
            int flag = FestivalManager.getHolidayFlag(context, sDate[0], sDate[1], sDate[2], fstId);
            switch (flag) {
                case 1://加班
                    holidayText.setVisibility(View.VISIBLE);
                    holidayText.setText(R.string.jia_ban);
                    holidayText.setTextColor(context.getResources().getColor(R.color.environment_moderate));
                    break;
                case 0://放假
                    holidayText.setVisibility(View.VISIBLE);
                    holidayText.setTextColor(context.getResources().getColor(R.color.environment_lightly));
                    holidayText.setText(R.string.fang_jia);
                    break;
                case -1://普通
                    holidayText.setVisibility(View.GONE);
                    break;
                default:
                    holidayText.setVisibility(View.GONE);
                    break;
            }
            int code = WeatherUtils.getWeatherIconIndex(day.dayCode, day.dayType, true);
            dayIcon.setImageResource(WeatherUtils.weatherIcons[code]);

            // Type text longer than 5 characters is cut to its first 4 characters plus an
            // ellipsis, so a 6-character text shows as 5.
            String temp = day.dayType;
            if (temp.length() > 5) {
                temp = temp.substring(0, 4) + "…";
            }
            dayTempText.setText(temp);
            String nightType = day.nightType;
            if (nightType.length() > 5) {
                nightType = nightType.substring(0, 4) + "…";
            }
            nightTempText.setText(nightType);
            code = WeatherUtils.getWeatherIconIndex(day.nightCode, day.nightType, false);
            nightIcon.setImageResource(WeatherUtils.weatherIcons[code]);

            if (!TextUtils.isEmpty(day.tip)) {
                tipText.setVisibility(View.VISIBLE);
                setTipText(tipText, day.tip);
            } else {
                if (hasTips) {
                    tipText.setVisibility(View.INVISIBLE);
                } else {
                    tipText.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(day.dayWindLevel)) {
                windLevelText.setText(day.dayWindLevel);
            } else {
                windLevelText.setText("--");
            }
            if (!TextUtils.isEmpty(day.dayWind)) {
                // This one wind-direction value is replaced by a different display wording; any
                // other value is shown as given.
                if (day.dayWind.equals("无持续风向")) {
                    windDirText.setText("风向不定");
                } else {
                    windDirText.setText(day.dayWind);
                }
            } else {
                windDirText.setText("--");
            }


            TemperaturePoint tp = new TemperaturePoint();
            int t;

            // A high or low that is missing or not an integer is stored as 1000 in the point given
            // to the curve.
            String str = ViewUtils.safeString(day.high);
            try {
                t = Integer.valueOf(str);
                tp.high = t;
            } catch (Exception e) {
                tp.high = 1000;
            }

            str = ViewUtils.safeString(day.low);
            try {
                t = Integer.valueOf(str);
                tp.low = t;
            } catch (Exception e) {
                tp.low = 1000;
            }
            points.add(tp);
        }
        // Surplus children from a longer earlier update are removed from the end. Index 0 is never
        // removed by this loop.
        int count = childContainer.getChildCount();
        if (count > childCount) {
            for (int i = count - 1; i >= childCount; i--) {
                if (i < childContainer.getChildCount() && i > 0) {
                    childContainer.removeViewAt(i);
                }
            }
        }

        if (hasTips) {
            ((RelativeLayout.LayoutParams) temperatureView.getLayoutParams()).setMargins(0, ViewUtils.dip2px(context, 155.0F), 0, 0);
        } else {
            ((RelativeLayout.LayoutParams) temperatureView.getLayoutParams()).setMargins(0, ViewUtils.dip2px(context, 128.0F), 0, 0);
        }
        // The curve gets one point per item, today's index for highlighting, a width equal to the
        // item count times itemWidth, and a fixed 185dp height.
        temperatureView.setData(points, todayPos, points.size() * itemWidth, ViewUtils.dip2px(context, 185.0F));
    }

    /**
     * Rebuilds the date as "y-M-d" and parses it with a yyyy-MM-dd pattern, then maps
     * Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday) to a weekday label. Any parse
     * failure returns "".
     */
    private String getWeekName(String dateStr) {
        String week = "一";
        try {
            int _date = Integer.parseInt(dateStr);
            int year = _date / 10000;
            _date = _date - year * 10000;
            int month = _date / 100;
            int day = _date - month * 100;
            StringBuilder dateSb = new StringBuilder();
            dateSb.append(year).append("-").append(month).append("-").append(day);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = (Date) format.parse(dateSb.toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case 2:
                    week = "周一";
                    break;
                case 3:
                    week = "周二";
                    break;
                case 4:
                    week = "周三";
                    break;
                case 5:
                    week = "周四";
                    break;
                case 6:
                    week = "周五";
                    break;
                case 7:
                    week = "周六";
                    break;
                case 1:
                    week = "周日";
                    break;
            }
        } catch (Throwable e) {
            return "";
        }
        return week;
    }

    /**
     * Uses the same arithmetic as formatDate but returns year, month and day. Empty or non-numeric
     * input leaves {0, 0, 0}.
     */
    private int[] parseDateParts(String sdate) {
        int[] result = new int[3];
        try {
            if (!TextUtils.isEmpty(sdate)) {
                int _date = Integer.parseInt(sdate);
                result[0] = _date / 10000;
                _date = _date - result[0] * 10000;
                result[1] = _date / 100;
                result[2] = _date - result[1] * 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    // 显示某天的白天/夜间天气情况
    private void showDayDetail(int position) {
        // Positions past the end of dayList are ignored, so a stale tag after a shorter update
        // opens nothing.
        if (position < dayList.size()) {
            OneDayDetailDialog dlg = new OneDayDetailDialog(context);
            DailyWeather day = dayList.get(position);
            dlg.setData(day, day.dayInfo, day.nightInfo, dayList.get(position).extraInfo);
            dlg.show();
        }
    }

    // 返回系统时间对应的array的index序号
    private int findTodayIndex(ArrayList<DailyWeather> array) {
        // Calendar.MONTH is zero-based, hence the +1. The key is the year followed by the
        // two-digit month and day, compared as a string against each date after
        // ViewUtils.safeString. The first match wins, and -1 means no match.
        String today = null;
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        today = year + ViewUtils.formatTwoDigits(month) + ViewUtils.formatTwoDigits(day);
        int pos = -1;
        int fdays = array.size();
        for (int i = 0; i < fdays; i++) {
            if (ViewUtils.safeString(array.get(i).date).equals(today)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * The code selects both the badge text and its background through WeatherUtils.
     */
    private void setTipText(TextView tv, String code) {
        tv.setText(WeatherUtils.getAqiLevelText(context, code));
        tv.setBackgroundResource(WeatherUtils.getAqiLevelBg(code));
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            // Item views with id item_layout_up open the day stored in their tag. The whole-strip
            // layout opens day 0 when any days are loaded.
            switch (id) {
                case R.id.item_layout_up:
                    int pos = ((Integer) v.getTag()).intValue();
                    showDayDetail(pos);
                    break;
                case R.id.layout:
                    if (dayList.size() > 0) {
                        showDayDetail(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
