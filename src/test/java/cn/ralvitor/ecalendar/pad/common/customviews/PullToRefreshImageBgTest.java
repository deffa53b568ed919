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

    private static void touch(PullToRefreshImageBg view, int action) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 50, 50, 0));
    }

    @Test
    public void aSecondTapSoonAfterTheFirstIsATapNotALongPress() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshImageBg view = new PullToRefreshImageBg(host);
        host.setContentView(view);
        List<Long> released = new ArrayList<>();
        view.setOnRefreshListener(new PullToRefreshImageBg.PullImageRefreshListener() {
            public void onDragOffset(int offset) {}
            public void onAlphaChanged(int alpha) {}
            public void onTouchReleased(long duration, float x, float y) { released.add(duration); }
            public void onScrollProgress(int percent) {}
            public void onPullDownStart() {}
            public void onRefreshStart() {}
            public void onPullFinished() {}
            public void onPullCancelled() {}
        });

        touch(view, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_DOWN);
        // 800 ms after the first press, 500 ms into the second.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("only the first tap so far: " + released, 1, released.size());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP);
        assertEquals("the second tap is reported on release: " + released, 2, released.size());
    }
}
