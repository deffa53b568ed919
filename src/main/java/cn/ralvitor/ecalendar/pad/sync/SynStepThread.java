/*
 * Runs the second sync step on its own thread. It collects pending data into the service's shared
 * json and bean holders, stores the image, video and file counts, advances progress by 1600, then
 * starts the upload.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Looper;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class SynStepThread extends Thread {
    final SynService service;

    SynStepThread(SynService synservice) {
        service = synservice;
    }

    @Override
    public void run() {
        // Looper.prepare lets code on this thread create Handlers; Looper.loop is not called here.
        Looper.prepare();
        int counts[] = SyncDataManager.getInstance(service).collectPendingData(
                service.pendingJson, service.pendingBeans);
        // Counts are read by position, and any missing entry becomes 0; for example, {3} gives 3
        // images, 0 videos and 0 files.
        service.pendingImageCount = counts.length <= 0 ? 0 : counts[0];
        service.pendingVideoCount = counts.length <= 1 ? 0 : counts[1];
        service.pendingFileCount = counts.length <= 2 ? 0 : counts[2];
        service.progress += 1600;
        ViewUtils.log("startOneSynTask_step2");
        service.uploadPending();
    }
}
