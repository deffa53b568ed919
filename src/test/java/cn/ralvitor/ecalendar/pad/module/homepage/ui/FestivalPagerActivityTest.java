/*
 * Checks that FestivalPagerActivity.start launches the festival page, and that the page shows a
 * FestivalDetailFragment with the mother's day title and date for the asked year. It also checks
 * that the back button finishes the page. The launch intent is taken from the home activity's
 * shadow and used to build the page.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class FestivalPagerActivityTest {

    @Test
    public void mothersDayOfTheAskedYearIsShownWithItsOwnDateAndBackClosesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Under Robolectric the start is only recorded as an intent; the page is built from it
        // below.
        FestivalPagerActivity.start(home, 2025, 1, 1, -102);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FestivalPagerActivity.class.getName(), intent.getComponent().getClassName());

        FestivalPagerActivity page = Robolectric.buildActivity(FestivalPagerActivity.class, intent).setup().get();
        // Advances the main looper by one second, so work posted with a delay of up to one second
        // runs before the fragment is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment detail = page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(detail instanceof FestivalDetailFragment);
        assertFalse(page.isFinishing());

        View root = detail.getView();
        assertEquals(app.getString(R.string.motherday), ((TextView) root.findViewById(R.id.text_title)).getText().toString());
        // The date text is month and day, each two-digit, followed by 月 and 日.
        assertEquals("05月11日", ((TextView) root.findViewById(R.id.text_date)).getText().toString());

        root.findViewById(R.id.btn_back).performClick();
        // Finishing is checked right after the click with no looper step, so the back handler must
        // finish the page at once.
        assertTrue(page.isFinishing());
    }
}
