/*
 * Drives WXEntryActivity under Robolectric with intents shaped like WeChat's callback and checks
 * how cancelled, mismatched and refused logins end. fromWeChat turns a SendAuth.Resp into a bundle
 * and adds the envelope extras, with a checksum computed by the SDK's own routine. Each test
 * builds the activity from that intent and asserts that it is finishing. The two token tests hand
 * LocalServer.point a setter for AppConfig.weixinTokenUrl, its current value and the token path,
 * wait for TokenFetchThread threads through LocalServer.join, and stop the server in finally.
 */
package cn.ralvitor.padcalendar.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * The callback intent as the WeChat app sends it: the response bundle plus its signed envelope. A share's result
     * is checked where a user shares (LifeDetailsActivityTest), through the handler the share sheet sets.
     */
    public static Intent fromWeChat(BaseResp resp, int command) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // toBundle puts the response's fields into this bundle, which becomes the intent's extras
        // below.
        resp.toBundle(bundle);
        // The same content, sdkVersion and package feed both their own extras and the checksum
        // computed at the end, so they have to be changed together.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        String pkg = "com.tencent.mm";
        // The command passed in, 1 in every test here, is written as _wxapi_command_type.
        return new Intent(app, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", command)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, pkg));
    }

    @Test
    public void aCancelledLoginClosesWithItsToast() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp, 1)).setup().get();
        // Idling the main looper runs work posted during setup, so a toast shown that way is
        // recorded before it is read.
        ShadowLooper.idleMainLooper();
        assertTrue(callback.isFinishing());
        assertEquals("取消微信登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginAnswerNotCarryingTheStateSentIsNotExchanged() throws Exception {
        LocalServer wechat = new LocalServer().on("/", "{\"access_token\":\"TOKEN2\",\"openid\":\"OPENID2\"}");
        wechat.point(url -> AppConfig.weixinTokenUrl = url, AppConfig.weixinTokenUrl, "/sns/oauth2/access_token?");
        try {
            // A new state is made but its value is dropped, and the response carries a different
            // one, so the test expects no request to reach the token server.
            WXEntryActivity.newAuthState();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "CODE3";
            resp.state = "qweqweqwe";
            WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp, 1)).setup().get();
            // The assertions follow LocalServer.join on TokenFetchThread threads, so a fetch
            // started by the activity is accounted for before requests is read.
            LocalServer.join(t -> t instanceof TokenFetchThread);
            assertTrue(callback.isFinishing());
            assertTrue(wechat.requests.isEmpty());
        } finally {
            wechat.stop();
        }
    }

    @Test
    public void aLoginWhoseCodeIsRefusedKeepsTheTokenOfTheLastLogin() throws Exception {
        // Answers are used up in order: CODE1 gets TOKEN1, CODE2 gets errcode 40163, and a third
        // request would find the list empty and make remove(0) throw IndexOutOfBoundsException.
        List<String> answers = new ArrayList<>(Arrays.asList(
                "{\"access_token\":\"TOKEN1\",\"openid\":\"OPENID1\",\"expires_in\":7200}",
                "{\"errcode\":40163,\"errmsg\":\"code been used\"}"));
        // Here the body comes from the handler, one list entry per request, rather than from a
        // fixed string as in the test above.
        LocalServer wechat = new LocalServer().on("/", null, request -> answers.remove(0));
        wechat.point(url -> AppConfig.weixinTokenUrl = url, AppConfig.weixinTokenUrl, "/sns/oauth2/access_token?");
        try {
            for (String code : new String[] {"CODE1", "CODE2"}) {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = code;
                // Each login sends the state newAuthState has just made, unlike the test above,
                // where the state in the answer differs from the one made.
                resp.state = WXEntryActivity.newAuthState();
                WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp, 1)).setup().get();
                LocalServer.join(t -> t instanceof TokenFetchThread);
                assertTrue(callback.isFinishing());
            }
            // After CODE2's error answer, the latest toast is the server-error text, and the
            // stored access token is still TOKEN1 from CODE1.
            assertEquals("服务器请求错误", ShadowToast.getTextOfLatestToast());
            assertEquals("TOKEN1", CalendarSyncManager.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());
        } finally {
            wechat.stop();
        }
    }
}
