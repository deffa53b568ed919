package cn.ralvitor.ecalendar.pad.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NewWidget_MonthTest {

    /** Runs the action, then waits for the plain worker threads it started and their redraw. */
    private static void settle(Runnable action) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        ShadowLooper.idleMainLooper();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().matches("Thread-\\d+")) t.join(20000);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String title(AppWidgetManager manager, int id) {
        return ((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.tv_month_title)).getText().toString();
    }

    @Test
    public void updateShowsThisMonthAndEachArrowTapPagesFromTheShownMonth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(NewWidget_Month.class, R.layout.widget_newmonth);

        settle(() -> context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(context.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id})));
        Calendar shown = Calendar.getInstance();
        assertEquals(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月", title(manager, id));

        for (int i = 0; i < 2; i++) {
            settle(() -> shadowOf(manager).getViewFor(id).findViewById(R.id.iv_month_next).performClick());
        }
        shown.set(Calendar.DAY_OF_MONTH, 1);
        shown.add(Calendar.MONTH, 2);
        assertEquals(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月", title(manager, id));

        settle(() -> shadowOf(manager).getViewFor(id).findViewById(R.id.iv_month_prev).performClick());
        shown.add(Calendar.MONTH, -1);
        assertEquals(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月", title(manager, id));
    }
}
