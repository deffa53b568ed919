/*
 * Adds a DownloadRecordManager entry built from the given name, packageInfo's package name, the
 * task's size and category, the current time in milliseconds and 0. Both packageInfo and info must
 * be non-null.
 */
package jallalor.mobi.market.download;

import android.content.pm.PackageInfo;

class StatsRunnable implements Runnable
{
    final DownloadMarketHandler handler;
    final String name;
    final PackageInfo packageInfo;
    final DownloadTaskInfo info;

    StatsRunnable(DownloadMarketHandler handler, String name, PackageInfo packageInfo, DownloadTaskInfo info)
    {
        this.handler = handler;
        this.name = name;
        this.packageInfo = packageInfo;
        this.info = info;
    }

    public void run()
    {
        DownloadRecordManager.getInstance(handler.service).addRecord(name, packageInfo.packageName, info.size, info.category, System.currentTimeMillis(), 0L);
    }	
}
