/*
 * Loads the almanac results for the host's current start and end dates, stores them on the host
 * and passes them to the host's handler as message 101. The calculating flag is set for the
 * duration of the load.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;

class ResultLoaderTask implements Runnable {
    final ChooseDayView host;

    ResultLoaderTask(ChooseDayView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.calculating = true;
        // results is assigned before the message is sent, so ToggleCheckListener can send the same
        // list again later without reloading.
        host.results = AlmanacManager.getInstance(host.activity).loadResults(host.startYear, host.startMonth,
                host.startDay, host.endYear, host.endMonth,
                host.endDay, host.lunarManager, host.activity);
        Message msg = host.handler.obtainMessage();
        msg.what = 101;
        msg.obj = host.results;
        host.handler.sendMessage(msg);
        host.calculating = false;
    }
}
