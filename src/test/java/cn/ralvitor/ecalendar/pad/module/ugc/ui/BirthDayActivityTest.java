/*
 * Opens the birthday detail screen under Robolectric for entries dated relative to today, so the
 * expected numbers hold whatever day the tests run. Most tests store an entry and pass its id with
 * sub category 1003; the recycle-bin test instead passes a bean that has been through a Parcel.
 * Each test idles the main looper after setup so posted UI work fills the views before their text
 * is read. One test also answers the relation picker and checks that the saved row kept its other
 * columns.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class BirthDayActivityTest {

    /**
     * Casts without a check, so an id that is missing or is not a TextView fails with an exception
     * rather than an assertion message.
     */
    private static String text(BirthDayActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAgeCountdownAndDaysLivedOfASolarBirthday() {
        LocalDate today = LocalDate.now();
        // Example: if today is day D, the birth date is D plus 10 days, thirty years earlier. The
        // expected age is therefore 30, and the countdown text carries the 10-day gap.
        LocalDate birth = today.plusDays(10).minusYears(30);
        int id = Fixtures.storeYearly("Mia", 1003, birth);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthDayActivity.class)
                .putExtra("dataId", id).putExtra("sub_catid", 1003);
        BirthDayActivity screen = Robolectric.buildActivity(BirthDayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Mia", text(screen, R.id.tv_name));
        assertEquals("30", text(screen, R.id.tv_day_num));
        assertEquals("距离生日还有10天", text(screen, R.id.tv_desc));
        // Days lived are counted by java.time from the birth date up to today, followed by the 天
        // suffix.
        assertEquals(ChronoUnit.DAYS.between(birth, today) + "天", text(screen, R.id.tv_day_left));
    }

    @Test
    public void aRelationPickedOnTheDetailIsSavedAndTheBirthdayKeepsItsKindCalendarAndAdvance() {
        LocalDate birth = LocalDate.now().plusDays(20).minusYears(40);
        // The callback sets a one-day advance of 86400 seconds before the entry is stored, so the
        // test can tell whether saving the relation keeps it.
        int id = Fixtures.storeYearly("Ada", 1003, birth, bean -> bean.advance = 86400);
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthDayActivity.class)
                .putExtra("dataId", id).putExtra("sub_catid", 1003);
        BirthDayActivity screen = Robolectric.buildActivity(BirthDayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tv_pick_relation).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the picker with sex 0 and relation "Aunt"; the idle that follows lets the screen
        // save before the row is read.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("sex", 0).putExtra("relation", "Aunt"));
        ShadowLooper.idleMainLooper();

        Cursor c = db.queryById(id);
        assertTrue(c.moveToFirst());
        assertTrue("the relation is stored", c.getString(c.getColumnIndex("data")).contains("Aunt"));
        // Saving the relation must leave these columns as stored: lineType 2, isNormal 1 and
        // advance 86400.
        assertEquals("still a festival-line entry", 2, c.getInt(c.getColumnIndex("lineType")));
        assertEquals("still solar", 1, c.getInt(c.getColumnIndex("isNormal")));
        assertEquals("the one-day advance is kept", 86400, c.getLong(c.getColumnIndex("advance")));
        c.close();
    }

    @Test
    public void aSolarBirthdayOpenedFromTheRecycleBinCountsDownOnItsSolarDay() {
        LocalDate today = LocalDate.now();
        LocalDate birth = today.plusDays(10).minusYears(30);
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = "Mia";
        // The bean mirrors a stored yearly solar entry: lineType 2, isNormal 1 and cycle 1. It
        // uses the same birth date as the first test, so the same age and countdown are expected.
        bean.lineType = 2;
        bean.subCatId = 1003;
        bean.isNormal = 1;
        bean.year = birth.getYear();
        bean.month = birth.getMonthValue();
        bean.date = birth.getDayOfMonth();
        bean.cycle = 1;
        // The recycle bin hands the row to the detail screen in an intent, so it arrives through its Parcel.
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds to the start before reading back; otherwise createFromParcel would begin where
        // writeToParcel stopped.
        parcel.setDataPosition(0);
        EcalendarTableDataBean recovered = EcalendarTableDataBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthDayActivity.class)
                .putExtra("isFromDataRecover", true).putExtra("EcalendarTableDataBean", recovered).putExtra("position", 0);
        BirthDayActivity screen = Robolectric.buildActivity(BirthDayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("30", text(screen, R.id.tv_day_num));
        assertEquals("距离生日还有10天", text(screen, R.id.tv_desc));
    }

    @Test
    public void onTheBirthdayItselfTheDetailShowsTheAgeJustReached() {
        // Exactly thirty years ago, so today is the birthday itself and the detail should begin
        // with 30 and the separator.
        LocalDate birth = LocalDate.now().minusYears(30);
        int id = Fixtures.storeYearly("Leo", 1003, birth);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthDayActivity.class)
                .putExtra("dataId", id).putExtra("sub_catid", 1003);
        BirthDayActivity screen = Robolectric.buildActivity(BirthDayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // The detail text doubles as the failure message, so a mismatch shows what the screen
        // actually wrote.
        assertTrue(text(screen, R.id.tv_detail), text(screen, R.id.tv_detail).startsWith("30周岁·"));
    }
}
