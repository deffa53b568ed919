/*
 * Checks that the festival detail screen, opened for a computed festival, shows Father's Day and
 * its next date. The region preference is set before the activity is built, since that setting
 * decides which Father's Day date the screen computes.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class FestivalDetailWebActivityTest {

    /**
     * Father's Day as the third Sunday of June; if June 1 is a Monday, the Sundays are the 7th,
     * 14th and 21st, giving June 21.
     */
    private static LocalDate fathersDay(int year) {
        return LocalDate.of(year, 6, 1).with(TemporalAdjusters.dayOfWeekInMonth(3, DayOfWeek.SUNDAY));
    }

    @Test
    public void fathersDayShowsItsNextDate() {
        // The mainland date (third Sunday of June); the region setting decides it.
        CalendarPreferences.getInstance(RuntimeEnvironment.getApplication()).setWhereFes("cn");
        LocalDate today = LocalDate.now();
        // If this year's date is past, next year's is expected; on the day itself, isBefore is
        // false and today is kept.
        LocalDate next = fathersDay(today.getYear()).isBefore(today) ? fathersDay(today.getYear() + 1)
                : fathersDay(today.getYear());
        // As the almanac panel opens a computed festival of the shown day.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FestivalDetailWebActivity.class)
                .putExtra("year", next.getYear()).putExtra("month", today.getMonthValue())
                .putExtra("date", today.getDayOfMonth()).putExtra("dataId", -101);
        // The month and date extras carry today, yet the assertion expects the next Father's Day,
        // so the shown date has to come from the year and the festival rather than from those two
        // extras.
        FestivalDetailWebActivity screen = Robolectric.buildActivity(FestivalDetailWebActivity.class, intent)
                .setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(screen.isFinishing());
        assertEquals("父亲节", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        // The date text is zero-padded month and day with their Chinese units, such as "06月21日".
        assertEquals(String.format("%02d月%02d日", next.getMonthValue(), next.getDayOfMonth()),
                ((TextView) screen.findViewById(R.id.text_date)).getText().toString());
    }
}
