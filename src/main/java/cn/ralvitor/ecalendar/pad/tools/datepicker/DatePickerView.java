/*
 * Builds three wheels side by side and keeps the picked date in fields that the year, month and
 * day change listeners receive with this object. Those fields are package-private, so the
 * listeners can reach them. The constructor clamps the year and chooses numeric adapters for
 * Gregorian dates or name arrays for lunar ones. It then sets the start items and registers the
 * listeners last. getMonthArr and getMonthAndLeap share one condition that decides whether a lunar
 * year offers 13 entries. notifyDateChanged turns the state into numbers and a display string for
 * the DayPickerListener.
 */
package cn.ralvitor.ecalendar.pad.tools.datepicker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Arrays;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

/**
 * Embeddable year/month/day wheels (Gregorian, or lunar with 初一..三十 days and leap months).
 * Without a year (noYear) the year wheel is hidden and leap months are not offered; a repeating
 * date offers no leap month either. The remind and alarm flags do not change the wheels. Every
 * change is reported to the DayPickerListener with the leap flag of the picked lunar month.
 */
public class DatePickerView {

    public interface DayPickerListener {
        void onDatePicked(int year, int month, int day, boolean isGregorian, boolean noYear, int leapMonth);

        void onDateText(String text);
    }

    /**
     * A year's wheel index is year - startYear, so 2024 sits at index 124.
     */
    static int startYear = 1900;
    private static final int END_YEAR = 2100;

    int year;
    int month;
    int day;
    boolean isGregorian;
    /**
     * A value of 1 marks a leap lunar month (the text gets a 闰 prefix); it is forced to 0 for
     * Gregorian dates.
     */
    int leapMonthFlag;
    /**
     * Becomes 13 only for a lunar year whose names include its leap month.
     */
    int monthCount = 12;
    boolean firstMonthChange = true;
    /**
     * The lunar month's day count; 30 selects thirtyDays and any other value twentyNineDays.
     */
    int lastMonthDays;
    final boolean ignoreLeapMonth;
    final boolean showLeapMonth;
    final String[] thirtyDays = Arrays.copyOf(CnNongLiManager.lunarDate, 30);
    final String[] twentyNineDays = Arrays.copyOf(CnNongLiManager.lunarDate, 29);
    final CnNongLiManager nongLiManager = new CnNongLiManager();
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    private final boolean noYear;
    private final LinearLayout rootView;
    private DayPickerListener listener;

    public DatePickerView(Context context, boolean isGregorian, boolean remindEnabled, boolean noYear, boolean repeat,
                          int year, int month, int day, int leapMonth, boolean alarm) {
        this.isGregorian = isGregorian;
        this.noYear = noYear;
        this.ignoreLeapMonth = noYear;
        this.showLeapMonth = !repeat;
        // Only the year is clamped (1850 gives 1900, 2150 gives 2100); month and day are used as
        // given, with day - 1 as the wheel index.
        this.year = Math.min(Math.max(year, startYear), END_YEAR);
        this.month = month;
        this.day = day;
        this.leapMonthFlag = isGregorian ? 0 : leapMonth;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        yearWheel.setVisibility(noYear ? View.GONE : View.VISIBLE);

        yearWheel.setAdapter(new NumericWheelAdapter(startYear, END_YEAR, "%d"));
        yearWheel.setCurrentItem(this.year - startYear);
        if (isGregorian) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            dayWheel.setAdapter(new NumericWheelAdapter(1, ViewUtils.getDaysInMonth(true, this.year, month, 0), "%02d"));
            monthWheel.setCurrentItem(month - 1);
        } else {
            String[] names = getMonthArr(this.year);
            monthCount = names.length;
            monthWheel.setAdapter(new ArrayWheelAdapter<>(names, 4));
            // With 13 names the leap month shifts later indices, so LunarMonthUtil maps (year,
            // month, leap) to a position; with 12, month 8 is simply index 7.
            monthWheel.setCurrentItem(monthCount == 13 ? LunarMonthUtil.getLunarMonthIndex(this.year, month, leapMonthFlag) : month - 1);
            lastMonthDays = ViewUtils.getDaysInMonth(false, this.year, month, leapMonthFlag);
            dayWheel.setAdapter(new ArrayWheelAdapter<>(lastMonthDays == 30 ? thirtyDays : twentyNineDays, 4));
        }
        // Set only after the day adapter is chosen, since that adapter's length depends on the
        // year and month.
        dayWheel.setCurrentItem(day - 1);
        // Month and day wrap around; the year wheel stops at 1900 and 2100.
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        // Registered only once every wheel holds its adapter and start item.
        yearWheel.addChangingListener(new YearChangeListener(this));
        monthWheel.addChangingListener(new MonthChangeListener(this));
        dayWheel.addChangingListener(new DayChangeListener(this));
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        // A width of 0 with weight 1 splits the row evenly; when the year wheel is GONE, month and
        // day take half each.
        rootView.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public View getView() {
        return rootView;
    }

    public void setOnDatePickedListener(DayPickerListener listener) {
        this.listener = listener;
    }

    /** Lunar month names of the year, with its leap month when leap months are offered. */
    String[] getMonthArr(int year) {
        // This must stay the same test as in getMonthAndLeap, or the names shown and the
        // index-to-month mapping would disagree.
        if (!ignoreLeapMonth && showLeapMonth) {
            return LunarMonthUtil.getLunarMonthNames(year);
        }
        return CnNongLiManager.lunarMonth;
    }

    /** {month, leap flag} of a lunar month wheel index. */
    int[] getMonthAndLeap(int year, int index) {
        if (!ignoreLeapMonth && showLeapMonth) {
            return LunarMonthUtil.getLunarMonthAndLeap(year, index);
        }
        // Without leap months the index maps directly: index 4 gives {5, 0}.
        return new int[]{index + 1, 0};
    }

    void notifyDateChanged() {
        if (listener == null) {
            return;
        }
        listener.onDatePicked(year, month, day, isGregorian, noYear, leapMonthFlag);
        String text;
        if (isGregorian) {
            text = (noYear ? "" : year + "-") + ViewUtils.formatTwoDigits(month) + "-" + ViewUtils.formatTwoDigits(day);
        } else {
            // month is the real month number, not the wheel index, so a leap month shows its base
            // month's name after 闰; noYear drops the year and the space.
            text = (noYear ? "" : year + " ") + (leapMonthFlag == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[day - 1];
        }
        listener.onDateText(text);
    }
}
