package cn.ralvitor.ecalendar.pad.tools.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.settings.ConfigureNote2x2Activity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UGCDataAddActivityTest {

    private ActivityController<ConfigureNote2x2Activity> picker;

    @After
    public void closePicker() {
        // Left open, it would go on reloading on every later change.
        if (picker != null) picker.pause().stop().destroy();
    }

    @Before
    public void freshGuest() throws Exception {
        // A guest with no notes: the widget's note picker lists every stored note.
        Fixtures.signOut();
        CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).clearUserRecords();
        // Butterknife's click guard is one static flag, re-armed by a post an earlier test may have left unidled.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void aNoteAddedFromTheNoteWidgetIsStoredAndListedWithItsDayAndTime() {
        Application app = RuntimeEnvironment.getApplication();
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidgetProvider.class, R.layout.widget_note_2_2);
        picker = Robolectric.buildActivity(ConfigureNote2x2Activity.class,
                new Intent(app, ConfigureNote2x2Activity.class).putExtra("widgetID", widget).putExtra("bg", 1)).setup();
        picker.get().findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(UGCDataAddActivity.class.getName(), add.getComponent().getClassName());

        UGCDataAddActivity screen = Robolectric.buildActivity(UGCDataAddActivity.class, add).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.editText_title)).setText("Buy paint");
        screen.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.add_data), ShadowToast.getTextOfLatestToast());
        Cursor c = CalendarDbManager.getInstance(app).queryRecords(5);
        assertTrue(c.moveToFirst());
        assertEquals("Buy paint", c.getString(c.getColumnIndex("title")));
        assertEquals(1, c.getInt(c.getColumnIndex("lineType")));
        int hour = c.getInt(c.getColumnIndex("shour")), minute = c.getInt(c.getColumnIndex("sminute"));
        c.close();

        // The picker, still open, reloads on the change and shows the new note on the day it was written.
        ListView list = picker.get().findViewById(R.id.lv_widgetnote2x2_list);
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Buy paint", Fixtures.text(row, R.id.tv_content));
        assertEquals(Fixtures.lunarMonthToday().replace("闰", "") + Fixtures.lunarDayToday(), Fixtures.text(row, R.id.tv_date));
        assertEquals(String.format("%02d:%02d", hour, minute), Fixtures.text(row, R.id.tv_time));
    }
}
