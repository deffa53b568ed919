package cn.ralvitor.ecalendar.pad.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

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
import cn.ralvitor.ecalendar.pad.common.AppSettings;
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
        assertEquals(4001, choose.requestCode);
        assertTrue(choose.intent.getStringArrayListExtra("cityKeyList").isEmpty());

        Intent picked = new Intent().putExtra("cityname", "杭州").putExtra("citykey", "101210101")
                .putExtra("province", "浙江").putExtra("isFromGPS", false);
        shadow.receiveResult(choose.intent, Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();

        Cursor row = CalendarDatabase.getInstance(app).getWeatherCacheByIdKeyAndLocation("101210101", "0");
        assertTrue("the city is stored", row.moveToFirst());
        row.close();
        assertEquals("101210101", AppSettings.getInstance(app).getCityKey());
        assertEquals("杭州", AppSettings.getInstance(app).getCityName());

        screen.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult again = shadow.getNextStartedActivityForResult();
        assertTrue("the chooser knows the city is added",
                again.intent.getStringArrayListExtra("cityKeyList").contains("101210101"));
    }
}
