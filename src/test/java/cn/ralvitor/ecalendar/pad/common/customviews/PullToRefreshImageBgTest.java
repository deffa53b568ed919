/*
 * Robolectric tests of PullToRefreshImageBg's touch timing. Each test hosts the view in a plain
 * activity and records the durations from onTouchReleased. Touch events are sent straight to
 * onTouchEvent with uptimeMillis as their time, so idling the paused looper moves both the clock
 * and any pending long-press work. One test checks that a second quick tap is not taken as a long
 * press. The other checks that a pull held past 800 ms keeps following the finger and leaves the
 * next tap reported.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshImageBgTest {

    /**
     * Touches land at x 50 and, unless given otherwise, y 50.
     */
    private static void touch(PullToRefreshImageBg view, int action) {
        touch(view, action, 50);
    }

    private static void touch(PullToRefreshImageBg view, int action, float y) {
        // Down time and event time are both the current uptime, which advances only as the looper
        // is idled.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    /** The view on a screen, its releases (taps and long presses) recorded in released. */
    private static PullToRefreshImageBg shown(List<Long> released) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshImageBg view = new PullToRefreshImageBg(host);
        host.setContentView(view);
        view.setOnRefreshListener(new PullToRefreshImageBg.PullImageRefreshListener() {
            public void onDragOffset(int offset) {}
            public void onAlphaChanged(int alpha) {}
            // Only releases are recorded. The other callbacks are empty because the tests check
            // neither offsets nor refresh stages.
            public void onTouchReleased(long duration, float x, float y) { released.add(duration); }
            public void onScrollProgress(int percent) {}
            public void onPullDownStart() {}
            public void onRefreshStart() {}
            public void onPullFinished() {}
            public void onPullCancelled() {}
        });
        return view;
    }

    @Test
    public void aSecondTapSoonAfterTheFirstIsATapNotALongPress() {
        List<Long> released = new ArrayList<>();
        PullToRefreshImageBg view = shown(released);

        // Timeline: down at 0 ms, up at 100 ms, down at 300 ms, and a check at 800 ms. One release
        // so far shows that no long press fired during the second touch.
        touch(view, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_DOWN);
        // 800 ms after the first press, 500 ms into the second.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("only the first tap so far: " + released, 1, released.size());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Up at 900 ms completes the second tap, which must be reported at release as the second
        // entry.
        touch(view, MotionEvent.ACTION_UP);
        assertEquals("the second tap is reported on release: " + released, 2, released.size());
    }

    @Test
    public void aPullHeldPastTheLongPressTimeFollowsTheFingerAndTheNextTapIsATap() {
        List<Long> released = new ArrayList<>();
        PullToRefreshImageBg view = shown(released);

        // A 100-pixel move scrolls to -100, so the view moves exactly with the finger.
        touch(view, MotionEvent.ACTION_DOWN, 50);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_MOVE, 150);
        assertEquals(-100, view.getScrollY());
        // After 900 ms more, which is past 800 ms, the next move still scrolls, to -200, and the
        // held pull records no release.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_MOVE, 250);
        assertEquals("the pull goes on after 800 ms", -200, view.getScrollY());
        assertEquals("a pull is no long press: " + released, 0, released.size());
        touch(view, MotionEvent.ACTION_UP, 250);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // After the pull and 500 ms of settling, a 100 ms tap must be reported, making it the only
        // entry.
        touch(view, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP);
        assertEquals("the tap after the pull is reported: " + released, 1, released.size());
    }
}
