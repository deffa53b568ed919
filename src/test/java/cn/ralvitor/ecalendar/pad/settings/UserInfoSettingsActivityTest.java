package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.sync.SyncDialogActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingsActivityTest {

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answers = new ArrayList<>();
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theSignedInUsersProfileIsFetchedAndShown() throws Exception {
        server = LocalServer.api(answers, received);
        answers.add("{\"status\":\"1000\",\"data\":{\"uid\":\"77001\",\"nk_name\":\"Lily\","
                + "\"personal_sign\":\"Carpe diem\",\"sex\":0}}");
        for (int i = 0; i < 5; i++) answers.add("{\"status\":\"1000\"}");
        Fixtures.signIn("77001", "tok-1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoSettingsActivity.class);
        UserInfoSettingsActivity screen = Robolectric.buildActivity(UserInfoSettingsActivity.class, intent).setup().get();
        TextView nick = screen.findViewById(R.id.tv_nickName);
        LocalServer.await(() -> !(!"Lily".equals(nick.getText().toString())));
        assertTrue(received.toString(), received.get(0).startsWith("/api/user/info "));
        assertTrue(received.get(0), received.get(0).contains("uid=77001") && received.get(0).contains("acctk=tok-1"));
        assertEquals("Lily", nick.getText().toString());
        assertEquals("Carpe diem", ((TextView) screen.findViewById(R.id.tv_signature)).getText().toString());
    }

    @Test
    public void aProfileSaveTheServerRefusesAsSignedOutAsksToSignInAgain() throws Exception {
        server = LocalServer.api(answers, received);
        answers.add("{\"status\":\"1000\",\"data\":{\"uid\":\"77001\",\"nk_name\":\"Lily\",\"sex\":0}}");
        for (int i = 0; i < 5; i++) answers.add("{\"status\":\"1004\"}");
        Fixtures.signIn("77001", "tok-1");
        UserInfoSettingsActivity screen = Robolectric.buildActivity(UserInfoSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoSettingsActivity.class)).setup().get();
        TextView nick = screen.findViewById(R.id.tv_nickName);
        LocalServer.await(() -> "Lily".equals(nick.getText().toString()));

        screen.findViewById(R.id.ll_sex).performClick();
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        LocalServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(received.toString(), received.get(received.size() - 1).contains("info_json="));
        assertEquals("the sign-in-again prompt opens", SyncDialogActivity.class.getName(), next.getComponent().getClassName());
    }
}
