/*
 * Uploads a user's account info through AccountManager when run. The callback it passes wraps this
 * task, so it can reach both the activity and the account being uploaded.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.UserInfoBean;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class LifePublishSyncTask implements Runnable {
    final UserInfoBean account;
    final LifePublishActivity activity;

    LifePublishSyncTask(LifePublishActivity activity, UserInfoBean userInfoBean) {
        this.activity = activity;
        this.account = userInfoBean;
    }

    @Override
    public void run() {
        AccountManager.uploadUserInfo(this.account, new LifeAccountCallback(this), this.activity.appContext);
    }
}
