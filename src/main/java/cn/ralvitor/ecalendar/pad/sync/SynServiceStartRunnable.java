/*
 * Logs a marker, then starts a sync on the given service with the flag false, on whatever thread
 * runs this.
 */
package cn.ralvitor.ecalendar.pad.sync;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class SynServiceStartRunnable implements Runnable {
    final SynService service;

    SynServiceStartRunnable(SynService synservice) {
        this.service = synservice;
    }

    @Override
    public void run() {
        ViewUtils.log("开始同步---hahahh--onStart");
        service.startSync(false);
    }
}
