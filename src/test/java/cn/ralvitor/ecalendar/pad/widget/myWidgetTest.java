package cn.ralvitor.ecalendar.pad.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class myWidgetTest {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月",
            "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七",
            "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九",
            "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    @Test
    public void updateBroadcastShowsTodaysDateAndLunarDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(myWidget.class, R.layout.widget);

        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(context.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        ShadowLooper.idleMainLooper();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof MyWidgetLoadThread) {
                t.join();
            }
        }
        ShadowLooper.idleMainLooper();

        View view = shadowOf(manager).getViewFor(id);
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d/%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
                ((TextView) view.findViewById(R.id.tv_date)).getText().toString());
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(now.getTime());
        String month = (lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + MONTHS[lunar.get(android.icu.util.ChineseCalendar.MONTH)];
        assertEquals(month, ((TextView) view.findViewById(R.id.tv_nl_month)).getText().toString());
        assertEquals(DAYS[lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH) - 1],
                ((TextView) view.findViewById(R.id.tv_nl_date)).getText().toString());
    }
}
