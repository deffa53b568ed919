package cn.ralvitor.padcalendar.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The callback intent as the WeChat app sends it: the response bundle plus its signed envelope. */
    private static Intent fromWeChat(BaseResp resp, int command) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        String pkg = "com.tencent.mm";
        return new Intent(app, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", command)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, pkg));
    }

    @Test
    public void aSuccessfulShareIsReportedToTheWaitingShareSheet() {
        Activity sheet = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        ShareContext.getInstance(sheet).handler = new Handler(Looper.getMainLooper(), msg -> results.add(msg.what));
        ShareContext.isShareSuccess = false;

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp, 2)).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(ShareContext.isShareSuccess);
        assertEquals("result 0 is success", "[0]", results.toString());
        assertTrue(callback.isFinishing());
    }

    @Test
    public void aCancelledLoginClosesWithItsToast() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp, 1)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(callback.isFinishing());
        assertEquals("取消微信登录", ShadowToast.getTextOfLatestToast());
    }
}
