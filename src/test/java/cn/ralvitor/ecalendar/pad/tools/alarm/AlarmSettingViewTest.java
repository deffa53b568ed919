/*
 * Opens the alarm editor, UGCDataAddActivity with selectType 5, the way the alarm list does, sets
 * its wheels and fields, saves, and reads the stored row back through CalendarDbManager. Two tests
 * create a new alarm under 24-hour and 12-hour settings. The others insert a row first, using
 * storePollAlarm for poll alarms and openFromAlarmList to open it, and check that saving keeps or
 * updates its repeat, ring, start day and snooze. Fixtures.enableClicks runs before each test so
 * the editor's bound buttons respond to performClick.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingViewTest {

    @Before
    public void armButterknifeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void aNewAlarmIsStoredWithItsTimeTitleAndSnoozeAndReArmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 24-hour mode, so hour wheel item 23 is stored as hour 23, as asserted below.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        Intent fromAlarmList = new Intent(app, UGCDataAddActivity.class)
                .putExtra("only_one_str", true).putExtra("page_id", -5).putExtra("selectType", 5);
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, fromAlarmList).setup().get();
        // Lets the editor's posted setup run before the wheels are set.
        ShadowLooper.idleMainLooper();
        ((WheelView) editor.findViewById(R.id.wv_alarmsetting_hour)).setCurrentItem(23);
        ((WheelView) editor.findViewById(R.id.wv_alarmsetting_min)).setCurrentItem(58);
        ((EditText) editor.findViewById(R.id.edt_alarmsetting_title)).setText("Night call");
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        Cursor c = CalendarDbManager.getInstance(app).queryAlarms();
        // Scans the alarms until the row whose column 6 holds the title, leaving the cursor on
        // that row for the asserts.
        boolean found = false;
        while (!found && c.moveToNext()) found = "Night call".equals(c.getString(6));
        assertTrue("the alarm is stored", found);
        int id = c.getInt(0);
        // Columns are read by position: 6 holds the title, and 15 and 16 hold the hour and minute
        // set on the wheels.
        assertEquals("Night call", c.getString(6));
        assertEquals(23, c.getInt(15));
        assertEquals(58, c.getInt(16));
        assertEquals("a one-off alarm stores the day it rings", c.getInt(12), c.getInt(17));
        assertEquals("on the solar calendar", 1, c.getInt(11));
        // Column 25 holds JSON, and its interval of 300 seconds is the five minutes the message
        // names.
        assertEquals("five minutes' snooze by default", 300, new JSONObject(c.getString(25)).getInt("interval"));
        c.close();

        boolean rearm = false;
        // Polls for up to 10 seconds, idling the main looper 500 ms at a time, because the
        // broadcast may come only after later queued work; |= keeps rearm true once any recorded
        // broadcast has the action.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10); !rearm && System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            for (Intent b : shadowOf(app).getBroadcastIntents()) {
                rearm |= "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GETNEEDREMINDID".equals(b.getAction());
            }
        }
        assertTrue("saving asks for the alarms to be re-armed", rearm);
    }

    @Test
    public void aTwelveHourAlarmAtAPmHourAlreadyPastIsSetForTomorrow() {
        Application app = RuntimeEnvironment.getApplication();
        // 12-hour mode: the hour wheel gets a PM label and the stored hour is converted, as the
        // shour assert shows.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        // The zone returned here is set back as the default in the finally block.
        TimeZone zone = Fixtures.noonZone();
        try {
            Intent fromAlarmList = new Intent(app, UGCDataAddActivity.class)
                    .putExtra("only_one_str", true).putExtra("page_id", -5).putExtra("selectType", 5);
            UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, fromAlarmList).setup().get();
            ShadowLooper.idleMainLooper();
            WheelView hourWheel = (WheelView) editor.findViewById(R.id.wv_alarmsetting_hour);
            // Item 11 with the PM label stands for 12 PM and is stored as shour 12.
            hourWheel.setCurrentItem(11);
            hourWheel.setLeftLabel(app.getString(R.string.pm));
            ((WheelView) editor.findViewById(R.id.wv_alarmsetting_min)).setCurrentItem(0);
            ((EditText) editor.findViewById(R.id.edt_alarmsetting_title)).setText("Lunch");
            editor.findViewById(R.id.ugc_add_ok_txt).performClick();

            Cursor c = CalendarDbManager.getInstance(app).queryAlarms();
            boolean found = false;
            while (!found && c.moveToNext()) found = "Lunch".equals(c.getString(6));
            assertTrue("the alarm is stored", found);
            assertEquals(12, c.getInt(c.getColumnIndex("shour")));
            // Built before the finally restores the zone, so tomorrow is counted in the same
            // default zone the editor saw.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);
            assertEquals("12:00 PM has passed at noon", tomorrow.get(Calendar.DAY_OF_MONTH), c.getInt(c.getColumnIndex("sdate")));
            c.close();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anOpenedWorkdayAlarmShowsItsRepeatAndKeepsItAndItsRingWhenSaved() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarDbManager db = CalendarDbManager.getInstance(app);
        // A stored weekly alarm with a ring file and a 300-second snooze, so the test can check
        // that opening and saving leaves these fields as they were.
        EcalendarTableDataBean row = new EcalendarTableDataBean();
        row.title = "Workdays";
        row.lineType = 5;
        row.subCatId = 5001;
        row.flag = 5;
        row.isRing = 2;
        row.ring = "/sdcard/ring/bell.mp3";
        row.year = 2026;
        row.month = 1;
        row.date = 5;
        row.hour = 7;
        row.minute = 30;
        row.cycle = 3;
        row.cycleWeek = 124;
        row.data = "{\"interval\":300}";
        int id = (int) db.insert(row);

        // data_id makes the editor load the inserted row.
        Intent fromAlarmList = new Intent(app, UGCDataAddActivity.class).putExtra("selectType", 5).putExtra("data_id", id);
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, fromAlarmList).setup().get();
        ShadowLooper.idleMainLooper();
        // The repeat label shown is the third entry of alarm_select_new.
        assertEquals(app.getResources().getStringArray(R.array.alarm_select_new)[2],
                ((TextView) editor.findViewById(R.id.tv_alarmsetting_repeat)).getText().toString());
        // Saved without edits, so the cycle, cycleweek and ring columns must keep the inserted
        // values.
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();

        Cursor c = db.queryById(id);
        assertTrue(c.moveToFirst());
        assertEquals("weekly repeat", 3, c.getInt(c.getColumnIndex("cycle")));
        assertEquals("Monday to Friday", 124, c.getInt(c.getColumnIndex("cycleweek")));
        assertEquals("/sdcard/ring/bell.mp3", c.getString(c.getColumnIndex("ring")));
        c.close();
    }

    @Test
    public void aPollAlarmsStartDayPickerOpensOnItsDayAndThePickedDayIsShownAndStored() {
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
        int id = storePollAlarm("Shifts", 8, 300);
        UGCDataAddActivity editor = openFromAlarmList(id);
        editor.findViewById(R.id.ll_start_time).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        // The picker's layout_container holds a row of wheels: child 2 is the day wheel, and child
        // 1, read below, is the month wheel.
        WheelView dayWheel = (WheelView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.layout_container)).getChildAt(0)).getChildAt(2);
        // Items are zero-based days, so day 20 is item 19 and the item 24 set below is day 25.
        assertEquals("the picker opens on the 20th", 19, dayWheel.getCurrentItem());
        WheelView monthWheel = (WheelView) ((ViewGroup) dayWheel.getParent()).getChildAt(1);
        // The month wheel's adapter is read by reflection through its adapter field; item 03
        // matches the stored month 3.
        assertEquals("the picker shows solar months", "03",
                ((WheelAdapter) ReflectionHelpers.getField(monthWheel, "adapter")).getItem(monthWheel.getCurrentItem()));
        dayWheel.setCurrentItem(24);
        // ll_submit_repeat confirms the picker.
        picker.findViewById(R.id.ll_submit_repeat).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) editor.findViewById(R.id.text_start_time)).getText().toString().contains("25"));
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();

        Cursor c = db.queryById(id);
        assertTrue(c.moveToFirst());
        // Both the sdate column and the time in milliseconds must move to the 25th.
        assertEquals(25, c.getInt(c.getColumnIndex("sdate")));
        Calendar starts = Calendar.getInstance();
        starts.setTimeInMillis(c.getLong(c.getColumnIndex("time")));
        assertEquals("the alarm starts on the picked day", 25, starts.get(Calendar.DAY_OF_MONTH));
        c.close();
    }

    @Test
    public void aPollAlarmSavedWithoutSnoozeStaysWithoutSnoozeAfterAnotherAlarmWasSavedWithOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CalendarDbManager db = CalendarDbManager.getInstance(app);
        // the alarm saved last had a ten-minute snooze
        CalendarPreferences.getInstance(app).setAlarmSetDate("{\"type\":0,\"ring\":\"\",\"time\":600}");
        int id = storePollAlarm("Night shifts", 22, 0);
        UGCDataAddActivity editor = openFromAlarmList(id);
        // The editor shows no snooze, taking the stored interval 0 over the 600 in the preference.
        assertEquals(app.getString(R.string.alarmsetting_snooze_no),
                ((TextView) editor.findViewById(R.id.tv_alarmsetting_sleeptime)).getText().toString());
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();

        Cursor c = db.queryById(id);
        assertTrue(c.moveToFirst());
        assertEquals("no snooze", 0, new JSONObject(c.getString(c.getColumnIndex("data"))).getInt("interval"));
        c.close();
    }

    /** A stored poll alarm starting on 2026-03-20 at the hour, with its snooze interval in seconds. */
    private static int storePollAlarm(String title, int hour, int interval) {
        EcalendarTableDataBean row = new EcalendarTableDataBean();
        row.title = title;
        row.lineType = 5;
        row.subCatId = 5001;
        row.flag = 5;
        row.year = 2026;
        row.month = 3;
        row.date = 20;
        row.hour = hour;
        // Only is_polling and the interval go into data, and the minute is not set.
        row.data = "{\"is_polling\":1,\"interval\":" + interval + "}";
        // Returns the inserted row's id, narrowed from the long that insert returns.
        return (int) CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(row);
    }

    /** The editor as the alarm list opens a stored alarm. */
    private static UGCDataAddActivity openFromAlarmList(int id) {
        Intent fromAlarmList = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class)
                .putExtra("selectType", 5).putExtra("data_id", id).putExtra("tabId", 1);
        // Idles after setup so the loaded alarm is shown before the test reads or taps the editor.
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, fromAlarmList).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }
}
