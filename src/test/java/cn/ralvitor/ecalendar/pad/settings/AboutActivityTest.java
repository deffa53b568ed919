/*
 * Walks from the settings screen to the about page and on to the user agreement. Clicks on bound
 * buttons are enabled before the test. Each step clicks a view, takes the next started activity
 * from the shadow, and builds that activity with Robolectric from the same intent.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.system.ui.SettingActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheUserAgreement() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.text_about_us).performClick();
        // This runs the posted main-thread work, so the click's activity start is recorded before
        // it is read.
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        // The version label must be app_name3 followed by the version name "6.5.2", which the
        // message ties to the manifest.
        assertEquals("the manifest's version", about.getString(R.string.app_name3) + "6.5.2",
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.text_user_xieyi).performClick();
        Intent protocol = shadowOf(about).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        UserProtocolActivity page = Robolectric.buildActivity(UserProtocolActivity.class, protocol).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.etwebview_user)).getLastLoadedUrl();
        // The check uses startsWith rather than equals, so the page may append to the URL that
        // ViewUtils.getUserProtocolUrl returns.
        assertTrue(loaded, loaded.startsWith(ViewUtils.getUserProtocolUrl(page)));
    }
}
