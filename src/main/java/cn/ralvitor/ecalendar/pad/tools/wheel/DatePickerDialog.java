/*
 * Builds the dialog layout in code and keeps the public year, month, day and leapMonth fields in
 * step with the wheels. The constructors set the fields and then call setupViews, which creates
 * the views and calls initDialog. initDialog loads the adapters, positions the wheels from the
 * fields and registers listeners. refresh reads every wheel back into the fields and rewrites the
 * title; it runs at the end of initDialog, after either title setter and on each hour or minute
 * change. In time mode the same fields carry the hour and minute, and only two wheels are laid
 * out. Callers add buttons afterwards, and those buttons' listeners read the fields.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.datepicker.LunarMonthUtil;

/**
 * Year/month/day wheel dialog. isSolar set means the wheels show Gregorian dates (公历模式);
 * otherwise they show lunar months (with the leap month, leapMonth = 1) and lunar day names. The time
 * constructor shows hour and minute wheels; the picked hour is then in year and the minute in
 * month. Buttons read year, month, day and leap after the user confirms.
 */
public class DatePickerDialog extends Dialog {
    /**
     * Year wheel item 0 is this year, so an item index is year - 1900; for example, 2024 is item
     * 124.
     */
    static final int BASE_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public int year;
    public int month;
    public int day;
    public int leapMonth;
    public boolean isSolar;
    boolean skipDayReset;
    /**
     * Set in initDialog to the number of lunar month names for the year; it stays 12 until then.
     */
    int leapMonthCount = 12;
    /**
     * Length of the lunar month the day wheel was built for: 30 selects thirtyDays, any other
     * value twentyNineDays.
     */
    int previousDaysInMonth;
    /**
     * Arrays.copyOf gives this dialog its own arrays holding the first 30 and the first 29 lunar
     * day names.
     */
    final String[] thirtyDays = Arrays.copyOf(CnNongLiManager.lunarDate, 30);
    final String[] twentyNineDays = Arrays.copyOf(CnNongLiManager.lunarDate, 29);
    final CnNongLiManager lunarManager = new CnNongLiManager();
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    private final boolean timeMode;
    private boolean yinyangMode;
    private TextView titleText;
    private LinearLayout buttonBar;
    private String titleOverride;

    public DatePickerDialog(Context context, boolean isSolar, int year, int month, int day, int leapMonth) {
        super(context);
        this.isSolar = isSolar;
        // Only the year is clamped to the wheel's range, so 1850 becomes 1900 (item 0) and 2150
        // becomes 2100; the month and day are stored as given.
        this.year = Math.min(Math.max(year, BASE_YEAR), END_YEAR);
        this.month = month;
        this.day = day;
        // A solar date has no leap month, so the caller's leap flag is dropped.
        this.leapMonth = isSolar ? 0 : leapMonth;
        this.timeMode = false;
        setupViews();
    }

    public DatePickerDialog(Context context, int hour, int minute) {
        super(context);
        // Hour and minute travel in year and month; refresh and the listeners write them back to
        // the same fields.
        this.year = hour;
        this.month = minute;
        this.timeMode = true;
        setupViews();
    }

