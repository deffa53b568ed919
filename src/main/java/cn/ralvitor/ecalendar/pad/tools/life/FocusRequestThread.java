/*
 * Sends the focus flag for a notice card's item to the server as a signed POST, run on its own
 * thread once started. It gathers account credentials from SyncPrefs and the installed app's
 * version code, then signs and posts the table. The response is not read and the card is never
 * told the outcome.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.Hashtable;

class FocusRequestThread extends Thread {
    final int focus;
    final LifeNoticeCard card;

    FocusRequestThread(LifeNoticeCard card, int focus) {
        this.card = card;
        this.focus = focus;
    }

    @Override
    public void run() {
        try {
            SyncPrefs accountInfo = SyncPrefs.getInstance(card.activity);
            Hashtable<String, String> hash = new Hashtable();
            hash.put("app_key", "YOUR_APP_KEY");
            // The timestamp is the current epoch time in milliseconds, sent as a decimal string.
            hash.put("app_ts", (System.currentTimeMillis() + ""));
            hash.put("uid", accountInfo.getUid());
            hash.put("acctk", accountInfo.getAccessToken());
            hash.put("up", "android");
            hash.put("auth_token", ViewUtils.getAuthToken());
            hash.put("device", accountInfo.getDeviceId());
            hash.put("item_id", this.card.item.itemId + "");
            hash.put("is_focus", this.focus + "");
            // getPackageInfo can throw if the package is not found; that, like any other failure
            // here, falls to the catch below and the request is simply not sent.
            hash.put("local_svc_version", card.activity.getPackageManager().getPackageInfo(card.activity.getPackageName(), 0).versionCode + "");
            // Signing runs only after every parameter is in the table, so it sees the complete set
            // that is then posted.
            HttpManager.signParams(ApplicationManager.appContext, hash);
            HttpManager.getInstance().post(ApiConfig.focusUrl, hash);
        } catch (Exception e) {
            // Failures are only printed; nothing is retried and no caller is told.
            e.printStackTrace();
        }
    }
}
