/*
 * Posts a download record on its own thread. The request carries kind 2, re_id, the current user
 * id and the common HTTP parameters. The response is discarded, so the caller gets no result or
 * failure.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.Hashtable;

class SkinRequestThread extends Thread {
    final SkinSettingFragment fragment;
    final String reId;

    SkinRequestThread(SkinSettingFragment fragment, String reId) {
        this.fragment = fragment;
        this.reId = reId;
    }

    @Override
    public void run() {
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("kind", "2");
        hashtable.put("re_id", reId);
        // The user id comes from the fragment's activity at the moment the thread runs.
        hashtable.put("uid", SyncPrefs.getInstance(fragment.getActivity()).getUserId());
        HttpManager.addCommonParams(ApplicationManager.appContext, hashtable);
        HttpManager.getInstance().post(ApiConfig.Urls.downloadRecordUrl, hashtable);
    }
}
