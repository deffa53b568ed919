/*
 * Builds a four-wheel layout in the constructor: year, month, day and a leap wheel. It also adds a
 * toggle button under the title and a button bar that holds a cancel button by default. The month
 * and day adapters depend on the mode: numeric months with days from the Gregorian month length,
 * or lunar month names with 29 or 30 lunar day names. The wheel listeners and the toggle's click
 * listener are separate classes handed this dialog, so they can reach its package-visible fields
 * and methods. The public year, month, day and leap fields are what a positive-button listener
 * reads.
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

/**
 * Date wheel dialog with a 公历/农历 toggle. isLunar set means Gregorian wheels (公历模式); the
 * toggle converts the picked date to the other calendar. The leap wheel picks -1 (either), 0 (not
 * leap) or 1 (the leap month).
 */
public class LunarDatePickerDialog extends Dialog {
    static final int BASE_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public int year;
    public int month;
    public int day;
    /**
     * The leap wheel's item is leap + 1, so -1 maps to item 0, 0 to item 1 and 1 to item 2.
     */
    public int leap = -1;
    public boolean isLunar;
    boolean skipDayReset;
    int previousDaysInMonth;
    /**
     * This holds a reference to the shared month-name table itself, not a copy.
     */
    final String[] lunarMonths = CnNongLiManager.lunarMonth;
    final String[] thirtyDays = Arrays.copyOf(CnNongLiManager.lunarDate, 30);
    final String[] twentyNineDays = Arrays.copyOf(CnNongLiManager.lunarDate, 29);
    final CnNongLiManager lunarManager = new CnNongLiManager();
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    private WheelView leapWheel;
    private final TextView titleText;
    private final Button toggleButton;
    private final LinearLayout buttonBar;

    public LunarDatePickerDialog(Context context, boolean isSolar, int year, int month, int day) {
        super(context);
        this.isLunar = isSolar;
        // The year is clamped to the wheel's 1900–2100 range; the month and day are kept as given.
        this.year = Math.min(Math.max(year, BASE_YEAR), END_YEAR);
        this.month = month;
        this.day = day;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(18);
        root.addView(titleText);
        toggleButton = new Button(context);
        toggleButton.setOnClickListener(new LunarToggleClickListener(this));
        root.addView(toggleButton);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        leapWheel = new WheelView(context);
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel, leapWheel}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        buttonBar = new LinearLayout(context);
        root.addView(buttonBar);
        setContentView(root);

        // resetWheels makes the month and day wheels cyclic before they are positioned, so an
        // out-of-range month or day wraps rather than being ignored.
        resetWheels();
        yearWheel.setAdapter(new NumericWheelAdapter(BASE_YEAR, END_YEAR, "%d"));
        yearWheel.setCurrentItem(this.year - BASE_YEAR);
        if (isLunar) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
            // Gregorian day count for the constructor's month, passing true to getDaysInMonth.
            dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysInMonth(true, this.year, month), "%02d日"));
        } else {
            monthWheel.setAdapter(new ArrayWheelAdapter<String>(lunarMonths));
            // The lunar month length picks the 30-name or the 29-name day list; any value other
            // than 30 selects 29 names.
            previousDaysInMonth = getDaysInMonth(false, this.year, month);
            dayWheel.setAdapter(new ArrayWheelAdapter<String>(previousDaysInMonth == 30 ? thirtyDays : twentyNineDays));
        }
        // In both modes the month item is month - 1, and the lunar name table is indexed the same
        // way.
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
        leapWheel.setAdapter(new ArrayWheelAdapter<String>(new String[]{"-", "非闰", "闰"}));
        // leap starts at -1, so the wheel starts on item 0 ("-").
        leapWheel.setCurrentItem(leap + 1);
        // Listeners are attached after every wheel has been positioned, so setting up the wheels
        // fires no callbacks.
        yearWheel.addChangingListener(new LunarYearWheelListener(this));
        monthWheel.addChangingListener(new LunarMonthWheelListener(this));
        dayWheel.addChangingListener(new LunarDayWheelListener(this));
        leapWheel.addChangingListener(new LeapMonthWheelListener(this));
        // Cancel is added first, and setPositiveButton inserts at index 0, so a positive button
        // always ends up to the left of cancel.
        setNegativeButton(context.getString(android.R.string.cancel));
        refresh();
    }

    /** Days of the month in the given calendar; a lunar month has 29 or 30. */
    int getDaysInMonth(boolean isSolar, int year, int month) {
        // A true flag means Gregorian, matching the flag the constructor passes for the isLunar
        // mode.
        if (isSolar) {
            return lunarManager.getGongliOneMonthDays(year, month);
        }
        return lunarManager.monthDays(year, month);
    }

    /** Sets up the wheels and the toggle for the current mode; the leap wheel only counts for lunar dates. */
    void resetWheels() {
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        // In Gregorian mode the leap wheel is GONE, so it takes no space in the wheel row.
        leapWheel.setVisibility(isLunar ? View.GONE : View.VISIBLE);
        toggleButton.setText(isLunar ? "农历" : "公历");
    }

    void refresh() {
        // The Gregorian title is unpadded, for example 2024-3-5; the lunar title indexes the name
        // tables with month - 1 and day - 1, so it needs month 1–12 and day 1–30.
        String text = isLunar
                ? year + "-" + month + "-" + day
                : year + " " + (leap == 1 ? "闰" : "") + lunarMonths[month - 1] + CnNongLiManager.lunarDate[day - 1];
        titleText.setText(text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // Inserted at index 0, so each positive button added goes before every button already in
        // the bar.
        buttonBar.addView(button, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void setNegativeButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new PickerCancelClickListener(this));
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
