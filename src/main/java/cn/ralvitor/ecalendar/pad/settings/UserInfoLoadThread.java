/*
 * Loads the signed-in user's profile statistics on a background thread and reports progress to
 * UserInfoCenterActivity through its handler. Request parameters come from the activity's
 * syncStatus plus common parameters. The raw response is kept in cacheKeyValue and parsed into
 * stats, then message 1000 is sent. When showLoading is set, messages 3 and 1 go out before the
 * request, and message 2 one second after it ends, whether it succeeded or not.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class UserInfoLoadThread extends Thread {
    final boolean showLoading;
    final UserInfoCenterActivity userInfoActivity;

    UserInfoLoadThread(UserInfoCenterActivity userInfoActivity,
            boolean showLoading) {

        this.userInfoActivity = userInfoActivity;
        this.showLoading = showLoading;
    }

    @Override
    public void run() {
        try {
            if (showLoading) {
                userInfoActivity.handler.sendEmptyMessage(3);
                userInfoActivity.handler.sendEmptyMessage(1);
            }
            // Hashtable rejects null values, so a null uid, device or token throws here and ends
            // in the catch block.
            Hashtable<String, String> map = new Hashtable<String, String>();
            map.put("app_key", "YOUR_APP_KEY");
            map.put("uid", userInfoActivity.syncStatus.getUid());
            map.put("up", "ANDROID");
            map.put("device", userInfoActivity.syncStatus.getDevice());
            map.put("acctk", userInfoActivity.syncStatus.getAccessToken());
            HttpManager.addCommonParams(ApplicationManager.context,
                    map);
            userInfoActivity.cacheKeyValue = HttpManager.getInstance()
                    .post(AppConfig.USER_INFO_URL, map);
            userInfoActivity.stats
                    .parseJson(userInfoActivity.cacheKeyValue);
            userInfoActivity.updateStatistics();
            userInfoActivity.handler.sendEmptyMessage(1000);// 加载完成后发送消息
        } catch (Exception e) {
            // On any failure the cached response is cleared to an empty string and message 1000 is
            // not sent.
            userInfoActivity.cacheKeyValue = "";
            e.printStackTrace();
        } finally {
            if (showLoading) {
                userInfoActivity.handler.sendEmptyMessageDelayed(2, 1000);
            }
        }
    }
}
