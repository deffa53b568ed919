package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * Shows the failure message as a toast; onFail queues it with runOnUiThread.
 */
class ShowMessageRunnable implements Runnable {

    ShowMessageRunnable(WishRequestCallback2 callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    final String message;
    final WishRequestCallback2 callback;

    @Override
    public void run() {
        ViewUtils.showToast(callback.adapter.activity, message);
    }

}
