/*
 * Shows a horizontal strip of daily air-quality cells built from a list of WeatherDayBean. The
 * constructor inflates the layout and runs initViews, which sets up the horizontal RecyclerView
 * and loads the level names. setDays picks up to seven days, starting one day before today when
 * today is present. It then drops trailing days that have no aqi and gives the list to the inner
 * adapter. The adapter labels each cell with a weekday or a today/yesterday/tomorrow word, a MM/DD
 * date, an AQI level badge and a rest/work badge from HolidayManager. checkAdExposure reports how
 * much of the content layout is on screen.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.WeatherRecyclerView;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description 空气质量Day数据
 */
public class EnvironmentDaysView {
    private WeatherRecyclerView recyclerView;
    private Context context;
    private EnvironmentDaysAdapter adapter;
    private ETADLayout contentLayout;
    /**
     * Replaced in initViews by a string resource array; DayViewHolder.bind indexes it by AQI
     * level, so levels 0 to 5 must each have an entry.
     */
    private String[] levelNames = new String[6];
    /**
     * This list is the one the adapter holds through setItems, so setDays clears and refills this
     * same instance rather than creating a new one.
     */
    private ArrayList<WeatherDayBean> days = new ArrayList<>();
    private View rootView;
    public EnvironmentDaysView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_environment_days, null);
        initViews(rootView);
    }

    /**
     * 将日期格式化为友好的星期显示
     */
    private String formatWeekday(String dateStr) {
        // Dates arrive as a yyyyMMdd integer string; the digit arithmetic below splits it, e.g.
        // 12345678 gives 1234, then (12345678 - 12340000) / 100 = 56, then 78.
        if (TextUtils.isEmpty(dateStr))
            return "";

        try {
            int year = Integer.parseInt(dateStr) / 10000;
            int month = (Integer.parseInt(dateStr) - year * 10000) / 100;
            int day = Integer.parseInt(dateStr) - year * 10000 - month * 100;
            String date = year + "-" + month + "-" + day;

            // 获取星期
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = formatter.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(currentDate);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the default branch
            // covers 7.
            int dayForWeek = c.get(Calendar.DAY_OF_WEEK);
            String chinese;
            switch (dayForWeek) {
                case 1:
                    chinese = "周日";
                    break;
                case 2:
                    chinese = "周一";
                    break;
                case 3:
                    chinese = "周二";
                    break;
                case 4:
                    chinese = "周三";
                    break;
                case 5:
                    chinese = "周四";
                    break;
                case 6:
                    chinese = "周五";
                    break;
                default:
                    chinese = "周六";
            }

            return chinese;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 将日期格式化为 MM/DD 格式
     */
    private String formatMonthDay(String dateStr) {
        if (TextUtils.isEmpty(dateStr))
            return "";

        try {
            int date = Integer.parseInt(dateStr);
            Calendar c = Calendar.getInstance();
            int year = Integer.parseInt(dateStr) / 10000;
            int month = (date - year * 10000) / 100;
            int day = date - year * 10000 - month * 100;
            // Only NumberFormatException is caught here; the month and day are padded to two
            // digits by ViewUtils.formatTwoDigits.
            return ViewUtils.formatTwoDigits(month) + "/" + ViewUtils.formatTwoDigits(day);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private void initViews(View rootView) {
        recyclerView = (WeatherRecyclerView) rootView.findViewById(R.id.lv_days_environment);
        contentLayout = (ETADLayout) rootView.findViewById(R.id.ll_content);
        // Configures the content layout for the exposure reporting done later in checkAdExposure.
        contentLayout.setAdInfoWithTypes(-1012, 13, 0, "view", "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Over-scroll glow is turned off only when AppConfig.sdkInt is at least 9.
        if (AppConfig.sdkInt >= 9) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        levelNames = context.getResources().getStringArray(R.array.time_line_weather_enviroment_level);
    }

    /**
     * 找到今天的索引
     */
    private int findTodayIndex(ArrayList<WeatherDayBean> days) {
        int index = -1;
        if (days != null && days.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            // Builds today's key as year plus two-digit month and day; Calendar.MONTH is
            // zero-based, hence the +1. Each bean date goes through ViewUtils.formatDateString
            // before comparison, and the first match wins. A null list, an empty list or no match
            // gives -1.
            String today = calendar.get(Calendar.YEAR) + ViewUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1)
                    + ViewUtils.formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
            int size = days.size();
            for (int i = 0; i < size; i++) {
                if (ViewUtils.formatDateString(days.get(i).date).equals(today)) {
                    return i;
                }

            }
        }
        return index;
    }

    private int getItemWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each cell's minimum width is one fifth of the screen width, so about five cells fit
        // across before scrolling.
        return dm.widthPixels / 5;
    }

    public void setDays(ArrayList<WeatherDayBean> data) {
        //数据为空
        if (data == null) {
            contentLayout.setVisibility(View.GONE);
            return;
        }
        if(data.size() <= 0){
            contentLayout.setVisibility(View.GONE);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        //查找今天的索引位置
        int todayIndex = findTodayIndex(data);

        boolean isAllTodayEmpty = true;
        //今天索引未找到
        if (todayIndex == -1) {
            days.clear();
            try {
                if (data.size() >= 7) {
                    days.addAll(data.subList(0, 7));
                } else {
                    days.addAll(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            days.clear();
            // The window starts one day before today so yesterday stays visible, clamped at 0.
            // E.g. todayIndex 3 with 8 items gives start 2; 8 - 2 = 6 is below 7, so items 2 to 7
            // are taken.
            int start = todayIndex - 1;
            if (start < 0) {
                start = 0;
            }
            //从今天索引的前一个开始，取7个数据
            try {
                if (data.size() - start >= 7) {
                    days.addAll(data.subList(start, start + 7));
                } else {
                    days.addAll(data.subList(start, data.size()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Trims only from the end: days with an empty aqi are removed until the first day that has
        // a value. Empty days earlier in the list are kept. If every aqi is empty the list ends up
        // empty and the layout is hidden below.
        for (int i = days.size() - 1; i >= 0; i--) {
            WeatherDayBean day = days.get(i);
            if (!TextUtils.isEmpty(day.aqi)) {
                isAllTodayEmpty = false;
                break;
            } else {
                days.remove(i);
            }
        }
        // The adapter is created on the first non-empty call; later calls reuse it and redraw
        // every item.
        if (adapter == null) {
            adapter = new EnvironmentDaysAdapter(context);
            adapter.setItems(days);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(days);
            adapter.notifyDataSetChanged();
        }
        // This final check overrides the VISIBLE set earlier, so a window whose days all lack aqi
        // is hidden.
        if (!isAllTodayEmpty) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 检查内容区域的曝光
     */
    public void checkAdExposure() {
        // The top bound is the status bar height plus 44dp; together with AppConfig.screenHeight
        // it frames the visible band passed to the exposure check.
        int top = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44.0F);
        ETADExposureUtil.reportExposure(contentLayout, top, AppConfig.screenHeight);
    }

    /**
     * Returns {year, month, day} split the same way as the format helpers. An empty or unparsable
     * string leaves all three at 0.
     */
    private int[] parseDate(String strDate) {
        int[] date = new int[3];
        try {
            if (!TextUtils.isEmpty(strDate)) {
                int where = Integer.parseInt(strDate);
                date[0] = where / 10000;
                date[1] = (where - date[0] * 10000) / 100;
                date[2] = where - date[0] * 10000 - date[1] * 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public View getView() {
        return rootView;
    }

    public class EnvironmentDaysAdapter extends RecyclerView.Adapter<EnvironmentDaysAdapter.DayViewHolder> {
        Context context;
        private ArrayList<WeatherDayBean> items;
        /**
         * Recomputed by setItems against the trimmed list, so it matches adapter positions rather
         * than indexes in the raw data.
         */
        private int todayPosition = -1;

        public EnvironmentDaysAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Safe only because setItems always runs before the adapter is attached in setDays.
            return items.size();
        }

        @Override
        public EnvironmentDaysAdapter.DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root layout params are not applied; the minimum
            // width keeps cells at a fifth of the screen.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_environment_days, null);
            view.setMinimumWidth(getItemWidth());
            return new EnvironmentDaysAdapter.DayViewHolder(view);
        }

        private void setItems(ArrayList<WeatherDayBean> days) {
            this.items = days;
            todayPosition = findTodayIndex(days);
        }

        @Override
        public void onBindViewHolder(EnvironmentDaysAdapter.DayViewHolder holder, int position) {
            WeatherDayBean item = items.get(position);

            String week = formatWeekday(item.date);
            if (TextUtils.isEmpty(week))
                week = "--";
            else {
                // Relative words replace the weekday for the cell at todayPosition and its direct
                // neighbours, with bounds checks on the neighbour index. They apply only when a
                // weekday could be computed at all.
                if (position == todayPosition) {
                    week = "今天";
                } else if (position == (todayPosition - 1) && todayPosition - 1 >= 0) {
                    week = "昨天";
                } else if (position == (todayPosition + 1) && todayPosition + 1 < items.size()) {
                    week = "明天";
                }
            }

            // 日期
            String date = formatMonthDay(item.date);
            if (TextUtils.isEmpty(date))
                date = "--";


            // 空气质量
            holder.bind(week, date, ViewUtils.getAqiLevel(item.aqi), item.forecastAirUrl);
            int[] where = parseDate(item.date);
            // Holiday data is read from preferences on every bind. The returned type feeds
            // setBanjia, where -1 means a normal day, 0 a rest day and 1 a working day.
            CalendarPreferences pref = CalendarPreferences.getInstance(context);
            String holidayData = pref.getHolidayData();
            int banjia = HolidayManager.getHolidayType(context, where[0], where[1], where[2], holidayData);
            holder.setBanjia(banjia);
        }

        class DayViewHolder extends RecyclerView.ViewHolder {
            private TextView weekText;
            private TextView dateText;
            private TextView levelText;
            private TextView banjiaText;
            String tag = "";

            public DayViewHolder(View itemView) {
                super(itemView);
                weekText = itemView.findViewById(R.id.tv_week);
                dateText = itemView.findViewById(R.id.tv_date);
                levelText = itemView.findViewById(R.id.tv_level);
                banjiaText = itemView.findViewById(R.id.tv_banjia);
                // The listener receives both this holder and the outer adapter.
                itemView.setOnClickListener(new CityLinkClickListener(this, EnvironmentDaysAdapter.this));
            }

            /**
             * 设置空气质量等级
             */
            private void updateLevelStyle(int level) {
                // Levels 0 to 5 each show the badge with that level's colour passed for both
                // colour arguments. Any other value makes the badge INVISIBLE, so the cell keeps
                // its space.
                switch (level) {
                    case 0:
                        levelText.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(levelText, 2, context.getResources().getColor(R.color.environment_good), context.getResources().getColor(R.color.environment_good));
                        break;
                    case 1:
                        levelText.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(levelText, 2, context.getResources().getColor(R.color.environment_moderate), context.getResources().getColor(R.color.environment_moderate));
                        break;
                    case 2:
                        levelText.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(levelText, 2, context.getResources().getColor(R.color.environment_lightly), context.getResources().getColor(R.color.environment_lightly));
                        break;
                    case 3:
                        levelText.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(levelText, 2, context.getResources().getColor(R.color.environment_moderately), context.getResources().getColor(R.color.environment_moderately));
                        break;
                    case 4:
                        levelText.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(levelText, 2, context.getResources().getColor(R.color.environment_heavily), context.getResources().getColor(R.color.environment_heavily));
                        break;
                    case 5:
                        levelText.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(levelText, 2, context.getResources().getColor(R.color.environment_severely), context.getResources().getColor(R.color.environment_severely));
                        break;
                    default:
                        levelText.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            public void bind(String weekStr, String dateStr, int levelVal, String tag) {
                weekText.setText(weekStr);
                dateText.setText(dateStr);
                // Levels of 6 or more skip the name lookup and keep the recycled text, but
                // updateLevelStyle then hides the badge anyway.
                if (levelVal < 6) {
                    levelText.setText(levelNames[levelVal]);
                }
                this.tag = tag;
                updateLevelStyle(levelVal);
            }

            public void setBanjia(int banjia) {
                // 判断当前日期是加班还是放假
                switch (banjia) {
                    case -1://正常日期
                        banjiaText.setVisibility(View.GONE);
                        break;
                    case 0://休
                        banjiaText.setVisibility(View.VISIBLE);
                        banjiaText.setTextColor(context.getResources().getColor(R.color.environment_lightly));
                        banjiaText.setText(R.string.fang_jia);
                        break;
                    case 1://班
                        banjiaText.setVisibility(View.VISIBLE);
                        banjiaText.setText(R.string.jia_ban);
                        banjiaText.setTextColor(context.getResources().getColor(R.color.environment_moderate));
                        break;
                    default:
                        banjiaText.setVisibility(View.GONE);
                }
            }
        }
    }
}
