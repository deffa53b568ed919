package cn.ralvitor.ecalendar.pad.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void opensOnTheAskedTabAndTheTabBarSwitchesPages() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ViewUtils.openAlmanac(app, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment almanac = main.getSupportFragmentManager().findFragmentByTag("huangLiFragment");
        assertTrue(almanac instanceof HuangLiFragment);
        assertTrue(almanac.isVisible());
        assertEquals(1, main.tabView.getCurrentPosition());

        main.findViewById(R.id.tools_layout).performClick();
        ShadowLooper.idleMainLooper();
        Fragment tools = main.getSupportFragmentManager().findFragmentByTag("toolsFragment");
        assertTrue(tools instanceof ToolsFragment);
        assertTrue(tools.isVisible());
        assertFalse("the almanac is hidden behind it", almanac.isVisible());
        assertEquals(3, main.tabView.getCurrentPosition());
    }
}
