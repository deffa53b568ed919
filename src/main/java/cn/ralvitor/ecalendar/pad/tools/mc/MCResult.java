/*
 * Displays a month calendar in which each day is tagged with its place in a repeating cycle, and
 * counts the days to the next cycle. onCreate loads resources and calls initViews. initViews reads
 * today's date, sizes the pager to the month's week rows, loads the saved cycle config and fills
 * three MCMonthView pages. buildDayList turns the cycle start date, cycleLength and periodLength
 * into mcType and mcDay through PeriodAlarmHelper's table. loadCurrentMonth, loadPreviousMonth and
 * loadNextMonth fill the pages and post handler messages. loadData must set cycleLength before any
 * day math, since every position is taken modulo it.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.McBgView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MCResult extends EFragmentActivity {
    Activity activity;
    /**
     * Today's date with a 1-based month; each field holds -1 until initToday runs.
     */
    int todayYear = -1;
    int todayMonth = -1;
    int todayDay = -1;
    int selectedYear = -1;
    int selectedMonth = -1;
    Handler handler = new MCResultHandler(this);
    private Animation loadAni = new MCResultHeightAnimation(this);
    private MyFlowViewHorizontal.FlipListener myFlowViewHorizontalListener = new MCResultSelectionListener(this);
    McBgView mcBgView;
    private TextView tvToday;
    ImageView iv_pre;
    ImageView iv_next;
    TextView tv_now;
    TextView tv_now_date;
    TextView tv_next;
    TextView tv_date;
    ETIconButtonTextView button_back;
    ImageView iv_today;
    /**
     * Width of one day cell: the screen width minus 24dp, divided among seven columns.
     */
    private int cellSize;
    MyFlowViewHorizontal myFlowViewHorizontal;
    TextView btn_change_date;
    String[] mc_time;
    /**
     * Pager height in pixels, equal to the week row count times cellSize.
     */
    int flowHeight;
    /**
     * Cycle and period lengths in days, parsed from the mc_a and mc_b arrays at the saved indices.
     */
    int cycleLength;
    private int periodLength;
    /**
     * Start date of the reference cycle, with a 1-based month. Every day position is counted from
     * it.
     */
    private int cycleYear;
    private int cycleMonth;
    private int cycleDay;
    private String[] cycleA;
    private String[] periodB;
    private AppSettings mySharedPreferencesMgr;
    private CalendarDayBuilder calendarDayBuilder;
    /**
     * Start height and signed change in pixels for loadAni. Going from 5 to 6 rows at cellSize 100
     * gives 500 and 100.
     */
    int animStartHeight;
    int animHeightDelta;

    /**
     * Takes today's distance from the cycle start modulo cycleLength, moves it into
     * 0..cycleLength-1, and returns what is left of the cycle. The result therefore runs
     * 1..cycleLength and is cycleLength, not 0, on a start day. With cycleLength 28, 30 days after
     * the start gives 28-2=26; 3 days before it gives -3, shifted to 25, so the result is 3.
     */
    public int daysUntilNextCycle() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(cycleYear, cycleMonth - 1, cycleDay);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(todayYear, todayMonth - 1, todayDay);
        int index = daysBetween(calendar1, calendar2) % cycleLength;
        if (index < 0) {
            index += cycleLength;
        }

        return cycleLength - index;
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK reloads. The config is read again and the centre
        // page returns to today's month, not to the month being viewed.
        if (resultCode == RESULT_OK && requestCode == 100) {
            loadData();
            loadCurrentMonth(todayYear, todayMonth);
            handler.sendEmptyMessage(1000);
            handler.sendEmptyMessage(1001);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mc_result);
        activity = this;
        // These must be set before initViews, which uses the settings store, both arrays and the
        // day builder through loadData and buildDayList.
        this.calendarDayBuilder = new CalendarDayBuilder();
        this.mySharedPreferencesMgr = AppSettings.getInstance(this.activity.getApplicationContext());
        this.cycleA = getResources().getStringArray(R.array.mc_a);
        this.periodB = getResources().getStringArray(R.array.mc_b);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap caches of the three pages are cleared only when the pager reports it is full.
        if (this.myFlowViewHorizontal.isFull()) {
            ((MCMonthView) this.myFlowViewHorizontal.getNowSelectView()).clearBitmapCache();
            ((MCMonthView) this.myFlowViewHorizontal.getNextView()).clearBitmapCache();
            ((MCMonthView) this.myFlowViewHorizontal.getPreView()).clearBitmapCache();
        }
        // A screen launched from home logs a return event with its launch extras. A missing pos is
        // sent as an empty string, and md defaults to 1.
        if (this.getIntent().getBooleanExtra("isFromHome", false)) {
            int md = this.getIntent().getIntExtra("md", 1);
            int cId = this.getIntent().getIntExtra("c_id", -1);
            String pos = this.getIntent().getStringExtra("pos");
            StatisticsUtil.logEvent("return", cId, md, 0, TextUtils.isEmpty(pos) ? "" : pos, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("page_view", -1521L, 2, 0, "", "");
    }

    private View.OnClickListener createClickListener() {
        return new MCResultClickListener(this);
    }

    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void loadData() {
        Calendar calendar = Calendar.getInstance();
        // The defaults are array indices, the default values minus the minimums. This matches the
        // index form SaveClickListener stores under "cycle" and "period".
        int empty1 = PeriodAlarmHelper.defaultCycle - PeriodAlarmHelper.minCycle;
        int empty2 = PeriodAlarmHelper.defaultPeriod - PeriodAlarmHelper.minPeriod;
        String json = this.mySharedPreferencesMgr.getPeriodConfig();
        // With no stored config the calendar keeps today, so the cycle is taken to start today. A
        // stored object that lacks a key yields 0 from optInt or optLong, meaning index 0 or an
        // epoch start date. On a parse error, the defaults and today remain.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                empty1 = object.optInt("cycle");
                empty2 = object.optInt("period");
                calendar.setTimeInMillis(object.optLong("lastDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The indices select entries of mc_a and mc_b, which must hold integer text. An index
        // outside either array throws.
        cycleLength = Integer.parseInt(cycleA[empty1]);
        periodLength = Integer.parseInt(periodB[empty2]);
        cycleYear = calendar.get(Calendar.YEAR);
        cycleMonth = calendar.get(Calendar.MONTH) + 1;
        cycleDay = calendar.get(Calendar.DAY_OF_MONTH);
    }
    private void initViews() {
        mc_time = getResources().getStringArray(R.array.mc_time);
        applyWindowStyle((LinearLayout) findViewById(R.id.root_layout));
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(createClickListener());
        iv_today = findViewById(R.id.iv_today);
        iv_today.setOnClickListener(createClickListener());
        tvToday = findViewById(R.id.tv_title);
        iv_pre = findViewById(R.id.iv_pre);
        iv_next = findViewById(R.id.iv_next);
        iv_pre.setOnClickListener(createClickListener());
        iv_next.setOnClickListener(createClickListener());
        tv_date = findViewById(R.id.text_date);
        mcBgView = findViewById(R.id.mcBgView);
        tv_now = findViewById(R.id.tv_now);
        tv_now_date = findViewById(R.id.tv_now_date);
        tv_next = findViewById(R.id.tv_next);
        btn_change_date = findViewById(R.id.btn_change_date);
        btn_change_date.setOnClickListener(createClickListener());
        myFlowViewHorizontal = findViewById(R.id.myFlowView);
        myFlowViewHorizontal.setMyFlowViewHorizontalListener(myFlowViewHorizontalListener);
        myFlowViewHorizontal.setIsUseAnimationWhenScroll(false);
        initToday();
        // Leaves 24dp of horizontal margin and splits the rest into seven equal, integer-truncated
        // columns.
        cellSize = (AppConfig.screenWidth - ViewUtils.dip2px(this, 24.0F)) / 7;
        flowHeight = getWeekCount(todayYear, todayMonth) * cellSize;
        myFlowViewHorizontal.getLayoutParams().height = flowHeight;
        // loadData has to run before initMonthViews: while cycleLength is still 0, the modulo in
        // buildDayList would throw ArithmeticException.
        loadData();
        initMonthViews();
        ViewUtils.applyTheme(button_back, this);
        ViewUtils.applyTheme(btn_change_date, this);
        ViewUtils.applyTheme(tvToday, this);
    }

    private void initMonthViews() {
        MCMonthView mcMonthView1 = new MCMonthView(this.activity);
        MCMonthView mcMonthView2 = new MCMonthView(this.activity);
        MCMonthView mcMonthView3 = new MCMonthView(this.activity);
        this.myFlowViewHorizontal.initViews(mcMonthView1, mcMonthView2, mcMonthView3);
        loadCurrentMonth(todayYear, todayMonth);
        handler.sendEmptyMessage(1000);
        handler.sendEmptyMessage(1001);
    }

    /**
     * Records the month as selected, fills the centre page and posts message 2000 after 300 ms. An
     * empty or null list triggers one rebuild, whose result is passed on as is.
     */
    final void loadCurrentMonth(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
        MCMonthView mcMonthView1 = (MCMonthView) myFlowViewHorizontal.getNowSelectView();
        ArrayList<CalendarDay> days = buildDayList(year, month);
        mcMonthView1.setData(days == null || days.size() <= 0 ? buildDayList(year, month) : days, 0);
        handler.sendEmptyMessageDelayed(2000, 300);
    }

    /**
     * Starting from day 1 keeps the step to exactly one month back; month 1 rolls to month 12 of
     * the previous year.
     */
    final void loadPreviousMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.MONTH, -1);
        MCMonthView mcMonthView2 = (MCMonthView) myFlowViewHorizontal.getPreView();
        ArrayList<CalendarDay> days = buildDayList(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        mcMonthView2.setData(days == null || days.size() <= 0 ? buildDayList(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1) : days, 0);
    }

    /**
     * Works like loadPreviousMonth but one month forward, filling the pager's next page; month 12
     * rolls over to month 1.
     */
    final void loadNextMonth(int year, int month) {
        Calendar temp = Calendar.getInstance();
        temp.set(year, month - 1, 1);
        temp.add(Calendar.MONTH, 1);
        MCMonthView mcMonthView3 = (MCMonthView) myFlowViewHorizontal.getNextView();
        ArrayList<CalendarDay> days = buildDayList(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH) + 1);
        mcMonthView3.setData(days == null || days.size() <= 0 ? buildDayList(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH) + 1) : days, 0);
    }

    // Builds the month grid, padded to full weeks with days of the neighbouring months,
    // and marks every day with its position in the cycle.
    private ArrayList<CalendarDay> buildDayList(int year, int month) {
        ArrayList<CalendarDay> days = new ArrayList<>();
        days.clear();
        Calendar startDate = Calendar.getInstance();
        startDate.set(cycleYear, cycleMonth - 1, cycleDay);
        Calendar rowDate = Calendar.getInstance();
        rowDate.set(year, month - 1, 1);
        // Finds the position of the 1st in the cycle: days since the start modulo cycleLength,
        // shifted into range for dates before the start. With cycleLength 28, -30 gives -2 and
        // then 26.
        int diff = daysBetween(startDate, rowDate);
        int day = diff % cycleLength;
        if (day < 0) {
            day += cycleLength;
        }
        int preDay = day;

        // Each row is one cycle position. Column 0 is mcType, and column 1 supplies mcDay for
        // non-zero types other than 2.
        int[][] cycleTable = PeriodAlarmHelper.buildPeriodArray(this.cycleLength, this.periodLength);

        ArrayList<CalendarDay> nowDays = this.calendarDayBuilder.buildMonthDaysWithEvents(this.activity, year,
                month, false, false);
        int listSize = nowDays.size();
        for (int i = 0; i < listSize; i++) {
            // Wraps to position 0 after the last one, so months longer than the cycle stay within
            // the table.
            if (day >= cycleLength) {
                day -= cycleLength;
            }
            CalendarDay dayData = nowDays.get(i);
            dayData.mcType = cycleTable[day][0];
            // Type 2 shows the 1-based position. Type 0 counts from cycleLength-9 once past it,
            // and from periodLength otherwise. With cycleLength 28 and periodLength 5, position 22
            // gives 23-19=4 and position 10 gives 11-5=6.
            if (dayData.mcType == 2) {
                dayData.mcDay = day + 1;
            } else if (dayData.mcType != 0) {
                dayData.mcDay = cycleTable[day][1];
            } else {
                if (day + 1 > cycleLength - 9) {
                    dayData.mcDay = day + 1 - (cycleLength - 9);
                } else {
                    dayData.mcDay = day + 1 - periodLength;
                }
            }

            days.add(dayData);
            day++;
        }

        rowDate.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday, so weeks start on Sunday and preMonthCount-1 days of
        // the previous month are needed. A 1st that falls on Wednesday (4) adds 3 days.
        int preMonthCount = rowDate.get(Calendar.DAY_OF_WEEK);
        rowDate.add(Calendar.MONTH, -1);

        if (preMonthCount > 1) {
            nowDays = this.calendarDayBuilder.buildMonthDaysWithEvents(this.activity, rowDate.get(Calendar.YEAR),
                    rowDate.get(Calendar.MONTH) + 1, false, false);

            // Walks the previous month back from its last day, stepping preDay back and wrapping
            // below 0. Each day is inserted at the front, so the list stays in date order.
            for (int i = 1; i < preMonthCount; i++) {
                CalendarDay dayData = nowDays.get(nowDays.size() - i);
                preDay--;
                if (preDay < 0)
                    preDay += cycleLength;
                dayData.mcType = cycleTable[preDay][0];
                if (dayData.mcType == 2) {
                    dayData.mcDay = preDay + 1;
                } else if (dayData.mcType != 0) {
                    dayData.mcDay = cycleTable[preDay][1];
                } else {
                    if (preDay + 1 > cycleLength - 9) {
                        dayData.mcDay = preDay + 1 - (cycleLength - 9);
                    } else {
                        dayData.mcDay = preDay + 1 - periodLength;
                    }
                }

                days.add(0, dayData);
            }
        }

        rowDate.set(year, month - 1, 1);
        rowDate.add(Calendar.MONTH, 1);
        // The next month's days start from the cycle position of that month's 1st, computed
        // directly rather than carried on from the last day.
        int differ = daysBetween(startDate, rowDate);
        int differ0 = differ % cycleLength;
        if (differ0 < 0) {
            differ0 += cycleLength;
        }

        // Pads the grid to a whole number of weeks. A size already divisible by 7 gives 7, which
        // the range check skips. A 31-day month with 3 leading days has 34 cells, so 1 day is
        // added.
        int nextMonthCount = 7 - days.size() % 7;
        if (nextMonthCount > 0 && nextMonthCount < 7) {
            nowDays = this.calendarDayBuilder.buildMonthDaysWithEvents(this.activity, rowDate.get(Calendar.YEAR),
                    rowDate.get(Calendar.MONTH) + 1, false, false);
            for (int i = 0; i < nextMonthCount; i++) {
                CalendarDay dayData = nowDays.get(i);
                if (i != 0)
                    rowDate.add(Calendar.DATE, 1);

                if (differ0 >= cycleLength) {
                    differ0 -= cycleLength;
                }
                dayData.mcType = cycleTable[differ0][0];
                if (dayData.mcType == 2) {
                    dayData.mcDay = differ0 + 1;
                } else if (dayData.mcType != 0) {
                    dayData.mcDay = cycleTable[differ0][1];
                } else {
                    if (differ0 + 1 > cycleLength - 9) {
                        dayData.mcDay = differ0 + 1 - (cycleLength - 9);
                    } else {
                        dayData.mcDay = differ0 + 1 - periodLength;
                    }
                }

                days.add(dayData);
                differ0++;
            }
        }

        return days;
    }

    // Whole days from startDate to endDate; either span gets a half-day margin before truncation.
    public int daysBetween(Calendar startDate, Calendar endDate) {
        long offset = endDate.getTimeInMillis() - startDate.getTimeInMillis();
        if (offset < 0) {
            offset = startDate.getTimeInMillis() + 12 * 60 * 60 * 1000 - endDate.getTimeInMillis();
            return -(int) (offset / 86400000);
        } else {
            return (int) ((offset + 12 * 60 * 60 * 1000) / 86400000);
        }
    }

    /**
     * Repeats buildDayList's pass over the month itself and returns the first day matching year,
     * month and currentDay, with mcType and mcDay set. The days before it are tagged along the
     * way, and null is returned when no day matches.
     */
    final CalendarDay findDayInfo(int year, int month, int currentDay) {
        Calendar startDate = Calendar.getInstance();
        startDate.set(cycleYear, cycleMonth - 1, cycleDay);
        Calendar rowDate = Calendar.getInstance();
        rowDate.set(year, month - 1, 1);

        int diff = daysBetween(startDate, rowDate);
        int day = diff % cycleLength;
        if (day < 0) {
            day += cycleLength;
        }

        int[][] cycleTable = PeriodAlarmHelper.buildPeriodArray(this.cycleLength, this.periodLength);

        ArrayList<CalendarDay> nowDays = this.calendarDayBuilder.buildMonthDaysWithEvents(this.activity, year,
                month, false, false);
        int listSize = nowDays.size();
        for (int i = 0; i < listSize; i++) {
            if (day >= cycleLength) {
                day -= cycleLength;
            }

            CalendarDay dayData = nowDays.get(i);
            dayData.mcType = cycleTable[day][0];
            if (dayData.mcType == 2) {
                dayData.mcDay = day + 1;
            } else if (dayData.mcType != 0) {
                dayData.mcDay = cycleTable[day][1];
            } else {
                if (day + 1 > cycleLength - 9) {
                    dayData.mcDay = day + 1 - (cycleLength - 9);
                } else {
                    dayData.mcDay = day + 1 - periodLength;
                }
            }

            if (dayData.year == year && dayData.month == month
                    && dayData.day == currentDay) {
                return dayData;
            }

            day++;
        }

        return null;
    }

    /**
     * The target is the week row count times cellSize. The 200 ms animation runs only when that
     * differs from flowHeight, and flowHeight itself is not changed here.
     */
    final void animateToMonthHeight(int year, int month) {
        int j = getWeekCount(year, month);
        int k = cellSize * j;
        if (k != flowHeight) {
            animStartHeight = flowHeight;
            animHeightDelta = k - animStartHeight;
            loadAni.setDuration(200);
            this.myFlowViewHorizontal.startAnimation(loadAni);
        }
    }

    public int getWeekCount(int year, int month) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(year, month - 1, 1);
        // 7 and 5 are Calendar.DAY_OF_WEEK and Calendar.DATE. offset counts the blank cells before
        // the 1st, with Sunday as 0, and the total is rounded up to whole weeks. A 31-day month
        // starting on Saturday has 6+31=37 cells, so 6 rows; a 28-day month starting on Sunday
        // fits in 4.
        int offset = -1 + localCalendar.get(7);
        int dayCount = localCalendar.getActualMaximum(5);
        int total = offset + dayCount;
        int weeks = total / 7;
        return weeks + (total % 7 == 0 ? 0 : 1);
    }

    public void updateTodayButton(int year, int month, int day) {
        // Visibility 0 is View.VISIBLE. The today button appears for any date other than today and
        // hides on today, and each change is made only when the state differs.
        if ((todayYear != year) || (month != todayMonth) || (todayDay != day)) {
            if (iv_today.getVisibility() != 0) {
                iv_today.setVisibility(0);
            }
        } else if (iv_today.getVisibility() == 0) {
            iv_today.setVisibility(View.INVISIBLE);
        }
    }
}
