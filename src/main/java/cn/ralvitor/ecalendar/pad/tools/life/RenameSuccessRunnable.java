/*
 * Shows the rename-success toast on the UI thread after login succeeds and the nickname has been
 * stored.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class RenameSuccessRunnable implements Runnable {
    final LifeAccountCallback owner;

    RenameSuccessRunnable(LifeAccountCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        ViewUtils.showToast(owner.owner.activity.appContext, owner.owner.activity.getString(R.string.rename_nice_success));
    }
}
