/*
 * Requests one page of the video tab list for a VideoMoreTagsFragment and passes the raw response
 * to the fragment's parseTabJson. The parameters are read from fragment state at run time: the
 * access token, the current tab and the pending tab id. An exception anywhere along the way,
 * whether from the package lookup, the post or the parsing, sends message 2 to the fragment's
 * handler instead.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

class LoadListTask implements Runnable {
    final VideoMoreTagsFragment owner;
    final int page;

    LoadListTask(VideoMoreTagsFragment owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {
        // Loads one page of video tabs. isRequesting is cleared on both success and failure so a
        // later page can be requested.
        try {
            Hashtable<String, String> ht = new Hashtable<>();
            ht.put("acctk", owner.syncManager.getAccessToken());
            ht.put("up", "android");
            ht.put("platform", "android");
            ht.put("page", page + "");
            ht.put("tab_id", owner.currentTabId);
            ht.put("is_all_tab", "1");
            // text is sent only when pendingTabId is non-empty.
            if (!TextUtils.isEmpty(owner.pendingTabId)) {
                ht.put("text", owner.pendingTabId);
            }
            // This is the versionCode of the app's own package. The lookup can throw
            // NameNotFoundException, which the catch below handles like a failed request.
            ht.put("local_svc_version", owner.activity.getPackageManager().getPackageInfo(owner.activity.getPackageName(), 0).versionCode + "");

            HttpManager.addCommonParams(ApplicationManager.appContext, ht);
            String str = HttpManager.getInstance().post(AppConfig.VIDEO_TAB_LIST_URL, ht);

            owner.parseTabJson(str, true);
            owner.isRequesting = false;
        } catch (Exception e) {
            e.printStackTrace();
            owner.handler.obtainMessage(2).sendToTarget();
            owner.isRequesting = false;
        }
    }
}
