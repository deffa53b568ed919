/*
 * Checks the weather widget's background at 40% transparency, and checks that tapping the clock
 * goes through KeepWidgetLiveActivity to launch the app the user chose. A package with a
 * launchable activity is registered in Robolectric's package manager and saved as the chosen app.
 * The tap must start the relay activity, which then starts that app with ACTION_MAIN and finishes.
 */
package cn.ralvitor.ecalendar.pad.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.settings.ConfigureWeatherActivity2;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class myWidget_weather2Test {

    @Test
    public void theSetUpsTransparencyShowsAndTappingTheClockOpensTheAppChosenForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "com.example.notes";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registered so a package lookup finds the chosen app installed.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // Stores label, package and activity class as the clock's target.
        AppSettings.getInstance(app).saveChosenApp("Notes", pkg, pkg + ".Main");

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(myWidget_weather2.class, R.layout.widget_weather2);
        LocalServer.settle(() -> Fixtures.configureWidget(ConfigureWeatherActivity2.class, id, 40));

        View view = shadowOf(manager).getViewFor(id);
        assertEquals("black at 40% transparency", R.drawable.widget_b_6, Fixtures.image(view, R.id.imageView_widget_weather_bg));
        // textView_click_5 is the clock's tap area.
        view.findViewById(R.id.textView_click_5).performClick();
        // The first started intent must be the relay, not the chosen app itself.
        Intent keepAlive = shadowOf(app).getNextStartedActivity();
        assertNotNull("the clock is wired to a tap", keepAlive);
        assertEquals(KeepWidgetLiveActivity.class.getName(), keepAlive.getComponent().getClassName());

        KeepWidgetLiveActivity relay = Robolectric.buildActivity(KeepWidgetLiveActivity.class, keepAlive).setup().get();
        // Lets the relay's posted work run so it can start the app and finish.
        ShadowLooper.idleMainLooper();
        assertTrue(relay.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the widget opens the chosen app", opened);
        // The component comes from the saved choice.
        assertEquals(main, opened.getComponent());
        assertEquals(Intent.ACTION_MAIN, opened.getAction());
    }
}
