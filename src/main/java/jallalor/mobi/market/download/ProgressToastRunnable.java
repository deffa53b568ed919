/*
 * Shows one fixed toast through the application context when run. Like any toast, it must run on a
 * thread with a Looper, such as the main thread.
 */
package jallalor.mobi.market.download;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ProgressToastRunnable implements Runnable
{
    final DownloadMarketService service;

    ProgressToastRunnable(DownloadMarketService service)
    {
        this.service = service;
    }

    public void run()
    {
        ViewUtils.showToast(ApplicationManager.appContext, "\u6b63\u5728\u52aa\u529b\u4e0b\u8f7d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85");
    }
}
