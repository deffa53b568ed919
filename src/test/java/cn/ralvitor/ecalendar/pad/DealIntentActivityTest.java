package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DealIntentActivityTest {

    private static Intent open(String link, DealIntentActivity[] screen) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        screen[0] = Robolectric.buildActivity(DealIntentActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper();
        return shadowOf(screen[0]).getNextStartedActivity();
    }

    @Test
    public void aCalendarLinkOpensTheAppOnTheLinkedDay() {
        DealIntentActivity[] screen = new DealIntentActivity[1];
        Intent next = open("zhwnl://calendar?date=20261001", screen);
        assertNotNull(next);
        assertEquals(ECalendar.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("bootInterfaceFromWidget", -1));
        assertEquals(2026, next.getIntExtra("yearFromWidget", 0));
        assertEquals(10, next.getIntExtra("monthFromWidget", 0));
        assertEquals(1, next.getIntExtra("dateFromWidget", 0));
        assertTrue("the router closes itself", screen[0].isFinishing());
    }

    @Test
    public void anAlmanacLinkOpensTheAlmanacTabItNames() {
        DealIntentActivity[] screen = new DealIntentActivity[1];
        Intent next = open("zhwnl://almanac?date=20260214&type=1", screen);
        assertNotNull(next);
        assertEquals(ECalendar.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("startActivityWhenFinish", 0));
        assertEquals(1, next.getIntExtra("tabId", 0));
        assertEquals(2026, next.getIntExtra("year", 0));
        assertEquals(2, next.getIntExtra("month", 0));
        assertEquals(14, next.getIntExtra("date", 0));

        Intent undated = open("zhwnl://almanac?date=2026", screen);
        assertEquals("no full date, no date extras", 0, undated.getIntExtra("year", 0));
        assertEquals(0, undated.getIntExtra("tabId", -1));
    }
}
