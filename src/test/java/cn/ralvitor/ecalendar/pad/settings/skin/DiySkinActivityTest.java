package cn.ralvitor.ecalendar.pad.settings.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.module.system.ui.SystemSettingActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class DiySkinActivityTest {

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void pickingABuiltInSkinStoresItAndRecoloursTheApp() {
        SystemSettingActivity system = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        system.findViewById(R.id.text_setting_theme).performClick();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(system).getNextStartedActivity();
        assertEquals(DiySkinActivity.class.getName(), open.getComponent().getClassName());

        DiySkinActivity screen = Robolectric.buildActivity(DiySkinActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ll_theme)).getChildAt(0);
        firstRow.findViewById(R.id.ll_item1).performClick();
        ShadowLooper.idleMainLooper();

        AppSettings settings = AppSettings.getInstance(screen);
        String second = screen.getResources().getStringArray(R.array.themes_name)[1];
        assertEquals(second, settings.getVersionTag());
        int colour = Color.parseColor("#" + screen.getResources().getStringArray(R.array.themes_text)[1]);
        assertEquals(colour, settings.getSecondaryColor());
        assertEquals(colour, AppConfig.secondaryColor);
    }
}
