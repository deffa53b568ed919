/*
 * Posted to the main looper by ServiceDownloadCallback.recordPackageEvent when a download
 * completes. It shows one fixed toast through the application context.
 */
package jallalor.mobi.market.download;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class FinishToastRunnable implements Runnable
{
    final ServiceDownloadCallback callback;

    FinishToastRunnable(ServiceDownloadCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        ViewUtils.showToast(ApplicationManager.appContext, "\u4e0b\u8f7d\u5b8c\u6210\uff0c\u51c6\u5907\u5b89\u88c5");
    }
}
