/*
 * Tests that choosing a holiday region on CalendarSettingActivity saves that region's push tag.
 * The push config asks for the holiday region tag, and festival data is already stored. The test
 * opens the region dialog, clicks its row at position 2 and reads the saved tags. mainlandAgain
 * puts the region, the festival data and the push tags back after each test.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarSettingActivityRegionTest {

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    /** The settings store outlives the test: later tests rest on the mainland region and no holiday data. */
    @After
    public void mainlandAgain() {
        CalendarPreferences prefs = CalendarPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setWhereFes("cn");
        prefs.setFestivalsData("");
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setPushTags("");
    }

    @Test
    public void aPickedHolidayRegionIsSentAsThePushTag() {
        Application app = RuntimeEnvironment.getApplication();
        // The push config asks for the holiday region tag; the holidays are already downloaded.
        AppSettings.getInstance(app).setPushTags("[\"holiday_area\"]");
        CalendarPreferences.getInstance(app).setFestivalsData("{\"cn\":[]}");
        // The device model is set before the screen is built.
        ShadowBuild.setModel("Tab S9");
        NetworkInfo wifi = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The active network's type name is set to WIFI through reflection before the screen
        // starts.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");

        CalendarSettingActivity screen = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        // Clicking this row opens the region list as the latest dialog.
        screen.findViewById(R.id.layout_fes_where).performClick();
        Dialog regions = ShadowDialog.getLatestDialog();
        ListView list = findList(regions.getWindow().getDecorView());
        // performItemClick needs a row view, a position and an id. The view is built from the
        // adapter for position 2, and 2 serves as both the position and the id.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // The pick's posted work is run before the saved tags are read.
        ShadowLooper.idleMainLooper();

        // The pick at position 2 must be saved as the single tag "taiwan".
        assertEquals("taiwan", SettingsManager.getInstance(app).getSavedPushTags());
    }

    /**
     * A depth-first search of the view tree that returns the first ListView, or null when there is
     * none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
