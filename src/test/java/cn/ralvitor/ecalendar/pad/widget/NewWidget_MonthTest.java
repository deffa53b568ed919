/*
 * Sets up the new month widget at 40% transparency through its configuration screen, then taps its
 * arrows. Titles are read from the view that Robolectric's widget manager holds for the widget id.
 * Each step runs inside LocalServer.settle so the widget has redrawn before the title is read.
 */
package cn.ralvitor.ecalendar.pad.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.settings.ConfigureNewMonthActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NewWidget_MonthTest {

    private static String title(AppWidgetManager manager, int id) {
        // Reads the title from the latest views recorded for this widget id.
        return ((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.tv_month_title)).getText().toString();
    }

    @Test
    public void savingTheSetUpShowsThisMonthAtItsTransparencyAndEachArrowTapPagesFromTheShownMonth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(NewWidget_Month.class, R.layout.widget_newmonth);

        LocalServer.settle(() -> Fixtures.configureWidget(ConfigureNewMonthActivity.class, id, 40));
        Calendar shown = Calendar.getInstance();
        assertEquals(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月", title(manager, id));
        // 40% transparency leaves 60% opacity, and 255 × 0.6 = 153.
        assertEquals("40% transparent", 153,
                ((ImageView) shadowOf(manager).getViewFor(id).findViewById(R.id.iv_month_bg)).getImageAlpha());

        // Two forward taps, each settled on its own, so the second pages from the month the first
        // one showed.
        for (int i = 0; i < 2; i++) {
            LocalServer.settle(() -> shadowOf(manager).getViewFor(id).findViewById(R.id.iv_month_next).performClick());
        }
        // Pins the day to the 1st before the month arithmetic; only year and month are compared.
        shown.set(Calendar.DAY_OF_MONTH, 1);
        shown.add(Calendar.MONTH, 2);
        // Two months on crosses into the next year when needed: starting in November, the title
        // becomes next year's 1月.
        assertEquals(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月", title(manager, id));

        LocalServer.settle(() -> shadowOf(manager).getViewFor(id).findViewById(R.id.iv_month_prev).performClick());
        // One tap back leaves the widget one month after the current month.
        shown.add(Calendar.MONTH, -1);
        assertEquals(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月", title(manager, id));
    }
}
