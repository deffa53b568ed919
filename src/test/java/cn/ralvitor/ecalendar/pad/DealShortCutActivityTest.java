/*
 * Checks the shortcut router activity. A view intent carrying a URL makes it finish and start the
 * splash launcher in a new task, with follow-up code 15 and the URL as extras; the launcher, after
 * the consent dialog if shown, then opens the web page activity with that URL. A main-action
 * intent starts the launcher with no follow-up code and the router's class name as its origin.
 */
package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.common.UserProtocolDialogFragment;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class DealShortCutActivityTest {

    /** The settings store outlives the test: back to a first run for the tests after this one. */
    @After
    public void forgetConsent() {
        Fixtures.firstRun();
    }

    @Test
    public void aUrlShortcutOpensItsPageThroughTheSplash() {
        String url = "https://calendar.example/page?id=7";
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        DealShortCutActivity deal = Robolectric.buildActivity(DealShortCutActivity.class, shortcut).setup().get();
        assertTrue(deal.isFinishing());
        Intent splash = shadowOf(deal).getNextStartedActivity();
        assertEquals(ECalendar.class.getName(), splash.getComponent().getClassName());
        // Code 15 tells the splash which screen to start when done; the URL travels beside it as
        // the data extra.
        assertEquals(15, splash.getIntExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 0));
        assertEquals(url, splash.getStringExtra(LaunchLoadingView.START_ACTIVITY_DATA_EXTRA));
        // Tested bitwise, since other flags may be set on the same intent.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ECalendar launcher = Robolectric.buildActivity(ECalendar.class, splash).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment consent = (DialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag(UserProtocolDialogFragment.class.getName());
        // On a first run the consent dialog may be showing; tapping OK lets the splash continue.
        if (consent != null) consent.getView().findViewById(R.id.tv_ok).performClick();
        // Three seconds of main-looper time let the splash's delayed messages run before the next
        // started activity is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the splash jumps on to the shortcut's page", page);
        // The web page activity is compared by its class name string, and its webUrl extra must be
        // the shortcut's URL unchanged.
        assertEquals("cn.ralvitor.ecalendar.pad.WebViewActivity", page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("webUrl"));
    }

    @Test
    public void theAppShortcutOpensTheSplashWithoutAPage() {
        DealShortCutActivity deal = Robolectric.buildActivity(DealShortCutActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent splash = shadowOf(deal).getNextStartedActivity();
        assertEquals(ECalendar.class.getName(), splash.getComponent().getClassName());
        // The plain launch must not carry the follow-up extra at all, not merely a zero value.
        assertFalse(splash.hasExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA));
        assertEquals(DealShortCutActivity.class.getName(), splash.getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA));
    }
}
