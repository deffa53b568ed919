package cn.ralvitor.ecalendar.pad.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NightTalkMainActivityPlayerTest {

    private LocalServer server;

    @After
    public void stop() {
        NightTalkManager.reset();
        if (server != null) server.stop();
    }

    @Test
    public void theServicesNoWifiBroadcastAsksThePlayerWhetherToGoOn() throws Exception {
        NightTalkManager.reset();
        server = new LocalServer().on("/night/talk/radio", "application/json", request -> "{\"status\":1000,\"data\":{}}");
        server.point(url -> AppConfig.NIGHT_TALK_RADIO_URL = url, AppConfig.NIGHT_TALK_RADIO_URL, "/night/talk/radio");
        NightTalkMainActivity screen = Robolectric.buildActivity(NightTalkMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        screen.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.WIFI.DIALOG"));
        ShadowLooper.idleMainLooper();

        Dialog asked = ShadowDialog.getLatestDialog();
        assertNotNull("the no-wifi question is shown", asked);
        TextView message = asked.findViewById(R.id.textView2);
        assertEquals(screen.getString(R.string.str_play_dialog_msg), message.getText().toString());
    }
}
