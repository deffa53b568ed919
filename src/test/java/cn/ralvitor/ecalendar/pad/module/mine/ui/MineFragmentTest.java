package cn.ralvitor.ecalendar.pad.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.module.system.ui.SettingActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void signedOut() {
        Fixtures.signOut();
    }

    @Before
    public void armButterknifeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    /** Lets butterknife re-arm its click guard after the last click, for the tests that follow. */
    @After
    public void idleAfterClicks() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mineTabAsksAGuestToLogInAndItsHeaderOpensLoginAndSettings() {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.TAB_INDEX_EXTRA, 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        ShadowLooper.idleMainLooper();

        TextView name = main.findViewById(R.id.mine_user_name_txt);
        assertEquals(main.getString(R.string.notice_loginNow), name.getText().toString());

        main.findViewById(R.id.mine_user_login_layout).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginTransActivity.class.getName(), login.getComponent().getClassName());

        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mine_setting_txt).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