    /** Builds the title, the wheels and the button bar. */
    public void setupViews() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(18);
        titleText.setPadding(0, 24, 0, 24);
        root.addView(titleText);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        // In time mode dayWheel is created but never added; each wheel that is shown gets zero
        // width and weight 1, so the wheels share the row evenly.
        for (WheelView wheel : timeMode ? new WheelView[]{yearWheel, monthWheel} : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonBar);
        setContentView(root);
        // initDialog must run last because it needs the wheels, and refresh needs titleText.
        initDialog();
    }

    /** Puts the wheels on the dialog's current values and hooks up their listeners. */
    public void initDialog() {
        if (timeMode) {
            yearWheel.setCyclic(true);
            // Two-digit hours 0–23 and minutes 0–59; the item index equals the value, so the hour
            // can be passed straight to setCurrentItem.
            yearWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            monthWheel.setCyclic(true);
            monthWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            // Cyclic is set before positioning, so an out-of-range hour wraps instead of being
            // ignored: hour 25 lands on item 1 (25 % 24).
            yearWheel.setCurrentItem(year);
            monthWheel.setCurrentItem(month);
            yearWheel.addChangingListener(new HourMinuteListener(true));
            monthWheel.addChangingListener(new HourMinuteListener(false));
            refresh();
            return;
        }
        yearWheel.setAdapter(new NumericWheelAdapter(BASE_YEAR, END_YEAR, "%d"));
        if (isSolar) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
            // The day wheel's length comes from the constructor's year and month, using the solar
            // branch of ViewUtils.getDaysInMonth.
            dayWheel.setAdapter(new NumericWheelAdapter(1, ViewUtils.getDaysInMonth(true, year, month, 0), "%02d日"));
        } else {
            String[] names = LunarMonthUtil.getLunarMonthNames(year);
            leapMonthCount = names.length;
            monthWheel.setAdapter(new ArrayWheelAdapter<String>(names));
            previousDaysInMonth = ViewUtils.getDaysInMonth(false, year, month, leapMonth);
            dayWheel.setAdapter(new ArrayWheelAdapter<String>(previousDaysInMonth == 30 ? thirtyDays : twentyNineDays));
        }
        // The month and day wheels wrap out-of-range positions; the year wheel is not cyclic, but
        // its value is already in range from the constructor's clamp.
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        yearWheel.setCurrentItem(year - BASE_YEAR);
        // A solar month m is item m - 1, so March is item 2; the lunar item comes from
        // LunarMonthUtil, which is given the month and the leap flag.
        monthWheel.setCurrentItem(isSolar ? month - 1 : LunarMonthUtil.getLunarMonthIndex(year, month, leapMonth));
        dayWheel.setCurrentItem(day - 1);
        // Listeners are added after positioning, so the initial setCurrentItem calls trigger no
        // callbacks.
        yearWheel.addChangingListener(new YearWheelListener(this));
        monthWheel.addChangingListener(new MonthWheelListener(this));
        dayWheel.addChangingListener(new DayWheelListener(this));
        refresh();
    }

    /** Marks this picker as the one of the solar/lunar converter: the title also shows the converted date. */
    public void setYinyangMode() {
        yinyangMode = true;
        refresh();
    }

    public void setTitleText(String title) {
        titleOverride = title;
        refresh();
    }

    /** Reads the wheels back into year, month, day and leap and shows the pick in the title. */
    void refresh() {
        if (timeMode) {
            year = yearWheel.getCurrentItem();
            month = monthWheel.getCurrentItem();
            titleText.setText(titleOverride != null ? titleOverride : String.format("%02d:%02d", year, month));
            return;
        }
        // Turns the year item back into a year, the inverse of year - BASE_YEAR.
        year = BASE_YEAR + yearWheel.getCurrentItem();
        if (isSolar) {
            month = monthWheel.getCurrentItem() + 1;
            leapMonth = 0;
        } else {
            // Returns the month in element 0 and the leap flag in element 1 for the selected wheel
            // item.
            int[] monthAndLeap = LunarMonthUtil.getLunarMonthAndLeap(year, monthWheel.getCurrentItem());
            month = monthAndLeap[0];
            leapMonth = monthAndLeap[1];
        }
        // The day is clamped to the month's length without moving the wheel: day item 29 (day 30)
        // in a 29-day month gives day 29.
        day = Math.min(dayWheel.getCurrentItem() + 1, ViewUtils.getDaysInMonth(isSolar, year, month, leapMonth));
        String text;
        if (isSolar) {
            text = year + "-" + ViewUtils.formatTwoDigits(month) + "-" + ViewUtils.formatTwoDigits(day);
        } else {
            // Both name tables are indexed from 0, hence month - 1 and day - 1; a leap month adds
            // the 闰 prefix.
            text = year + " " + (leapMonth == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[day - 1];
        }
        if (yinyangMode) {
            if (isSolar) {
                // As read here, the result holds the lunar month at index 1, the lunar day at
                // index 2 and the leap flag at index 6.
                long[] lunar = lunarManager.calGongliToNongli(year, month, day);
                text += " / " + (lunar[6] == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[(int) lunar[1] - 1] + CnNongLiManager.lunarDate[(int) lunar[2] - 1];
            } else {
                // The result holds the solar year, month and day at indexes 0, 1 and 2.
                long[] solar = lunarManager.nongliToGongli(year, month, day, leapMonth == 1);
                text += " / " + solar[0] + "-" + ViewUtils.formatTwoDigits((int) solar[1]) + "-" + ViewUtils.formatTwoDigits((int) solar[2]);
            }
        }
        // In date mode an override title is kept and the date follows after two spaces; in time
        // mode an override replaces the time.
        titleText.setText(titleOverride != null ? titleOverride + "  " + text : text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        // A null listener is replaced by a CancelClickListener bound to this dialog.
        addButton(text, listener != null ? listener : new CancelClickListener(this));
    }

    public void setNeutralButton(String text, View.OnClickListener listener) {
        // A null listener is replaced by a CancelButtonClickListener bound to this dialog.
        addButton(text, listener != null ? listener : new CancelButtonClickListener(this));
    }

    /**
     * Buttons are appended in the order they are added, and each gets an equal share of the bar's
     * width.
     */
    private void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Used only in time mode: it writes the new item straight into year or month, then refresh
     * reads both wheels again and rewrites the title.
     */
    private class HourMinuteListener implements OnWheelChangedListener {
        private final boolean hour;

        HourMinuteListener(boolean hour) {
            this.hour = hour;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (hour) {
                year = newValue;
            } else {
                month = newValue;
            }
            refresh();
        }
    }
}
