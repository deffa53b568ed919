/*
 * Builds a date text line above three wheels (year, month, day) and keeps the picked date in the
 * year, month, day and isSolar fields. showDate is the single place that clamps a date, swaps the
 * month and day adapters for Gregorian or lunar mode and moves the wheels. The wheel listeners
 * receive this instance and act on the same fields. switchCalendar converts the current date and
 * hands it to showDate.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

/**
 * Birthday/festival date wheels that a page embeds (getContentView). With the switch shown, a tap
 * on the date line turns the pick between 公历 and 农历, converting the date. getValues reports
 * {calendar type (1 公历, 0 农历), year, month, day}.
 */
public class DatePickerDialog {
    /**
     * The year wheel's first item; item index equals year minus this value.
     */
    static final int startYear = 1900;
    private static final int END_YEAR = 2100;

    int year;
    int month;
    int day;
    boolean isSolar;
    /** While set, the next month change in 公历 keeps a 30th of February only back to the 29th. */
    boolean leapMonth;
    /**
     * Day count of the currently shown month, which also sets the length of the day wheel.
     */
    int lastDayCount;
    final String[] lunarMonths = CnNongLiManager.lunarMonth;
    /**
     * Lunar day names cut to 30 or 29 entries, used as the day wheel's items depending on the
     * month's length.
     */
    final String[] lunarDays30 = Arrays.copyOf(CnNongLiManager.lunarDate, 30);
    final String[] lunarDays29 = Arrays.copyOf(CnNongLiManager.lunarDate, 29);
    /**
     * Package-visible so the wheel listeners can read and move them.
     */
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    private final CnNongLiManager nongLiManager = new CnNongLiManager();
    private final LinearLayout contentView;
    private final TextView dateText;
    private final boolean showSwitch;

    public DatePickerDialog(Context context, boolean isSolar, boolean showSwitch, boolean leapMonth, boolean cyclicYear,
                            int year, int month, int day) {
        this.isSolar = isSolar;
        this.showSwitch = showSwitch;
        this.leapMonth = leapMonth;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        dateText = new TextView(context);
        dateText.setGravity(Gravity.CENTER);
        dateText.setTextSize(16);
        contentView.addView(dateText);
        // Without the switch the date line is only a label and the calendar type stays as given.
        if (showSwitch) {
            dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchCalendar();
                }
            });
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            // Width 0 with weight 1 gives the three wheels equal shares of the row.
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        contentView.addView(wheels);
        yearWheel.setCyclic(cyclicYear);
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, END_YEAR, "%d"));
        yearWheel.addChangingListener(new YearWheelListener(this));
        monthWheel.addChangingListener(new MonthWheelListener(this));
        dayWheel.addChangingListener(new DayWheelListener(this));
        showDate(isSolar, year, month, day);
    }

    public View getContentView() {
        return contentView;
    }

    /** Puts the wheels on the festival's date and calendar type; without a year the current year is shown. */
    public void setFestival(EcalendarTableDataFestivalBean festival) {
        // A year of 0 or less means the festival has none, so the current year is used; month and
        // date below 1 are raised to 1.
        int y = festival.year > 0 ? festival.year : Calendar.getInstance().get(Calendar.YEAR);
        // isNormal 1 selects the Gregorian calendar; any other value selects the lunar one.
        showDate(festival.isNormal == 1, y, Math.max(festival.month, 1), Math.max(festival.date, 1));
    }

    public int[] getValues() {
        // Example: lunar 2024, month 8, day 15 gives {0, 2024, 8, 15}.
        return new int[]{isSolar ? 1 : 0, year, month, day};
    }

    /** Days of the month: Gregorian, or 29/30 for a lunar month. */
    int daysInMonth(boolean solar, int year, int month) {
        return solar ? nongLiManager.getGongliOneMonthDays(year, month) : nongLiManager.monthDays(year, month);
    }

    void refreshDisplay() {
        // Month and day are 1-based, so the lunar names are looked up at month - 1 and day - 1.
        String text = isSolar
                ? year + "-" + month + "-" + day
                : year + " " + lunarMonths[month - 1] + CnNongLiManager.lunarDate[day - 1];
        dateText.setText(showSwitch ? (isSolar ? "公历 " : "农历 ") + text : text);
    }

    private void switchCalendar() {
        // The converted date comes back as a long array of year, month and day.
        long[] converted = isSolar
                ? nongLiManager.calGongliToNongli(year, month, day)
                : nongLiManager.nongliToGongli(year, month, day, false);
        showDate(!isSolar, (int) converted[0], (int) converted[1], (int) converted[2]);
    }

    private void showDate(boolean solar, int y, int m, int d) {
        isSolar = solar;
        // The year is clamped to the wheel's range; 1850 becomes 1900.
        year = Math.min(Math.max(y, startYear), END_YEAR);
        month = m;
        lastDayCount = daysInMonth(solar, year, month);
        // A day past the month's end is pulled back, so the 31st in a 30-day month becomes the
        // 30th.
        day = Math.min(d, lastDayCount);
        if (solar) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            dayWheel.setAdapter(new NumericWheelAdapter(1, lastDayCount, "%02d"));
        } else {
            monthWheel.setAdapter(new ArrayWheelAdapter<>(lunarMonths, 4));
            dayWheel.setAdapter(new ArrayWheelAdapter<>(lastDayCount == 30 ? lunarDays30 : lunarDays29, 4));
        }
        // Month and day wheels wrap around in both calendars; only the year wheel's wrapping is
        // set by the constructor.
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        // The date is copied before the wheels are moved and written back afterwards, so any
        // change made to these fields while the wheels move is replaced by the requested date.
        int targetYear = year;
        int targetMonth = month;
        int targetDay = day;
        // Example: 2024 selects item 124 of the year wheel.
        yearWheel.setCurrentItem(targetYear - startYear);
        monthWheel.setCurrentItem(targetMonth - 1);
        dayWheel.setCurrentItem(targetDay - 1);
        year = targetYear;
        month = targetMonth;
        day = targetDay;
        refreshDisplay();
    }
}
