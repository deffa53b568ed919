/*
 * Activity that the WeChat SDK calls back into. On creation and on each new intent it passes the
 * intent to the IWXAPI, which calls onReq or onResp. A request for content from WeChat opens
 * ECalendar in a new task; a login response either ends the activity or starts AccessTokenThread,
 * whose result arrives later through handler; any other response is treated as a share result and
 * reported through ShareContext before the activity closes.
 */
package cn.ralvitor.ecalendar.pad.cpa.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends EFragmentActivity implements IWXAPIEventHandler {

    public String appId;

    public String appSecret;

    /**
     * Created with the activity on the main thread, so messages the token thread sends are handled
     * by WxResultHandler on that thread.
     */
    Handler handler = new WxResultHandler(this);

    private IWXAPI wxApi;

    private void requestAccessToken(String appId, String secret, String code, String grantType) {
        new AccessTokenThread(this, appId, secret, code, grantType).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appId = "YOUR_WX_APP_ID";
        this.appSecret = "YOUR_WX_APP_SECRET";
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        // handleIntent calls back into onReq or onResp on this activity.
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in onReq pointing at the new extras rather
        // than the launching ones.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            Intent intent = new Intent(this, ECalendar.class);
            // The flag lets ECalendar start in its own task; this activity then finishes so it
            // does not stay on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GetMessageFromWX.Req req = new GetMessageFromWX.Req(getIntent().getExtras());
            // The transaction is stored before ECalendar starts in a new task.
            SharePopupDialog.shareDir = req.transaction;
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a login yields SendAuth.Resp; every other response is handled as a share result.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) baseResp;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ViewUtils.showToast(this, getResources().getString(R.string.errcode_deny));
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ViewUtils.showToast(this, "取消微信登录");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // On success the activity stays open; WxResultHandler finishes it on code 1000
                    // or 1003, but not on 1001.
                    requestAccessToken(appId, appSecret, auth.code, "authorization_code");
                    break;
                default:
                    ViewUtils.showToast(this, getResources().getString(R.string.errcode_unknown));
                    finish();
                    break;
            }
        } else {
            // Share results set one ShareContext flag and send code 0 for success, 1 for cancel or
            // 2 for denial and unknown errors, then show a toast and finish.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ShareContext.isShareFail = true;
                    ShareContext.sendShareResult(this, 2);
                    ViewUtils.showToast(this, R.string.errcode_deny);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ShareContext.isShareCancel = true;
                    ShareContext.sendShareResult(this, 1);
                    ViewUtils.showToast(this, R.string.errcode_cancel);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    ShareContext.isShareSuccess = true;
                    ShareContext.sendShareResult(this, 0);
                    ViewUtils.showToast(this, R.string.errcode_success);
                    finish();
                    break;
                default:
                    ShareContext.isShareFail = true;
                    ShareContext.sendShareResult(this, 2);
                    ViewUtils.showToast(this, R.string.errcode_unknown);
                    finish();
                    break;
            }
        }
    }
}
