/*
 * Drives the deep-link router activity with browsable view intents and follows where it sends the
 * app. A calendar link goes through the splash launcher, past the consent dialog if shown, to the
 * home screen on the linked day. An almanac link becomes a launcher intent whose extras name the
 * tab and split the yyyyMMdd date. A share link with no parameters just closes the router.
 */
package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.common.UserProtocolDialogFragment;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.HomepageActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class DealIntentActivityTest {

    /**
     * Builds the router on the link, runs the main looper so its posted work completes, and
     * returns the created activity through the one-element array. The return value is the next
     * activity it started, or null if none.
     */
    private static Intent open(String link, DealIntentActivity[] screen) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        screen[0] = Robolectric.buildActivity(DealIntentActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper();
        return shadowOf(screen[0]).getNextStartedActivity();
    }

    /** The settings store outlives the test: back to a first run for the tests after this one. */
    @After
    public void forgetConsent() {
        Fixtures.firstRun();
    }

    @Test
    public void aCalendarLinkOpensTheHomeScreenOnTheLinkedDay() {
        DealIntentActivity[] screen = new DealIntentActivity[1];
        Intent next = open("zhwnl://calendar?date=20270315", screen);
        assertNotNull(next);
        assertEquals(ECalendar.class.getName(), next.getComponent().getClassName());
        assertTrue("the router closes itself", screen[0].isFinishing());

        // The launcher is built from the router's own intent, so the link's extras reach the
        // splash.
        ECalendar launcher = Robolectric.buildActivity(ECalendar.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment consent = (DialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag(UserProtocolDialogFragment.class.getName());
        // On a first run the consent dialog may be showing; tapping its OK button lets the
        // launcher go on.
        if (consent != null) consent.getView().findViewById(R.id.tv_ok).performClick();
        // Advancing the main looper three seconds runs the splash's delayed messages before the
        // next started activity is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
        HomepageActivity activity = Robolectric.buildActivity(HomepageActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View shown = activity.getWindow().getDecorView();
        // The link date 20270315 shows as the month header 2027年03月, and the day panel's week text
        // contains 2027年03月15日.
        assertEquals("2027年03月", Fixtures.text(shown, R.id.date_txt));
        assertTrue("the day panel shows the linked day", Fixtures.text(shown, R.id.tv_week).contains("2027年03月15日"));
    }

    @Test
    public void anAlmanacLinkOpensTheAlmanacTabItNames() {
        DealIntentActivity[] screen = new DealIntentActivity[1];
        Intent next = open("zhwnl://almanac?date=20260214&type=1", screen);
        assertNotNull(next);
        assertEquals(ECalendar.class.getName(), next.getComponent().getClassName());
        // date=20260214 splits into year 2026, month 2 and date 14, and type=1 becomes tabId 1,
        // alongside follow-up code 12.
        assertEquals(12, next.getIntExtra("startActivityWhenFinish", 0));
        assertEquals(1, next.getIntExtra("tabId", 0));
        assertEquals(2026, next.getIntExtra("year", 0));
        assertEquals(2, next.getIntExtra("month", 0));
        assertEquals(14, next.getIntExtra("date", 0));

        // Only four digits of date: no year extra. The tabId read with a -1 default returns 0, so
        // the extra is present but set to 0.
        Intent undated = open("zhwnl://almanac?date=2026", screen);
        assertEquals("no full date, no date extras", 0, undated.getIntExtra("year", 0));
        assertEquals(0, undated.getIntExtra("tabId", -1));
    }

    @Test
    public void aShareLinkWithoutParametersClosesTheRouter() {
        DealIntentActivity[] screen = new DealIntentActivity[1];
        // Only the router's finishing is checked; whether it starts anything is left open.
        open("zhwnl://tools/share", screen);
        assertTrue("nothing to share, so the router closes itself", screen[0].isFinishing());
    }
}
