/*
 * Starts the interest-preference screen the way the feed's settings card does, with its tag
 * request sent to a local HTTP server that answers "/tag" with an empty JSON object. It then taps
 * the male icon and checks that the male and female icons act as an exclusive pair.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class PreferenceSettingActivityTest {

    /**
     * Created inside the test and stopped after it; stays null if the test fails before creating
     * it, hence the null check.
     */
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theInterestScreenOpensAndTakesTheGender() throws Exception {
        server = new LocalServer().on("/tag", "{}");
        // Hands the setter the local server's address for "/tag", so the screen's tag request
        // reaches this server; the current field value is passed along as well.
        server.point(url -> AppConfig.tagUrl = url, AppConfig.tagUrl, "/tag");
        // what the feed's settings card opens (LifeBaseHelper.openSettings)
        PreferenceSettingActivity screen = Robolectric.buildActivity(PreferenceSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreferenceSettingActivity.class)).setup().get();
        screen.findViewById(R.id.male_icon_view).performClick();
        assertTrue(screen.findViewById(R.id.male_icon_view).isSelected());
        // Selecting male must leave female unselected.
        assertFalse(screen.findViewById(R.id.female_icon_view).isSelected());
    }
}
