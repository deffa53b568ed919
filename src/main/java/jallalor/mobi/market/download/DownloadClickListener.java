/*
 * Click handler that holds everything needed to start one download. On click it passes these
 * values to DownloadMarketService.queueUrlDownload and then closes the dialog, so a single button
 * both queues the task and closes the prompt.
 */
package jallalor.mobi.market.download;

import android.content.Context;
import android.view.View;

import cn.ralvitor.ecalendar.pad.ad.bean.AdImageInfo;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;

final class DownloadClickListener implements View.OnClickListener
{
    final Context context;
    final long taskId;
    final String title;
    final String url;
    final String packageName;
    final AdImageInfo info;
    final ConfirmDialog dialog;

    DownloadClickListener(Context context, long taskId, String title, String url, String packageName, AdImageInfo info, ConfirmDialog dialog)
    {
        this.context = context;
        this.taskId = taskId;
        this.title = title;
        this.url = url;
        this.packageName = packageName;
        this.info = info;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        DownloadMarketService.queueUrlDownload(context, taskId, title, url, packageName, info);
        // The dialog is dismissed only after queueUrlDownload returns, so if that call throws, the
        // dialog stays open.
        dialog.dismiss();
    }
	
}
