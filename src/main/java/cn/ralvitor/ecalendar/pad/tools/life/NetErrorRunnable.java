/*
 * Shows the network-error toast. It is posted on the UI thread when login fails.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class NetErrorRunnable implements Runnable {
    final LifeAccountCallback owner;

    NetErrorRunnable(LifeAccountCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        ViewUtils.showToast(owner.owner.activity.appContext, owner.owner.activity.getString(R.string.net_error));
    }
}
