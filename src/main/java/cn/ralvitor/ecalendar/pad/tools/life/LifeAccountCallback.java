/*
 * Handles the result of an account login started by a publish sync task and shows a toast for
 * success or failure through the activity's UI thread.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class LifeAccountCallback implements AccountManager.LoginCallback {
    final LifePublishSyncTask owner;

    LifeAccountCallback(LifePublishSyncTask task) {
        owner = task;
    }

    @Override
    public void onError(String msg) {
        owner.activity.runOnUiThread(new NetErrorRunnable(this));
    }

    @Override
    public void onSuccess() {
        // Stores the nickname in preferences before the success toast is queued.
        owner.activity.accountPrefs.setUserNick(owner.account.nickName);
        owner.activity.runOnUiThread(new RenameSuccessRunnable(this));
    }
}
