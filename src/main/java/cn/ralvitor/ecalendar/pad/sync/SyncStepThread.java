/*
 * Background step of a sync. It collects pending data into the service's pendingJson and
 * pendingBeans, stores the returned picture, video and file counts, adds 1600 units for the code-3
 * progress ticks to drain, then calls uploadPending. Looper.prepare gives this thread a looper.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Looper;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class SyncStepThread extends Thread {
    final SynService service;

    SyncStepThread(SynService synService) {
        this.service = synService;
    }

    @Override
    public void run() {
        Looper.prepare();
        int[] pendingCount = SyncDataManager.getInstance(service).collectPendingData(service.pendingJson, service.pendingBeans);
        // A shorter returned array leaves the missing counts at 0.
        service.pendingImageCount = pendingCount.length > 0 ? pendingCount[0] : 0;
        service.pendingVideoCount = pendingCount.length > 1 ? pendingCount[1] : 0;
        service.pendingFileCount = pendingCount.length > 2 ? pendingCount[2] : 0;
        service.progress += 1600;
        ViewUtils.log("startOneSynTask_step2");
        service.uploadPending();
    }
}
