/*
 * Tests BindSNSActivity for a signed-in user with one stored social token and one account that is
 * not bound. Preferences are seeded with a sina token, and the screen must show its user name.
 * Unbinding through the confirm dialog must clear both the name and the token, and tapping the
 * tencent row must start OauthManagerActivity for a result. The test then builds that sign-in
 * chain, lets it fail, and feeds its cancelled result back to the binding screen.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.OauthManagerActivity;
import cn.ralvitor.ecalendar.pad.sync.account.QQTokenActivity;
import cn.ralvitor.ecalendar.pad.sync.account.ThirdPartyLoginManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class BindSNSActivityTest {

    private static String text(BindSNSActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aBoundWeiboIsShownAndCanBeUnboundWhileAFailedQqSignInReturnsHere() {
        Context app = RuntimeEnvironment.getApplication();
        // The session key marks the user as signed in before the screen opens.
        SyncPrefs.getInstance(app).setSessionKey("13800138000");
        // A Weibo session as its sign-in leaves it, fresh for a day.
        app.getSharedPreferences("SinaToken", 0).edit()
                .putString("Sina_access_token", "sina-token").putString("Sina_uid", "5001")
                .putString("SinaTokenTime", "" + System.currentTimeMillis() / 1000)
                .putString("Sina_expires_in", "86400").putString("SinaUserName", "amy_weibo").commit();

        Intent intent = new Intent(app, BindSNSActivity.class);
        BindSNSActivity screen = Robolectric.buildActivity(BindSNSActivity.class, intent).setup().get();
        // Posted work is flushed so the bound names are shown before they are read.
        ShadowLooper.idleMainLooper();
        String noBind = screen.getString(R.string.noBind);
        // The name comes from SinaUserName in the seeded token preferences.
        assertEquals("amy_weibo", text(screen, R.id.textView_isbound_sina));
        // No tencent token was stored, so its row must show noBind.
        assertEquals(noBind, text(screen, R.id.textView_isbound_tencent));

        screen.findViewById(R.id.linearLayout_bindsns_sina).performClick();
        // button1 confirms the unbind dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(noBind, text(screen, R.id.textView_isbound_sina));
        // Unbinding must also leave no valid token under SINA_TOKEN_KEY, not just change the
        // label.
        assertFalse(new ThirdPartyLoginManager(app).hasValidToken(ThirdPartyLoginManager.SINA_TOKEN_KEY));

        screen.findViewById(R.id.linearLayout_bindsns_tencent).performClick();
        ShadowActivity.IntentForResult qq = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(OauthManagerActivity.class.getName(), qq.intent.getComponent().getClassName());
        // The tencent row must start OauthManagerActivity with oauthType 2, and request code 2 is
        // what the result comes back under.
        assertEquals(2, qq.intent.getIntExtra("oauthType", 0));
        assertEquals(2, qq.requestCode);

        // The QQ app is not there, so its sign-in fails: the sign-in screens close and the binding screen hears so.
        OauthManagerActivity oauth = Robolectric.buildActivity(OauthManagerActivity.class, qq.intent).setup().get();
        // OauthManagerActivity starts QQTokenActivity for a result; building that activity from
        // its intent runs the sign-in attempt.
        Robolectric.buildActivity(QQTokenActivity.class, shadowOf(oauth).getNextStartedActivityForResult().intent).setup();
        ShadowLooper.idleMainLooper();
        // The sign-in activity must finish rather than stay open with nothing to show.
        assertTrue("no blank screen stays", oauth.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(oauth).getResultCode());
        // OauthManagerActivity's result code and data are handed to the binding screen as the
        // answer to its request.
        shadowOf(screen).receiveResult(qq.intent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        assertEquals(noBind, text(screen, R.id.textView_isbound_tencent));
        // A cancelled sign-in must leave the binding screen open with its tencent row still
        // unbound.
        assertFalse(screen.isFinishing());
    }
}
