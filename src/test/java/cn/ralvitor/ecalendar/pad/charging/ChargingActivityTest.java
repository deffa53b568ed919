package cn.ralvitor.ecalendar.pad.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.service.MyService;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ChargingActivityTest {

    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
    }

    private static String text(ChargingActivity screen, int id) {
        return ((TextView) screen.lockPanel.rootView.findViewById(id)).getText().toString();
    }

    @Test
    public void theLevelAndTheTimeToFullFollowTheCharge() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(battery(50));
        ChargingActivity screen = Robolectric.buildActivity(ChargingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("50%", text(screen, R.id.charging_level));
        assertEquals("正在充电", text(screen, R.id.charging_hint));
        assertEquals(View.VISIBLE, screen.lockPanel.rootView.findViewById(R.id.charging_icon).getVisibility());

        app.sendBroadcast(battery(60));
        ShadowLooper.idleMainLooper();
        assertEquals("60%", text(screen, R.id.charging_level));
        assertTrue("a gained level gives an estimate: " + text(screen, R.id.charging_hint),
                text(screen, R.id.charging_hint).matches("预计(\\d+小时)?\\d+分钟后充满"));

        app.sendBroadcast(battery(100));
        ShadowLooper.idleMainLooper();
        assertEquals("100%", text(screen, R.id.charging_level));
        assertEquals("已充满", text(screen, R.id.charging_hint));
    }

    @Test
    public void pluggingInWhileTheAppRunsOpensTheScreenUnlessItsSwitchIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyService.class, new Intent(app, MyService.class)).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(ChargingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ChargeSettingActivity settings = Robolectric.buildActivity(ChargeSettingActivity.class).setup().get();
        settings.findViewById(R.id.cb_charging_protection).performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertNull("switched off, charging shows nothing", shadowOf(app).getNextStartedActivity());
    }
}
