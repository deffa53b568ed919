/*
 * Posts a WEIXIN bind request to the OAuth bind endpoint. The request carries the account token,
 * open id, access token, device id and confirm value. The outcome goes to the activity's handler:
 * 4007 for a successful bindType 1, 4001 with the nickname for other successes, and 4002 for any
 * failure.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class WeixinBindThread extends Thread {
    final UserInfoSettingsActivity activity;
    final int confirm;
    final int bindType;
    final String openId;
    final String accessToken;

    WeixinBindThread(UserInfoSettingsActivity activity, String openId, String accessToken, int confirm, int bindType) {
        this.activity = activity;
        this.openId = openId;
        this.accessToken = accessToken;
        this.confirm = confirm;
        this.bindType = bindType;
    }

    @Override
    public void run() {
        try {
            Hashtable<String, String> hashtable = new Hashtable<>();
            hashtable.put("acctk", activity.accountManager.getToken());
            hashtable.put("up", "ANDROID");
            hashtable.put("type", "WEIXIN");
            hashtable.put("open_id", openId);
            hashtable.put("access_token", accessToken);
            hashtable.put("device", SyncPrefs.getInstance(activity).getDeviceId());
            // confirm is sent as its decimal string, so 1 becomes "1".
            hashtable.put("confirm", "" + confirm);
            HttpManager.addCommonParams(activity, hashtable);
            String b = HttpManager.getInstance().post(AppConfig.BIND_OAUTH_URL, hashtable);
            ViewUtils.log("bindOauth result:" + b);
            JSONObject jSONObject = new JSONObject(b);
            Message obtain;
            // A missing status reads as 0 and counts as failure; only 1000 succeeds.
            if (jSONObject.optInt("status", 0) == 1000) {
                if (bindType == 1) {
                    obtain = Message.obtain();
                    obtain.what = 4007;
                    activity.handler.sendMessage(obtain);
                    return;
                }
                // Any bindType other than 1 reads nickName from the data object and falls back to
                // "" when the key is absent.
                JSONObject data = jSONObject.optJSONObject("data");
                obtain = Message.obtain();
                obtain.what = 4001;
                obtain.obj = data.optString("nickName", "");
                activity.handler.sendMessage(obtain);
                return;
            }
            obtain = Message.obtain();
            obtain.what = 4002;
            // A failure reported by the server carries the whole reply object, so the handler can
            // read its fields.
            obtain.obj = jSONObject;
            activity.handler.sendMessage(obtain);
        } catch (Exception e) {
            e.printStackTrace();
            Message obtain = Message.obtain();
            obtain.what = 4002;
            // arg1 = 1 marks failures thrown here, with no obj attached. That includes a success
            // reply without a data object. It sets them apart from server-reported failures, whose
            // freshly obtained message has arg1 0.
            obtain.arg1 = 1;
            activity.handler.sendMessage(obtain);
        }
    }
}
