/*
 * Saves the month widget's set-up at 40% transparency and taps the back arrow, checking the title,
 * the background alpha and the month stored in CalendarPreferences. Updates run on worker threads,
 * so settle idles the main looper and then joins those threads before any read.
 */
package cn.ralvitor.ecalendar.pad.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.settings.ConfigureMonthActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class myWidget_MonthTest {

    private static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        // Joins threads whose class is in the widget's package and whose simple name starts with
        // Month.
        LocalServer.join(t -> t.getClass().getName().startsWith(myWidget_Month.class.getPackage().getName() + ".Month"));
    }

    private static String title(AppWidgetManager manager, int id) {
        return ((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.tv_month_title)).getText().toString();
    }

    @Test
    public void savingTheSetUpShowsThisMonthAtItsTransparencyAndTheArrowPagesBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(myWidget_Month.class, R.layout.widget_month);

        Fixtures.configureWidget(ConfigureMonthActivity.class, id, 40);
        // Configuration alone starts the month load, so settle is needed before the first title
        // read.
        settle();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", title(manager, id));
        // 255 × (100 − 40) / 100 = 153.
        assertEquals("40% transparent", 153,
                ((ImageView) shadowOf(manager).getViewFor(id).findViewById(R.id.iv_month_bg)).getImageAlpha());

        View prev = shadowOf(manager).getViewFor(id).findViewById(R.id.iv_month_prev);
        // The tap goes to the view captured before it; the title is read again afterwards from
        // fresh views.
        prev.performClick();
        settle();
        // Stepping back from January rolls the expected year back too.
        now.add(Calendar.MONTH, -1);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", title(manager, id));
        // The preference holds a 1-based month, so it is compared with MONTH + 1.
        assertEquals(now.get(Calendar.MONTH) + 1, CalendarPreferences.getInstance(context).getMonthWidget4X3Month());
    }
}
