/*
 * Saves the day widget's set-up at 40% transparency and checks that the set-up screen finishes
 * with RESULT_OK. It then forces a widget update and waits for the widget's loading thread before
 * reading the date, lunar month, lunar day and background.
 */
package cn.ralvitor.ecalendar.pad.widget;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.settings.ConfigureDayActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class myWidgetTest {

    @Test
    public void theSetUpScreensTransparencyAndTodaysDateAndLunarDayShow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(myWidget.class, R.layout.widget);
        ConfigureDayActivity setUp = Fixtures.configureWidget(ConfigureDayActivity.class, id, 40);
        // A finishing set-up screen with RESULT_OK is what keeps the widget on the host.
        assertTrue(setUp.isFinishing());
        assertEquals("the host keeps the widget", Activity.RESULT_OK, shadowOf(setUp).getResultCode());

        // The update is triggered explicitly; the widget's data then comes from a
        // MyWidgetLoadThread, which is joined after the main looper has run.
        Fixtures.updateWidget(context, id);
        ShadowLooper.idleMainLooper();
        LocalServer.join(t -> t instanceof MyWidgetLoadThread);

        View view = shadowOf(manager).getViewFor(id);
        Calendar now = Calendar.getInstance();
        // Year and month are joined by a slash, with the month padded, so March shows as "03".
        assertEquals(String.format("%d/%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), text(view, R.id.tv_date));
        assertEquals(Fixtures.lunarMonthToday(), text(view, R.id.tv_nl_month));
        assertEquals(Fixtures.lunarDayToday(), text(view, R.id.tv_nl_date));
        assertEquals("black at 40% transparency", R.drawable.widget_b_6, Fixtures.image(view, R.id.imageView_widget_day_bg));
    }
}
