/*
 * Shows a "login cancelled" toast through the application context of the activity held by its
 * XiaomiLoginTask, which posts it with runOnUiThread.
 */
package cn.ralvitor.ecalendar.pad.sync;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class LoginCancelToast implements Runnable {

    final XiaomiLoginTask owner;

    LoginCancelToast(XiaomiLoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewUtils.showToast(owner.activity.getApplicationContext(), "登录取消");
    }
}
