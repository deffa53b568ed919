/*
 * Forwards DownloadTask events to DownloadMarketService by sending Messages to the service's
 * uiHandler. Each message carries an event code in arg1 and the URL in a Bundle. updateStatus and
 * recordPackageEvent also call service.processQueue; clearPackageRecord and markStarted do
 * nothing.
 */
package jallalor.mobi.market.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ServiceDownloadCallback implements DownloadMarketService.DownloadStatusStore
{
    final DownloadMarketService service;

    ServiceDownloadCallback(DownloadMarketService service)
    {
        this.service = service;
    }

    public void updateStatus(int taskId, String netUrl)
    {
        // Code 83 is the only event that carries the task id as well as the URL.
        Message msg = new Message();
        msg.arg1 = 83;
        Bundle data = new Bundle();
        data.putInt("taskId", taskId);
        data.putString("netUrl", netUrl);
        msg.setData(data);
        service.uiHandler.sendMessage(msg);
        service.processQueue(service);
    }

    public void markInstalled(String netUrl)
    {
        Message msg = new Message();
        msg.arg1 = 84;
        Bundle data = new Bundle();
        data.putString("netUrl", netUrl);
        msg.setData(data);
        service.uiHandler.sendMessage(msg);
    }

    public void clearPackageRecord(String netUrl)
    {
    }

    /**
     * Posts the finishing toast to the main looper, because this runs on the download thread. It
     * then sends code 82 with the URL and the local file path, and calls processQueue.
     */
    public void recordPackageEvent(String localPath, String netUrl)
    {
        (new Handler(Looper.getMainLooper())).post(new FinishToastRunnable(this));
        Message msg = new Message();
        msg.arg1 = 82;
        Bundle data = new Bundle();
        data.putString("netUrl", netUrl);
        data.putString("localPath", localPath);
        msg.setData(data);
        service.uiHandler.sendMessage(msg);
        service.processQueue(service);
    }

    public void markStarted(String netUrl)
    {
    }
}
