package cn.ralvitor.ecalendar.pad.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class RegistAndLoginActivityTest {

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answers = new ArrayList<>();
    private LocalServer server;

    @Before
    public void signedOut() {
        Fixtures.signOut();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private void login(RegistAndLoginActivity screen, String account, String password, java.util.function.BooleanSupplier done) {
        ((TextView) screen.findViewById(R.id.autocompletetv_account)).setText(account);
        ((EditText) screen.findViewById(R.id.edt_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        LocalServer.await(done);
    }

    @Test
    public void aWrongPasswordIsToldAndTheRightOneSignsIn() throws Exception {
        server = LocalServer.api(answers, received);
        answers.add("{\"status\":\"1005\",\"desc\":\"\"}");
        answers.add("{\"status\":\"1000\",\"desc\":\"\",\"data\":{\"uid\":\"77001\",\"acctk\":\"tok-1\",\"bind_status\":\"1\"}}");
        // As LoginTransActivity forwards to the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistAndLoginActivity.class)
                .putExtra("direct_type", -1).putExtra("login_from", 0);
        RegistAndLoginActivity screen = Robolectric.buildActivity(RegistAndLoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((CheckBox) screen.findViewById(R.id.login_privacy_checkbox)).setChecked(true);

        login(screen, "13800138000", "badpass1",
                () -> screen.getString(R.string.login_userName_or_pwd_err).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.login_userName_or_pwd_err), ShadowToast.getTextOfLatestToast());
        assertTrue(received.get(0), received.get(0).startsWith("/api/login"));
        assertTrue(received.get(0), received.get(0).contains("usr=13800138000") && received.get(0).contains("pwd=badpass1"));
        assertEquals("", SyncPrefs.getInstance(screen).getUserId());

        login(screen, "13800138000", "goodpass1", screen::isFinishing);
        assertEquals("77001", SyncPrefs.getInstance(screen).getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRegisterLinkOpensThePhoneFormWhichSendsACode() throws Exception {
        server = LocalServer.api(answers, received);
        answers.add("{\"status\":1000}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistAndLoginActivity.class)
                .putExtra("direct_type", -1).putExtra("login_from", 0);
        RegistAndLoginActivity login = Robolectric.buildActivity(RegistAndLoginActivity.class, intent).setup().get();
        login.findViewById(R.id.text_finishRegister).performClick();
        Intent form = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneRegistActivity.class.getName(), form.getComponent().getClassName());

        PhoneRegistActivity register = Robolectric.buildActivity(PhoneRegistActivity.class, form).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText("13800138000");
        register.findViewById(R.id.btn_identify).performClick();
        LocalServer.await(() -> !received.isEmpty());
        assertTrue(received.get(0), received.get(0).startsWith("/api/send/identify/code") && received.get(0).contains("type=sms"));
    }
}
