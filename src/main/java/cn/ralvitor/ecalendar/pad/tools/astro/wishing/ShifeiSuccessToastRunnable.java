/*
 * Shows the fertilize-success string as a toast on the adapter's activity. ShifeiRequestCallback
 * runs it on the UI thread when the request succeeds.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ShifeiSuccessToastRunnable implements Runnable {

    ShifeiSuccessToastRunnable(ShifeiRequestCallback callback) {
        this.callback = callback;
    }

    final ShifeiRequestCallback callback;

    @Override
    public void run() {
        ViewUtils.showToast(callback.adapter.activity, R.string.wish_shifei_success);
    }

}
