package cn.ralvitor.ecalendar.pad.widget;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class myWidgetTest {

    @Test
    public void updateBroadcastShowsTodaysDateAndLunarDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(myWidget.class, R.layout.widget);

        Fixtures.updateWidget(context, id);
        ShadowLooper.idleMainLooper();
        LocalServer.join(t -> t instanceof MyWidgetLoadThread);

        View view = shadowOf(manager).getViewFor(id);
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d/%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), text(view, R.id.tv_date));
        assertEquals(Fixtures.lunarMonthToday(), text(view, R.id.tv_nl_month));
        assertEquals(Fixtures.lunarDayToday(), text(view, R.id.tv_nl_date));
    }
}
