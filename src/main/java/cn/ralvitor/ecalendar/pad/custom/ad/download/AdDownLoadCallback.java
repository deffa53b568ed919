/*
 * Turns download lifecycle events into Message objects posted on the service's handler, with a
 * numeric code in arg1 and, for pause, error and completion, the url in a Bundle under "netUrl".
 * Completion also adds the local file under "localPath". Error and completion then call
 * handleTaskEnd on the service, start and pause do not, and unzip start posts nothing.
 */
package cn.ralvitor.ecalendar.pad.custom.ad.download;

import android.os.Bundle;
import android.os.Message;

class AdDownLoadCallback implements AdDownLoadService.AdDownLoadListener {
    final AdDownLoadService service;

    AdDownLoadCallback(AdDownLoadService service) {
        this.service = service;
    }

    @Override
    public void onUnzipStart(String netUrl) {
    }

    @Override
    public void onPause(String netUrl) {
        Message msg = new Message();
        // onPause and onError post the same arg1 code with the url, but only onError ends the
        // task.
        msg.arg1 = 84;
        Bundle data = new Bundle();
        data.putString("netUrl", netUrl);
        msg.setData(data);
        service.handler.sendMessage(msg);
    }

    @Override
    public void onStart(String netUrl) {
        Message msg = new Message();
        // Start sends only its code with no Bundle, so the handler gets no url for this event.
        msg.arg1 = 81;
        service.handler.sendMessage(msg);
    }

    @Override
    public void onError(String netUrl) {
        Message msg = new Message();
        msg.arg1 = 84;
        Bundle data = new Bundle();
        data.putString("netUrl", netUrl);
        msg.setData(data);
        service.handler.sendMessage(msg);
        // Ending the task is requested only after the error message has been queued.
        service.handleTaskEnd(service);
    }

    @Override
    public void onComplete(String filePath, String netUrl) {
        Message msg = new Message();
        msg.arg1 = 82;
        Bundle data = new Bundle();
        data.putString("netUrl", netUrl);
        data.putString("localPath", filePath);
        msg.setData(data);
        service.handler.sendMessage(msg);
        service.handleTaskEnd(service);
    }
}
