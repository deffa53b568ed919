/*
 * Starts a sync with the flag false when run, unlike the client-triggered path in ServiceHandler,
 * which passes true.
 */
package cn.ralvitor.ecalendar.pad.sync;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class SyncStartRunnable implements Runnable {
    final SynService service;

    SyncStartRunnable(SynService synService) {
        this.service = synService;
    }

    @Override
    public void run() {
        ViewUtils.log("开始同步---hahahh--onStart");
        service.startSync(false);
    }
}
