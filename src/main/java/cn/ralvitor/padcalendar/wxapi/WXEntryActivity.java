package cn.ralvitor.padcalendar.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * Callback activity for the WeChat SDK. handleIntent routes each intent to onReq or onResp. A
 * successful login that carries the state of the last login request stays open until
 * ResponseHandler gets the token result, and every other response finishes here.
 */
public class WXEntryActivity extends EFragmentActivity implements IWXAPIEventHandler {
    public String appId;
    public String appSecret;
    private IWXAPI api;
    Handler handler = new ResponseHandler(this);
    /** The state of the last login request sent to WeChat, which its answer must carry back. */
    private static String authState;

    /** A new random state for a SendAuth.Req, kept so that onResp can check the answer. */
    public static String newAuthState() {
        authState = UUID.randomUUID().toString();
        return authState;
    }

    private void requestAccessToken(String appId, String appSecret, String code, String grantType) {
        new TokenFetchThread(this, appId, appSecret, code, grantType).start();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.appId = "YOUR_WECHAT_APP_ID";
        this.appSecret = "YOUR_WECHAT_APP_SECRET";
        // api must exist before handleIntent, and onNewIntent reuses it for later intents.
        this.api = WXAPIFactory.createWXAPI(this, this.appId, false);
        this.api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current, and onReq reads its extras from there.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq require1) {
        // Only request type 3 is handled. Its extras are read as a GetMessageFromWX.Req and the
        // transaction is stored before ECalendar starts. Other request types leave this
        // activity open.
        if (require1.getType() == 3) {
            Intent intent = new Intent(this, ECalendar.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SharePopupDialog.shareDir =
                    new GetMessageFromWX.Req(this.getIntent().getExtras()).transaction;
            this.startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.log("onResp--?>" + baseResp.errCode);
        // Login responses arrive as SendAuth.Resp. Any other response is treated as a share
        // result.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // An answer to no request this app sent is not exchanged.
                    if (authState == null || !authState.equals(resp.state)) {
                        ViewUtils.showToast(this,
                                this.getResources().getString(R.string.errcode_unknown));
                        this.finish();
                        break;
                    }
                    // The auth code is exchanged on a background thread, so the activity is not
                    // finished here.
                    requestAccessToken(this.appId, this.appSecret, resp.code,
                            "authorization_code");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ViewUtils.showToast(this,
                            this.getResources().getString(R.string.errcode_deny));
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ViewUtils.showToast(this, "取消微信登录");
                    this.finish();
                    break;
                default:
                    ViewUtils.showToast(this,
                            this.getResources().getString(R.string.errcode_unknown));
                    this.finish();
                    break;
            }
        } else
            // share result codes: 0 success, 1 cancelled, 2 denied or failed
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ShareContext.isShareSuccess = true;
                    ShareContext.sendShareResult(this, 0);
                    ViewUtils.showToast(this, R.string.errcode_success);
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ShareContext.isShareFail = true;
                    ShareContext.sendShareResult(this, 2);
                    ViewUtils.showToast(this, R.string.errcode_deny);
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ShareContext.isShareCancel = true;
                    ShareContext.sendShareResult(this, 1);
                    ViewUtils.showToast(this, R.string.errcode_cancel);
                    this.finish();
                    break;
                // Any other error code is reported the same way as a denial, with result 2.
                default:
                    ShareContext.isShareFail = true;
                    ShareContext.sendShareResult(this, 2);
                    ViewUtils.showToast(this, R.string.errcode_unknown);
                    this.finish();
                    break;
            }
    }
}
