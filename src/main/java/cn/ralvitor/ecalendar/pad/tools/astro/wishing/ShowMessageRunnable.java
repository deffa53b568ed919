/*
 * Shows a given failure message as a toast on the adapter's activity. ShifeiRequestCallback builds
 * it with the text from onFail and runs it on the UI thread.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ShowMessageRunnable implements Runnable {

    ShowMessageRunnable(ShifeiRequestCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    final String message;
    final ShifeiRequestCallback callback;

    @Override
    public void run() {
        ViewUtils.showToast(callback.adapter.activity, message);
    }

}
