/*
 * Drives the calendar settings screen the way a user reaches it, from the system settings screen,
 * and checks that its two switches write to the shared AppSettings store as they are toggled. The
 * store is reset first, so the test does not depend on earlier runs. Turning on Monday-first
 * stores week start 1 and sends the month widget's update broadcast. Turning on landscape sets
 * both the stored mode and the static ECalendarFragment.calendarMode. A second, freshly built
 * screen must show the stored choice. The test ends with Monday-first switched off, which puts
 * week start back to 0.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.module.system.ui.SystemSettingActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarSettingActivityTest {

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        // Runs before every test in this class, ahead of any performClick on the screens built
        // below.
        Fixtures.enableClicks();
    }

    @Test
    public void switchesStoreMondayFirstAndLandscapeAndTellTheMonthWidget() {
        // AppSettings is read through getInstance on the application, so the screens under test
        // and this test share one store. That lets the assertions read back what the switches
        // wrote.
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Both values start at 0 so the first-day switch is shown unchecked and any later 1 can
        // only have come from the switch.
        settings.setFirstDayOfWeek(0);
        settings.setLandscapeMode(0);
        SystemSettingActivity system = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // The calendar entry on the system settings screen is what starts the calendar settings
        // screen.
        system.findViewById(R.id.text_settings_calendar).performClick();
        // The start may be posted to the main looper, so the looper is drained before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(system).getNextStartedActivity();
        assertEquals(CalendarSettingActivity.class.getName(), open.getComponent().getClassName());
        // The screen is built from the captured intent, so it sees the same extras a real launch
        // would.
        CalendarSettingActivity screen = Robolectric.buildActivity(CalendarSettingActivity.class, open).setup().get();
        CompoundButton firstDay = screen.findViewById(R.id.switch_first_day);
        CompoundButton landscape = screen.findViewById(R.id.switch_landscape);
        // With first day of week stored as 0, the switch must come up unchecked. This shows that
        // the screen reads its state from the store.
        assertFalse(firstDay.isChecked());

        // setChecked fires the switch's change listener just as a tap would, and the stored value
        // is read straight after it.
        firstDay.setChecked(true);
        assertEquals("Monday first is stored", 1, settings.getWeekStart());
        List<String> actions = new ArrayList<>();
        // Collects the action of every broadcast the application has sent so far, so the month
        // widget update can be found whatever else was sent.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) actions.add(i.getAction());
        assertTrue(actions.contains("cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE"));

        landscape.setChecked(true);
        assertEquals(1, settings.getLandscapeMode());
        // The landscape switch must also update the static calendarMode on ECalendarFragment, not
        // only the stored setting.
        assertEquals(1, ECalendarFragment.calendarMode);

        // A new screen instance with no extras must read week start 1 back from the store and show
        // the switch checked.
        CalendarSettingActivity again = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        assertTrue("the stored choice is shown next time",
                ((CompoundButton) again.findViewById(R.id.switch_first_day)).isChecked());
        // Switching off again must store 0. This also leaves the shared store as the test found
        // it.
        firstDay.setChecked(false);
        assertEquals(0, settings.getWeekStart());
    }
}
