/*
 * Shows a toast when a download begins. The toast is the task's title appended to a fixed prefix,
 * or the startdownload string resource when the task is null or its title is empty.
 */
package jallalor.mobi.market.download;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class StartToastRunnable implements Runnable
{
    final DownloadMarketService service;
    final DownloadTaskInfo info;

    StartToastRunnable(DownloadMarketService service, DownloadTaskInfo info)
    {
        this.service = service;
        this.info = info;
    }

    public void run()
    {
        if(info != null && !TextUtils.isEmpty(info.title))
            ViewUtils.showToast(ApplicationManager.appContext, (new StringBuilder()).append("\u5f00\u59cb\u4e0b\u8f7d").append(info.title).toString());
        else
            ViewUtils.showToast(ApplicationManager.appContext, R.string.startdownload);
    }
}
