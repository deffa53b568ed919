/*
 * Opens the weather settings screen and checks the cache-cycle option. The label starts at entry 3
 * of the weatherCycle array, which the test name calls six hours. Picking entry 2 in the cycle
 * dialog shows that entry and closes the dialog.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingActivityTest {

    @Test
    public void theCacheCycleStartsAtSixHoursAndTakesThePickedOption() {
        Application app = RuntimeEnvironment.getApplication();
        // The labels come from the weatherCycle array, so the checks follow its entries and not
        // fixed strings.
        String[] options = app.getResources().getStringArray(R.array.weatherCycle);
        WeatherSettingActivity screen = Robolectric.buildActivity(WeatherSettingActivity.class,
                new Intent(app, WeatherSettingActivity.class)).setup().get();
        TextView cycle = screen.findViewById(R.id.textView_widgetSettings_weatherCycle);
        assertEquals("six hours by default", options[3], cycle.getText().toString());

        screen.findViewById(R.id.linearLayout_widgetSettings_weatherCycle).performClick();
        // Idling lets the click's dialog be created and shown before cycleDialog is read.
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.cycleDialog);
        ListView list = screen.cycleDialog.listView;
        // The dialog lists every entry of the array.
        assertEquals(options.length, list.getAdapter().getCount());
        // Builds a fresh row view for position 2 and clicks it with position and id both 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(options[2], cycle.getText().toString());
        // Picking an entry also dismisses the dialog.
        assertFalse(screen.cycleDialog.isShowing());
    }
}
