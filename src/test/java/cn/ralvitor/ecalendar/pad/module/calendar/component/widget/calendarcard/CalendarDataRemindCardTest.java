/*
 * Checks under Robolectric that a yearly reminder stored for today shows as the only row of the
 * reminders card, with its day, month, age and next-time text. Before each test a fresh database
 * is made and Fixtures.noonZone() is called; after each test the zone it returned is set back as
 * the default and the RxJava hooks are reset. The test stores the reminder and makes IO work run
 * at once. It then builds the card list, loads reminders and drains the main looper before reading
 * any view.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.TimeZone;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.MainCardScrollview;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CalendarDataRemindCardTest {

    private TimeZone zone;

    /** Due a few minutes or an hour on from now stays the same day: here it is about noon, whatever the clock. */
    @Before
    public void emptyStore() throws Exception {
        zone = Fixtures.noonZone();
        Fixtures.freshDatabase();
    }

    @After
    public void resetHooks() {
        TimeZone.setDefault(zone);
        RxJavaHooks.reset();
    }

    @Test
    public void aBirthdayDueTodayIsListedOnTheRemindersCard() {
        // Two minutes ahead keeps the reminder still upcoming; the last assertion accepts 明天 for
        // the case where this has rolled past midnight.
        LocalDateTime due = LocalDateTime.now().plusMinutes(2);
        LocalDate day = due.toLocalDate();
        // Stored sixty years before the due day, so the age flag must read 60岁.
        Fixtures.storeYearly("Mum", 1003, day.minusYears(60), bean -> {
            bean.hour = due.getHour();
            bean.minute = due.getMinute();
        });
        // Any Rx work put on the IO scheduler runs at once on the calling thread; resetHooks
        // undoes this after the test.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainCardScrollview cards = new MainCardScrollview(activity);
        // The card list holds a single bean whose module_type is date_reminder.
        CalendarCardBean reminders = new CalendarCardBean();
        reminders.module_type = "date_reminder";
        cards.setMainCardData(Collections.singletonList(reminders));
        cards.loadReminders();
        // Runs the work posted to the main thread so the rows are bound before they are read.
        ShadowLooper.idleMainLooper();

        assertEquals("Mum", Fixtures.text(cards, R.id.tv_name_one));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_content_one).getVisibility());
        assertEquals("one reminder, one row", View.GONE, cards.findViewById(R.id.ll_content_two).getVisibility());
        // Day and month are zero-padded to two digits, e.g. a due day on the 5th of a month gives
        // 05 and 05月.
        assertEquals(String.format("%02d", day.getDayOfMonth()), Fixtures.text(cards, R.id.tv_date_one));
        assertEquals(String.format("%02d月", day.getMonthValue()), Fixtures.text(cards, R.id.tv_month_one));
        assertEquals("60岁", Fixtures.text(cards, R.id.tv_flag_one));
        assertEquals(day.equals(LocalDate.now()) ? "今天" : "明天", Fixtures.text(cards, R.id.tv_next_time_one));
    }
}
