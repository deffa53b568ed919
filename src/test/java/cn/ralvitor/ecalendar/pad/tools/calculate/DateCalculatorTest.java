/*
 * Drives CalculateActivity through its date pickers. It covers the days-between section for spans
 * across 29 Feb 2024 and the date-after section, forward and backward, from 28 Feb 2024. It also
 * checks that a day count too large for the calendar leaves the shown result as it was. pick opens
 * a picker from a row, turns its wheels and taps the button labelled btn_ok.
 */
package cn.ralvitor.ecalendar.pad.tools.calculate;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class DateCalculatorTest {

    /**
     * Gathers every WheelView and Button under view, depth first, so the wheels come out in layout
     * order and the OK button can be picked out by its text.
     */
    private static void collect(View view, List<View> out) {
        if (view instanceof WheelView || view instanceof Button) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps a date row, turns the picker's year/month/day wheels and confirms. */
    private static void pick(CalculateActivity screen, int row, int year, int month, int day) {
        screen.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        List<WheelView> wheels = new ArrayList<>();
        for (View v : views) if (v instanceof WheelView) wheels.add((WheelView) v);
        // Wheel indexes are offsets: the year from 1900, the month and day from 1, so 2024, 2, 28
        // becomes 124, 1, 27.
        wheels.get(0).setCurrentItem(year - 1900);
        wheels.get(1).setCurrentItem(month - 1);
        wheels.get(2).setCurrentItem(day - 1);
        for (View v : views) {
            if (v instanceof Button && screen.getString(R.string.btn_ok).equals(((Button) v).getText().toString())) {
                v.performClick();
            }
        }
        // Idles the main looper after the confirm so the picked date is in place before it is
        // read.
        ShadowLooper.idleMainLooper();
    }

    private static String text(CalculateActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void daysBetweenAndDateAfterCountAcrossTheLeapDay() {
        CalculateActivity screen = Robolectric.buildActivity(CalculateActivity.class).setup().get();

        pick(screen, R.id.rl_jiange_start, 2023, 2, 28);
        pick(screen, R.id.rl_jiange_end, 2024, 3, 1);
        assertEquals("2023年02月28日", text(screen, R.id.textView_jiange_start));
        screen.findViewById(R.id.button2).performClick();
        // 28 Feb 2023 to 28 Feb 2024 is 365 days; 29 Feb and 1 Mar add 2, giving 367, shown as one
        // year and two days.
        assertEquals("间隔 367 天   1年零2天", text(screen, R.id.textView_jiange_result));

        pick(screen, R.id.rl_jiange_start, 2024, 2, 28);
        // 28 Feb to 1 Mar 2024 passes 29 Feb, giving 2 days, shown without pressing button2 again.
        assertEquals("a new pick updates a shown result", "间隔 2 天", text(screen, R.id.textView_jiange_result));

        screen.findViewById(R.id.tv_distance).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_tuisuan).getVisibility());
        pick(screen, R.id.rl_tuisuan_start, 2024, 2, 28);
        ((EditText) screen.findViewById(R.id.editText1)).setText("2");
        screen.findViewById(R.id.button3).performClick();
        assertEquals("2024/03", text(screen, R.id.tv_year_and_month));
        assertEquals("1", text(screen, R.id.tv_date));
        // 28 Feb 2024 plus 2 days passes the leap day and lands on 1 Mar.
        assertEquals("2天后", text(screen, R.id.tv_day_after));
        assertEquals("正月廿一", text(screen, R.id.tv_nonli_month_and_day));

        ((EditText) screen.findViewById(R.id.editText1)).setText("1");
        // radio1 turns the count into days before: 28 Feb minus 1 is 27 Feb.
        screen.findViewById(R.id.radio1).performClick();
        screen.findViewById(R.id.button3).performClick();
        assertEquals("2024/02", text(screen, R.id.tv_year_and_month));
        assertEquals("27", text(screen, R.id.tv_date));
        assertEquals("1天前", text(screen, R.id.tv_day_after));
    }

    @Test
    public void aDayCountPastTheSupportedYearsKeepsTheShownResult() {
        CalculateActivity screen = Robolectric.buildActivity(CalculateActivity.class).setup().get();
        screen.findViewById(R.id.tv_distance).performClick();
        pick(screen, R.id.rl_tuisuan_start, 2024, 2, 28);
        ((EditText) screen.findViewById(R.id.editText1)).setText("2");
        screen.findViewById(R.id.button3).performClick();
        assertEquals("2024/03", text(screen, R.id.tv_year_and_month));

        // 100000 days on is the year 2297, past the calendar's last year
        ((EditText) screen.findViewById(R.id.editText1)).setText("100000");
        screen.findViewById(R.id.button3).performClick();
        // The rejected count leaves every result field as it was for 2 days on.
        assertEquals("2024/03", text(screen, R.id.tv_year_and_month));
        assertEquals("1", text(screen, R.id.tv_date));
        assertEquals("正月廿一", text(screen, R.id.tv_nonli_month_and_day));
    }
}
