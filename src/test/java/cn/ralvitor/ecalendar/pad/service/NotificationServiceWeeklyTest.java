/*
 * Tests that the weekly notification, posted by NotificationServiceWeekly under id -90300, shows
 * seven consecutive days with today among them and follows the first-day-of-week setting. DATES
 * and WEEKS hold the date and weekday view ids in slot order, so slot i of one array matches slot
 * i of the other. Each test enables the widget setting and starts the service through Robolectric.
 * It then waits for the notification and inflates its RemoteViews, comparing the text against
 * java.util.Calendar and the zhouX string array.
 */
package cn.ralvitor.ecalendar.pad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceWeeklyTest {

    /**
     * The ids are named mon to sun, but the tests read the slots only by index, because which day
     * lands in each slot depends on the first-day-of-week setting.
     */
    private static final int[] DATES = {R.id.monDate_tv, R.id.tueDate_tv, R.id.wedDate_tv, R.id.thuDate_tv,
            R.id.friDate_tv, R.id.stuDate_tv, R.id.sunDate_tv};
    private static final int[] WEEKS = {R.id.mon_tv, R.id.tue_tv, R.id.wed_tv, R.id.thu_tv, R.id.fri_tv, R.id.stu_tv,
            R.id.sun_tv};

    @Test
    public void switchingTheWeeklyBarOnShowsThisWeekWithToday() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setWidgetEnabled(true);
        // The broadcast is limited to the app's own package. The test expects it to start
        // NotificationServiceWeekly and checks this through the next started service.
        app.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideWeeklyNotification")
                .setPackage(app.getPackageName()));
        // This runs the queued main-thread work, so the receiver has handled the broadcast before
        // the started service is read.
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the weekly service is started", start);
        assertEquals(NotificationServiceWeekly.class.getName(), start.getComponent().getClassName());

        // The intent the receiver built is reused, so the service gets the same extras the
        // broadcast produced.
        Robolectric.buildService(NotificationServiceWeekly.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // If await returns without the bar being posted, the assertNotNull below still fails the
        // test.
        LocalServer.await(() -> shadowOf(manager).getNotification(-90300) != null, 1000);
        Notification weekly = shadowOf(manager).getNotification(-90300);
        assertNotNull("the weekly bar is posted", weekly);

        View view = weekly.contentView.apply(app, null);
        Calendar today = Calendar.getInstance();
        // zhouX is indexed from Sunday. The checks use DAY_OF_WEEK - 1, and Calendar.SUNDAY is 1,
        // so Sunday is index 0 and Monday is index 1.
        String[] weekNames = app.getResources().getStringArray(R.array.zhouX);
        int todaySlot = -1;
        for (int i = 0; i < 7; i++) {
            String date = ((TextView) view.findViewById(DATES[i])).getText().toString();
            // Seven consecutive days never repeat a day of the month, so at most one slot can
            // match today.
            if (date.equals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)))) {
                todaySlot = i;
                assertEquals("today is labelled with its weekday", weekNames[today.get(Calendar.DAY_OF_WEEK) - 1],
                        ((TextView) view.findViewById(WEEKS[i])).getText().toString());
            }
        }
        // todaySlot stays -1 if no date cell shows today's day number.
        assertTrue("today is one of the seven days", todaySlot >= 0);
        Calendar first = (Calendar) today.clone();
        // This steps back from today to the first slot. Example: today is the 17th in slot 3, so
        // first is the 14th and the loop expects 14 to 20. Across a month end, the 30th in slot 5
        // of a 31-day month gives 25 to 31.
        first.add(Calendar.DATE, -todaySlot);
        // The Calendar moves forward one day per slot, so month and year boundaries are handled by
        // Calendar itself.
        for (int i = 0; i < 7; i++, first.add(Calendar.DATE, 1)) {
            assertEquals("seven days in a row", String.valueOf(first.get(Calendar.DAY_OF_MONTH)),
                    ((TextView) view.findViewById(DATES[i])).getText().toString());
        }
    }

    @Test
    public void withMondayFirstChosenTheWeeklyBarRunsMondayToSunday() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getInstance(app);
        settings.setWidgetEnabled(true);
        // The value 1 is the setting under which the assertions below expect a Monday start;
        // finally puts it back to 0.
        settings.setFirstDayOfWeek(1);
        try {
            // The service is built without an explicit intent, unlike in the first test.
            Robolectric.buildService(NotificationServiceWeekly.class).create().startCommand(0, 1);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            LocalServer.await(() -> shadowOf(manager).getNotification(-90300) != null, 1000);

            View view = shadowOf(manager).getNotification(-90300).contentView.apply(app, null);
            String[] weekNames = app.getResources().getStringArray(R.array.zhouX);
            // With a Monday start, slot 0 must show Monday's name and slot 6 must show Sunday's.
            assertEquals(weekNames[Calendar.MONDAY - 1], ((TextView) view.findViewById(WEEKS[0])).getText().toString());
            assertEquals(weekNames[Calendar.SUNDAY - 1], ((TextView) view.findViewById(WEEKS[6])).getText().toString());
        } finally {
            // The value is restored even when an assertion fails, so other tests read the default
            // first day of the week from the shared settings.
            settings.setFirstDayOfWeek(0);
        }
    }
}
