/*
 * Covers the period tracker. Saving the setup form with its defaults must finish it and start the
 * result screen, which reports day 1 and 30 days to the next period. A second test stores a period
 * start before the spring clock change and checks that the countdown counts calendar days. A third
 * calls the ring view's setValue from a worker thread and checks that nothing is thrown and the
 * view still draws.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.customviews.McBgView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MCActivityTest {

    private static String text(MCResult screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void savingAPeriodStartingTodayShowsDayOneAndThirtyDaysToTheNext() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MCActivity.class);
        MCActivity setup = Robolectric.buildActivity(MCActivity.class, intent).setup().get();
        // Saves with the form's default values, which the assertions take to mean a period
        // starting today.
        setup.findViewById(R.id.mc_save).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(setup.isFinishing());
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MCResult.class.getName(), next.getComponent().getClassName());
        MCResult result = Robolectric.buildActivity(MCResult.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("处于月经期", text(result, R.id.tv_now));
        assertEquals("第1天", text(result, R.id.tv_now_date));
        assertEquals("30", text(result, R.id.tv_next));
    }

    @Test
    public void theDaysToTheNextPeriodCountWholeDaysAcrossTheSpringClockChange() {
        TimeZone before = TimeZone.getDefault();
        try {
            // A zone in summer time today, and a period start in its winter time, with only the spring change between.
            ZoneId zone = ZoneId.of("America/New_York");
            // New York is used only when it is on summer time right now; otherwise Sydney, whose
            // summer falls in the other half of the year.
            if (!zone.getRules().isDaylightSavings(Instant.now())) zone = ZoneId.of("Australia/Sydney");
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            LocalDate today = LocalDate.now(zone);
            // For New York the start is 10 January of this year; for Sydney it is 1 July of this
            // year from July on, otherwise of last year, so the start is always in the past and in
            // winter time.
            LocalDate start = zone.getId().equals("America/New_York") ? LocalDate.of(today.getYear(), 1, 10)
                    : LocalDate.of(today.getMonthValue() >= 7 ? today.getYear() : today.getYear() - 1, 7, 1);
            // Noon of the start day is used, so a one-hour shift cannot move the stored time onto
            // another date.
            AppSettings.getInstance(RuntimeEnvironment.getApplication()).setPeriodConfig("{\"cycle\":10,\"period\":3,\"lastDate\":"
                    + start.atTime(12, 0).atZone(zone).toInstant().toEpochMilli() + "}");

            MCResult result = Robolectric.buildActivity(MCResult.class).setup().get();
            ShadowLooper.idleMainLooper();

            // Worked example: 40 days since the start gives 40 % 30 = 10, and 30 - 10 = 20 days
            // remain; a whole multiple of 30 gives 30.
            assertEquals(String.valueOf(30 - ChronoUnit.DAYS.between(start, today) % 30), text(result, R.id.tv_next));
        } finally {
            // Restores the previous default zone even when an assertion fails.
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void theRingCanGetItsFirstValueFromABackgroundThread() throws Exception {
        MCResult result = Robolectric.buildActivity(MCResult.class).setup().get();
        McBgView ring = new McBgView(result);
        ((ViewGroup) result.mcBgView.getParent()).addView(ring);
        ShadowLooper.idleMainLooper();

        // The worker cannot fail the test directly, so its throwable is kept here and asserted
        // after join.
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                ring.setValue(20);
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();

        assertNull(thrown[0]);
        assertFalse(ring.willNotDraw());
    }
}
