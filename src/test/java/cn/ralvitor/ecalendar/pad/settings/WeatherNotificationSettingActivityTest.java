package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationSettingActivityTest {

    private static boolean checked(WeatherNotificationSettingActivity s, int id) {
        return ((CheckBox) s.findViewById(id)).isChecked();
    }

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
        assertTrue(checked(screen, R.id.checkBox_settings_extraStatus));

        screen.findViewById(R.id.LinearLayout_weather_notification_status).performClick();
        assertFalse(checked(screen, R.id.checkBox_settings_weahterStatus));
        assertFalse("the extra line goes with it", checked(screen, R.id.checkBox_settings_extraStatus));
        assertTrue(sent(app, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification"));

        screen.findViewById(R.id.LinearLayout_extra_notification_status).performClick();
        assertFalse("no extra line without the weather notice", checked(screen, R.id.checkBox_settings_extraStatus));
        assertEquals(app.getString(R.string.open_weather_notification_first), ShadowToast.getTextOfLatestToast());

        WeatherNotificationSettingActivity again =
                Robolectric.buildActivity(WeatherNotificationSettingActivity.class, fromSettings).setup().get();
        assertFalse("the choice is kept", checked(again, R.id.checkBox_settings_weahterStatus));
        assertFalse(checked(again, R.id.checkBox_settings_extraStatus));

        again.findViewById(R.id.LinearLayout_almanac_notification_status).performClick();
        assertTrue(sent(app, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification"));

        again.findViewById(R.id.linearLayout_weekly_text_color).performClick();
        ShadowActivity.IntentForResult colour = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(ConfigureNotificationActivity.class.getName(), colour.intent.getComponent().getClassName());
        assertEquals(2, colour.intent.getIntExtra("EXTRA_NOTIFICATION_TYPE_KEY", -1));
        assertEquals(2, colour.requestCode);
    }
}
