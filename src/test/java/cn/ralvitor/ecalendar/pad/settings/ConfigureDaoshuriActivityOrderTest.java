package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;

@RunWith(RobolectricTestRunner.class)
public class ConfigureDaoshuriActivityOrderTest {

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @Test
    public void daysDueTheSameDayAreOfferedInTimeOrder() {
        LocalDate day = LocalDate.now().plusDays(10).minusYears(3);
        int evening = Fixtures.storeYearly("Dinner", 1004, day, bean -> { bean.hour = 20; bean.minute = 0; });
        int morning = Fixtures.storeYearly("Breakfast", 1004, day, bean -> { bean.hour = 8; bean.minute = 30; });

        Application app = RuntimeEnvironment.getApplication();
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ConfigureDaoshuriActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ConfigureDaoshuriActivity screen = Robolectric.buildActivity(ConfigureDaoshuriActivity.class, configure).setup().get();
        ShadowLooper.idleMainLooper();

        List<Integer> ids = new ArrayList<>();
        for (EcalendarNoticeLightBean n : screen.noticeList) ids.add(n.id);
        assertTrue("both offered: " + ids, ids.contains(morning) && ids.contains(evening));
        assertTrue("08:30 before 20:00: " + ids, ids.indexOf(morning) < ids.indexOf(evening));
    }
}
