/*
 * Drives the settings screen under Robolectric through a confirmed logout. A stored user id makes
 * the logout row visible, a click opens a confirmation dialog, and confirming it must clear the
 * id, start the login screen as a forced login and hide the row. The IO scheduler is swapped for
 * an immediate one so the logout work runs on the calling thread, and reset undoes that after each
 * test.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void reset() {
        // Restores the default schedulers, so the immediate IO scheduler set by a test does not
        // leak into later tests in the same process.
        RxJavaHooks.reset();
    }

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void confirmedLogoutClearsTheAccountAndAsksForLoginAgain() {
        SyncPrefs account = SyncPrefs.getInstance(RuntimeEnvironment.getApplication());
        account.setUserId("10086");
        account.setServerKey("0");
        // Without this, work subscribed on the IO scheduler could finish on another thread after
        // the assertions had already run.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logoutRow = screen.findViewById(R.id.ll_logout);
        assertEquals("a signed-in user sees logout", View.VISIBLE, logoutRow.getVisibility());

        screen.findViewById(R.id.text_logout).performClick();
        // Runs work posted to the main looper, such as showing the dialog, before the latest
        // dialog is looked up.
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("logout asks first", confirm.isShowing());
        confirm.findViewById(R.id.button1).performClick();
        // Runs what the confirm button queued; with the immediate IO scheduler the logout
        // completes within this call.
        ShadowLooper.idleMainLooper();

        assertTrue("the account is gone", TextUtils.isEmpty(account.getUserId()));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegistAndLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isForcedLogin", false));
        // The row looked up before the click is read again, so the screen must hide that same
        // view.
        assertEquals(View.GONE, logoutRow.getVisibility());
    }
}
