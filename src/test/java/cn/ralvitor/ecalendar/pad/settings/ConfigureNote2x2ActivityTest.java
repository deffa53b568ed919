package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ConfigureNote2x2ActivityTest {

    @Test
    public void aNewColourForTheWidgetsNoteIsSavedAndTheWidgetToldOnLeaving() {
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidgetProvider.class, R.layout.widget_note_2_2);
        Intent fromWidget = new Intent(app, ConfigureNote2x2Activity.class)
                .putExtra("noteId", 42).putExtra("widgetID", id).putExtra("bg", 1);
        ConfigureNote2x2Activity screen = Robolectric.buildActivity(ConfigureNote2x2Activity.class, fromWidget).setup().get();

        screen.findViewById(R.id.btn_widgetnote2x2_color3).performClick();
        screen.findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("colour 3 then note 42", "342", CalendarPreferences.getInstance(app).getString("note" + id, ""));
        Intent update = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE".equals(i.getAction())) update = i;
        }
        assertNotNull("the note widget is asked to redraw", update);
        assertEquals(id, update.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(screen.isFinishing());
    }
}
