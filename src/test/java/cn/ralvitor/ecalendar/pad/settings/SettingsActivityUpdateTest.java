/*
 * Taps "check update" on the settings screen with the version request sent to a local server, and
 * checks that an UpdateDialog appears showing the reply's tip text. The XML reply is served as
 * text/xml. The check answers asynchronously, so the test polls until the dialog is there.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.update2.UpdateDialog;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityUpdateTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aFoundUpdateShowsItsDialog() throws Exception {
        // The reply carries status 1000 and the vc, vn, vd, title and lv fields; only vd is
        // checked later, as the dialog's tip text.
        server = new LocalServer().on("/version", "text/xml", request -> "<?xml version=\"1.0\"?><r><status>1000</status>"
                + "<vc>99999</vc><vn>99.0</vn><vd>Faster month view</vd><title>New version</title><lv>0</lv></r>");
        // The update check reads ApiConfig.skinVersionUrl, so that field is pointed at the local
        // "/version" path.
        server.point(url -> ApiConfig.skinVersionUrl = url, ApiConfig.skinVersionUrl, "/version");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.et_checkUpdate).performClick();
        // Polls until the latest dialog is an UpdateDialog, instead of asserting right after the
        // click.
        LocalServer.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Reads the tip from the dialog's decor view, because the dialog draws it in its own
        // window.
        assertEquals("Faster month view", Fixtures.text(dialog.getWindow().getDecorView(), R.id.text_update_tips));
    }
}
