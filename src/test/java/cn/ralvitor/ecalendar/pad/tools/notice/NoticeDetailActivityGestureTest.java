/*
 * Sends raw touch sequences to the alarm detail screen's gesture view to check edge swipes. A
 * short swipe that starts over the back button and is then released must restart the countdown,
 * which shows as message 0 pending on the screen's handler. A long swipe from the left edge over
 * plain content must close the screen.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityGestureTest {

    /**
     * Builds a single-pointer event stamped now, dispatches it to the view, and recycles it,
     * because obtained events come from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void anAbandonedSwipeBackResumesTheCountdown() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        EcalendarTableDataBean alarm = new EcalendarTableDataBean();
        // Line type 5 with sub category 5001, ringing on, set for tomorrow at 07:00, so there is a
        // future ring time to count down to.
        alarm.lineType = 5;
        alarm.subCatId = 5001;
        alarm.flag = 5;
        alarm.isRing = 1;
        alarm.title = "Stretch";
        alarm.year = alarm.nyear = tomorrow.get(Calendar.YEAR);
        alarm.month = alarm.nmonth = tomorrow.get(Calendar.MONTH) + 1;
        alarm.date = alarm.ndate = tomorrow.get(Calendar.DAY_OF_MONTH);
        alarm.hour = alarm.nhour = 7;
        // An empty data string means no snooze interval is stored.
        alarm.data = "";
        int id = (int) CalendarDbManager.getInstance(app).insert(alarm);

        Intent fromList = new Intent(app, NoticeDetailActivity.class).putExtra("dataId", id);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, fromList).setup().get();
        ShadowLooper.idleMainLooper();
        // Message 0 pending on the handler is the sign that the countdown is ticking.
        assertTrue("ticking before the swipe", detail.handler.hasMessages(0));

        View back = detail.findViewById(R.id.btn_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // Two pixels in from the back button's left edge at half its height, so the gesture starts
        // over the button.
        float x = at[0] + 2, y = at[1] + back.getHeight() / 2f;
        touch(detail.gestureView, MotionEvent.ACTION_DOWN, x, y);
        // Moves of 40 and then 50 pixels start a swipe, and the release ends it without closing
        // the screen; the countdown has to start again.
        touch(detail.gestureView, MotionEvent.ACTION_MOVE, x + 40, y);
        touch(detail.gestureView, MotionEvent.ACTION_MOVE, x + 50, y);
        touch(detail.gestureView, MotionEvent.ACTION_UP, x + 50, y);

        assertTrue("ticking again after the swipe is let go", detail.handler.hasMessages(0));
    }

    @Test
    public void aLongSwipeFromTheEdgeOverPlainContentClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent fromList = new Intent(app, NoticeDetailActivity.class).putExtra("dataId", Fixtures.storeEntry("Stretch", 5, 2030, 1, 1));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, fromList).setup().get();
        ShadowLooper.idleMainLooper();

        // The touch starts 2 pixels from the left edge and 2 above the bottom, where there is no
        // button, so the swipe is not taken by a control.
        float y = detail.gestureView.getHeight() - 2, width = detail.gestureView.getWidth();
        touch(detail.gestureView, MotionEvent.ACTION_DOWN, 2, y);
        touch(detail.gestureView, MotionEvent.ACTION_MOVE, 40, y);
        // Dragging to half the view width is far enough for the release to finish the screen.
        touch(detail.gestureView, MotionEvent.ACTION_MOVE, width / 2, y);
        touch(detail.gestureView, MotionEvent.ACTION_UP, width / 2, y);

        assertTrue(detail.isFinishing());
    }
}
