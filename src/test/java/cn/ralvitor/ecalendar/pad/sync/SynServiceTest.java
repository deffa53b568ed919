/*
 * Runs the sync service against a LocalServer that gives every /api request the same refusal, and
 * checks that SyncDialogActivity asks the user to sign in again. The test signs in, stores a
 * session key, requests a sync and builds the service from the started intent. stop destroys the
 * service, stops the server and clears the session and sign-in so later tests start signed out.
 */
package cn.ralvitor.ecalendar.pad.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class SynServiceTest {

    /**
     * Paths the server saw, added from its threads and shown in the failure message.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    private LocalServer server;
    private ServiceController<SynService> service;

    @After
    public void stop() {
        if (service != null) service.destroy();
        if (server != null) server.stop();
        SyncPrefs.getInstance(RuntimeEnvironment.getApplication()).setSessionKey("");
        Fixtures.signOut();
    }

    @Test
    public void aRefusedSessionAsksTheUserToSignInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fixtures.signIn("77001", "tok-1");
        SyncPrefs.getInstance(app).setSessionKey("lily@example.com");
        SyncPrefs.getInstance(app).setSaveKey("secret");
        SynService.requestSync(app);
        // Created before the server exists; no request goes out until startCommand runs below.
        service = Robolectric.buildService(SynService.class, shadowOf(app).getNextStartedService()).create();
        // the server refuses the session, and the stored account's new sign-in too
        server = new LocalServer().on("/api", null, request -> {
            asked.add(request.uri.getPath());
            return "{\"status\":\"1004\"}";
        });
        server.point(url -> {
            AppConfig.apiBase = url;
            AppConfig.initUrls();
        }, AppConfig.apiBase, "/api");
        service.startCommand(0, 1);
        // Waits, bounded by 500, until the service has started an activity; peek leaves it in
        // place for the next line.
        LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null, 500);
        Intent prompt = shadowOf(app).getNextStartedActivity();

        assertEquals(SyncDialogActivity.class.getName(), prompt.getComponent().getClassName());
        SyncDialogActivity dialog = Robolectric.buildActivity(SyncDialogActivity.class, prompt).setup().get();
        String message = ((TextView) dialog.findViewById(R.id.textView2)).getText().toString();
        // The message ends with no_login_notice, filled with the login_type_0 label and the
        // session key in parentheses.
        assertTrue(message + " after " + asked, message.endsWith(app.getString(R.string.no_login_notice, app.getString(R.string.login_type_0) + "(lily@example.com)")));
        // The dialog's first button offers to sign in again.
        assertEquals(app.getString(R.string.relogin), ((Button) dialog.findViewById(R.id.button1)).getText().toString());
    }
}
