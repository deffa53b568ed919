/*
 * Shows a fixed toast, built with the application context of the ReLoginActivity held by the
 * wrapping XiaomiAuthResultRunnable, which posts this runnable with runOnUiThread when
 * authorization fails or yields nothing.
 */
package cn.ralvitor.ecalendar.pad.sync;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class CancelLoginToastRunnable implements Runnable {
    final XiaomiAuthResultRunnable activity;

    CancelLoginToastRunnable(XiaomiAuthResultRunnable xiaomiAuthResultRunnable) {
        this.activity = xiaomiAuthResultRunnable;
    }

    @Override
    public void run() {
        ViewUtils.showToast(this.activity.activity.getApplicationContext(), "登录取消");
    }
}
