/*
 * Posted to the UI thread by LifeTimeAdapter.showMessage; it shows its message as a toast on the
 * adapter's activity.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ShowMessageTask implements Runnable {
    final LifeTimeAdapter adapter;
    final String message;

    ShowMessageTask(LifeTimeAdapter adapter, String message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void run() {
        ViewUtils.showToast(adapter.activity, message);
    }
}
