/*
 * Checks that the note widget's configuration screen, opened for a newly created widget, puts the
 * note the user picks onto that widget. The test signs out, clears user records, stores one entry,
 * creates the widget, and starts the screen with the widget id as a host would. It then waits for
 * the list, picks the third colour button and the first row, and expects the screen to finish and
 * the widget to show the note's text. The @After step removes the "note" plus widget id key so a
 * later widget with the same id does not pick up this note.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.widget.Widget_Note2x2;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ConfigureNote2x2ActivityTest {

    private int id;

    /** The settings store outlives the test: a later test's widget of this id would show this note. */
    @After
    public void forgetNote() {
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).remove("note" + id);
    }

    @Test
    public void theNoteChosenForANewWidgetShowsOnTheWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signed out with user records cleared, the list holds the fixture entry and nothing from
        // an account.
        Fixtures.signOut();
        CalendarDbManager.getInstance(app).clearUserRecords();
        Fixtures.enableClicks();
        // The note whose text must end up on the widget.
        Fixtures.storeEntry("Buy paint", 1, 2026, 12, 1);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        id = shadowOf(manager).createWidget(Widget_Note2x2.class, R.layout.widget_note_2_2);
        Intent fromHost = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ConfigureNote2x2Activity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ConfigureNote2x2Activity screen = Robolectric.buildActivity(ConfigureNote2x2Activity.class, fromHost).setup().get();

        ListView list = screen.findViewById(R.id.lv_widgetnote2x2_list);
        // The list is filled in the background. The wait is for more than one row, so something
        // besides the first row has been added; the first row is the one the test picks.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // A colour is chosen before the note, so the pick happens with that colour set.
        screen.findViewById(R.id.btn_widgetnote2x2_color3).performClick();
        // performItemClick is given a real row view built by the adapter, so a click handler that
        // reads the row view finds its child views.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();

        // Finishing shows the screen has completed its configuration step.
        assertTrue(screen.isFinishing());
        assertEquals("Buy paint", Fixtures.text(shadowOf(manager).getViewFor(id), R.id.tv_widgetnote2x2_content));
    }
}
