/*
 * Follows the path from the system settings screen's privacy entry into the permission-status
 * screen, then checks what each row shows and opens. The test clicks the entry and catches the
 * started intent, builds the privacy screen from that same intent, and clicks the camera row to
 * see the app-details intent. It then grants permissions on the shadow application and cycles
 * pause and resume so the screen reads the grants again.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.module.system.ui.SystemSettingActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class PrivateSettingActivityTest {

    /**
     * Reads a row's status text by view id; the cast requires the id to name a TextView.
     */
    private static String text(PrivateSettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void eachRowShowsItsGrantAndOpensTheAppsSystemSettings() {
        SystemSettingActivity system = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        system.findViewById(R.id.tv_private).performClick();
        // Drains pending main-looper work, so any start posted by the click has happened before
        // the next started activity is read.
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(system).getNextStartedActivity();
        assertEquals(PrivateSettingActivity.class.getName(), open.getComponent().getClassName());

        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<PrivateSettingActivity> c = Robolectric.buildActivity(PrivateSettingActivity.class, open).setup();
        PrivateSettingActivity screen = c.get();
        String granted = screen.getString(R.string.hadSet);
        String missing = screen.getString(R.string.go2set);
        // A fresh Robolectric app holds no runtime grants, so the camera row starts with the
        // go-to-settings text.
        assertEquals(missing, text(screen, R.id.tv_camera));

        screen.findViewById(R.id.rl_camera).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The row opens this app's own details page: the data URI is "package:" followed by the
        // screen's package name.
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The rows are refreshed on resume, so pause then resume stands in for coming back from
        // system settings.
        c.pause().resume();
        assertEquals("the grant shows on return", granted, text(screen, R.id.tv_camera));
        // The grant above has CAMERA and WRITE_EXTERNAL_STORAGE but no READ_EXTERNAL_STORAGE.
        assertEquals("storage needs read as well as write", missing, text(screen, R.id.tv_sd));
    }
}
