/*
 * Covers the weather-notification settings screen. The first test turns the weather notice off and
 * checks that the extra line follows it, cannot be turned on alone, and stays off on a new screen.
 * It also checks the almanac row's broadcast and that the weekly colour row opens the colour
 * picker for result with type 2. The second test picks a colour in the picker and checks that it
 * is stored and used for the posted weather notification's city text. The weather data comes from
 * a local server. After each test the alarm index is reset to -1 and the server is stopped.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static cn.ralvitor.ecalendar.pad.Fixtures.weatherDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationSettingActivityTest {

    /**
     * Only the colour test starts a server; it stays null otherwise.
     */
    private LocalServer server;

    @After
    public void stop() {
        // Resets the stored alarm index so no test passes it on to the next.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setAlarmIndex(-1);
        if (server != null) server.stop();
    }

    private static boolean checked(WeatherNotificationSettingActivity s, int id) {
        return ((CheckBox) s.findViewById(id)).isChecked();
    }

    /**
     * True if any broadcast sent so far in this test had the given action.
     */
    private static boolean sent(Application app, String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
        return false;
    }

    @Test
    public void turningTheWeatherNoticeOffTakesItsExtraAlongAndIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        Intent fromSettings = new Intent(app, WeatherNotificationSettingActivity.class);
        WeatherNotificationSettingActivity screen =
                Robolectric.buildActivity(WeatherNotificationSettingActivity.class, fromSettings).setup().get();
        assertTrue(checked(screen, R.id.checkBox_settings_weahterStatus));
        // Both the weather notice and its extra line start switched on.
        assertTrue(checked(screen, R.id.checkBox_settings_extraStatus));

        // Switching the weather notice off also clears the extra line and broadcasts the hide
        // action.
        screen.findViewById(R.id.LinearLayout_weather_notification_status).performClick();
        assertFalse(checked(screen, R.id.checkBox_settings_weahterStatus));
        assertFalse("the extra line goes with it", checked(screen, R.id.checkBox_settings_extraStatus));
        assertTrue(sent(app, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification"));

        // With the weather notice off, a click on the extra row leaves it off and shows the "open
        // weather notification first" toast.
        screen.findViewById(R.id.LinearLayout_extra_notification_status).performClick();
        assertFalse("no extra line without the weather notice", checked(screen, R.id.checkBox_settings_extraStatus));
        assertEquals(app.getString(R.string.open_weather_notification_first), ShadowToast.getTextOfLatestToast());

        WeatherNotificationSettingActivity again =
                Robolectric.buildActivity(WeatherNotificationSettingActivity.class, fromSettings).setup().get();
        // A new screen from the same intent shows that both choices were stored.
        assertFalse("the choice is kept", checked(again, R.id.checkBox_settings_weahterStatus));
        assertFalse(checked(again, R.id.checkBox_settings_extraStatus));

        // The almanac row's starting state is not checked; any click must send the hide-almanac
        // broadcast.
        again.findViewById(R.id.LinearLayout_almanac_notification_status).performClick();
        assertTrue(sent(app, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification"));

        again.findViewById(R.id.linearLayout_weekly_text_color).performClick();
        // The colour row starts the picker for a result rather than with a plain start.
        ShadowActivity.IntentForResult colour = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(ConfigureNotificationActivity.class.getName(), colour.intent.getComponent().getClassName());
        assertEquals(2, colour.intent.getIntExtra("EXTRA_NOTIFICATION_TYPE_KEY", -1));
        // The weekly colour uses 2 both as the notification type extra and as the request code.
        assertEquals(2, colour.requestCode);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedColourIsKeptAndColoursTheWeatherNotification() throws Exception {
        // The server returns one forecast dated by Fixtures.weatherDate(0) for city key 101190101.
        server = LocalServer.weather("{\"status\":0,\"cityKey\":\"101190101\",\"cityName\":\"南京\",\"currentTemp\":\"16\","
                + "\"forecasts\":[{\"date\":\"" + weatherDate(0) + "\",\"high\":\"20\",\"low\":\"10\",\"daytype\":\"多云\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setCityInfo("南京", "101190101", "");
        // A stored city and an open weather notice are needed for a notification to be posted at
        // all.
        AppSettings.getInstance(app).setWeatherNoticeOpen(true);
        WeatherNotificationSettingActivity screen = Robolectric.buildActivity(WeatherNotificationSettingActivity.class,
                new Intent(app, WeatherNotificationSettingActivity.class)).setup().get();
        screen.findViewById(R.id.linearLayout_weather_text_color).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker is built from the intent the colour row started, as the system would do.
        ConfigureNotificationActivity colours = Robolectric.buildActivity(ConfigureNotificationActivity.class, pick).setup().get();
        // Idling lets the swatch grid lay out, so the view holders exist.
        ShadowLooper.idleMainLooper();

        RecyclerView grid = colours.findViewById(R.id.recyclerView);
        // Adapter position 1 is the second swatch; its click stores colour 5.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("the second swatch stands for colour 5", 5, AppSettings.getInstance(app).getWeatherTextColor());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 1000 for the notification with id -90000 to be posted with the new colour.
        LocalServer.await(() -> shadowOf(manager).getNotification(-90000) != null, 1000);
        // Inflates the notification's RemoteViews so its text views and colours can be read.
        View shown = shadowOf(manager).getNotification(-90000).contentView.apply(app, null);
        assertEquals("南京", ((TextView) shown.findViewById(R.id.city_tv)).getText().toString());
        assertEquals("the swatch's colour", 0xFFCFEEF1, ((TextView) shown.findViewById(R.id.city_tv)).getCurrentTextColor());
    }
}
