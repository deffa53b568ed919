/*
 * Robolectric tests of the city list screen, which reads and writes weather cities through the
 * CalendarDatabase singleton. Setup empties the weather cache table and points weatherUrl at a
 * local server that answers status 1000 to every request. The tests cover adding a city through
 * the chooser's result, deleting a located city and a further location report, which city is shown
 * selected after a delete, and the order stored after a drag in edit mode. Rows are seeded
 * straight into the database, then the screen is built and its list is awaited before any row is
 * touched.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest {

    private LocalServer server;

    @Before
    public void weatherServer() throws Exception {
        // No cities yet: the CalendarDatabase singleton may keep cities stored by earlier tests.
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                .delete("EcalendarWeatherCache", null, null);
        server = new LocalServer().on("/", null, request -> "{\"status\":1000}");
        AppConfig.weatherUrl = server.url("/weather");
    }

    @After
    public void stop() {
        // Setup always creates the server, so it is stopped without a null check.
        server.stop();
    }

    @Test
    public void aChosenCityIsStoredMadeCurrentAndNotOfferedTwice() {
        Application app = RuntimeEnvironment.getApplication();
        AddCityActivity screen = Robolectric.buildActivity(AddCityActivity.class, new Intent(app, AddCityActivity.class))
                .setup().get();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult choose = shadow.getNextStartedActivityForResult();
        assertEquals(ChooseCityActivity.class.getName(), choose.intent.getComponent().getClassName());
        // 4001 is the request code the chooser is started with, and the result below is delivered
        // to it.
        assertEquals(4001, choose.requestCode);
        // With the table emptied in setup, the chooser is told of no cities already added.
        assertTrue(choose.intent.getStringArrayListExtra("cityKeyList").isEmpty());

        Intent picked = new Intent().putExtra("cityname", "杭州").putExtra("citykey", "101210101")
                .putExtra("province", "浙江").putExtra("isFromGPS", false);
        // Hands the chooser's result back to the screen as if the chooser had returned it.
        shadow.receiveResult(choose.intent, Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();

        Cursor row = CalendarDatabase.getInstance(app).getWeatherCacheByIdKeyAndLocation("101210101", "0");
        assertTrue("the city is stored", row.moveToFirst());
        row.close();
        // Adding the city also makes it the current one in AppSettings.
        assertEquals("101210101", AppSettings.getInstance(app).getCityKey());
        assertEquals("杭州", AppSettings.getInstance(app).getCityName());

        screen.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult again = shadow.getNextStartedActivityForResult();
        // The second launch must list the stored key so the chooser does not offer it again.
        assertTrue("the chooser knows the city is added",
                again.intent.getStringArrayListExtra("cityKeyList").contains("101210101"));
    }

    /**
     * Tolerates a null cursor and closes any cursor it gets, returning true only when a located
     * row exists.
     */
    private static boolean hasLocatedCity(CalendarDatabase db) {
        Cursor c = db.getLocationWeatherCache();
        boolean has = c != null && c.moveToFirst();
        if (c != null) c.close();
        return has;
    }

    @Test
    public void aDeletedLocatedCityIsNotStoredAgainByTheNextLocation() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarDatabase db = CalendarDatabase.getInstance(app);
        // One located city and one added city; both are expected in the list, the located one at
        // position 0.
        db.saveLocationWeather("101010100", "北京", "", 0);
        db.saveWeatherCache("101210101", "杭州", "", 0, 1);

        AddCityActivity screen = Robolectric.buildActivity(AddCityActivity.class, new Intent(app, AddCityActivity.class))
                .setup().get();
        ListView list = screen.findViewById(R.id.lv_city);
        // Waits until both cities are listed before the first row's delete is clicked.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View located = list.getAdapter().getView(0, null, list);
        located.findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("the located city is deleted", hasLocatedCity(db));

        // The listener is called directly with the deleted city's key, as a location fix would
        // report it.
        ApplicationManager.getInstance().locationListener
                .onLocationSuccess("39.9", "116.4", "北京", "101010100", "", "", "");
        ShadowLooper.idleMainLooper();
        assertFalse("the next location does not bring it back", hasLocatedCity(db));
        // The added city must survive both the delete and the location report.
        assertTrue(db.getWeatherCacheByIdKeyAndLocation("101210101", "0").moveToFirst());
    }

    @Test
    public void afterADeleteTheRemainingCurrentCityIsShownSelected() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarDatabase db = CalendarDatabase.getInstance(app);
        db.saveWeatherCache("101010100", "北京", "", 0, 0);
        Cursor beijing = db.getWeatherCacheByIdKeyAndLocation("101010100", "0");
        assertTrue(beijing.moveToFirst());
        // Column 0 holds the row id, compared later with the id of the city left in the list.
        int beijingId = beijing.getInt(0);
        beijing.close();

        AddCityActivity screen = Robolectric.buildActivity(AddCityActivity.class, new Intent(app, AddCityActivity.class))
                .setup().get();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult choose = shadow.getNextStartedActivityForResult();
        // Choosing 杭州 also makes it the current city, as the first test shows.
        shadow.receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("cityname", "杭州")
                .putExtra("citykey", "101210101").putExtra("province", "浙江").putExtra("isFromGPS", false));
        ShadowLooper.idleMainLooper();
        ListView list = screen.findViewById(R.id.lv_city);
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 is 杭州, the current city, and it is the one deleted.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();

        // A new screen reads the list back from the database instead of reusing the first screen's
        // adapter.
        AddCityActivity again = Robolectric.buildActivity(AddCityActivity.class, new Intent(app, AddCityActivity.class))
                .setup().get();
        ListView shown = again.findViewById(R.id.lv_city);
        LocalServer.await(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
        assertEquals(beijingId, ((CityInfo) shown.getAdapter().getItem(0)).id);
        View row = shown.getAdapter().getView(0, null, shown).findViewById(R.id.rl_root);
        // The selected row is drawn with a white_10 background.
        assertEquals("the remaining city is the selected one", app.getResources().getColor(R.color.white_10),
                ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void aCityDraggedOneRowDownIsStoredInThatPlace() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarDatabase db = CalendarDatabase.getInstance(app);
        db.saveWeatherCache("101010100", "北京", "", 0, 0);
        db.saveWeatherCache("101210101", "杭州", "", 0, 1);
        // The last argument rises 0, 1, 2 in the order the cities are listed before the drag.
        db.saveWeatherCache("101020100", "上海", "", 0, 2);

        AddCityActivity screen = Robolectric.buildActivity(AddCityActivity.class, new Intent(app, AddCityActivity.class))
                .setup().get();
        ListView list = screen.findViewById(R.id.lv_city);
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The first click enters edit mode so the drag handles respond; the second click, after
        // the drag, leaves it, and only then is the stored order read.
        screen.findViewById(R.id.btn_city_edit).performClick();
        ShadowLooper.idleMainLooper();

        // The finger lifts 北京 by its handle and lets go one row lower, over 杭州.
        View first = list.getChildAt(0);
        View handle = first.findViewById(R.id.iv_drag);
        int[] rowAt = new int[2];
        int[] handleAt = new int[2];
        first.getLocationOnScreen(rowAt);
        handle.getLocationOnScreen(handleAt);
        // Centre of the handle in list coordinates: its offset inside the row, plus the row's left
        // edge in the list, plus half the handle's width.
        float x = handleAt[0] - rowAt[0] + first.getLeft() + handle.getWidth() / 2f;
        float y = handleAt[1] - rowAt[1] + first.getTop() + handle.getHeight() / 2f;
        // Shifted by the gap between the tops of rows 0 and 1: tops of 0 and 80 with y 40 give
        // 120.
        float lower = y + list.getChildAt(1).getTop() - first.getTop();
        long t = SystemClock.uptimeMillis();
        // Down, move and up come 50 ms apart from one start time, as a single drag gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, lower, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, lower, 0));
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btn_city_edit).performClick();
        ShadowLooper.idleMainLooper();

        Cursor sorted = db.getAllWeatherCache();
        StringBuilder order = new StringBuilder();
        while (sorted.moveToNext()) {
            // Column 2 holds the city name; each name is followed by one space, which the expected
            // string keeps at its end.
            order.append(sorted.getString(2)).append(' ');
        }
        sorted.close();
        assertEquals("杭州 北京 上海 ", order.toString());
    }
}
