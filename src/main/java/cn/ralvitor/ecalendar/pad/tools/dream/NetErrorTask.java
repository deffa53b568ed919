/*
 * Posted to the UI thread by DownloadListener.onDownloadAdded, which onDownloadFinished also
 * calls: it shows the network-error toast and switches the result screen to its failed view.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class NetErrorTask implements Runnable {
    final DownloadListener outer;

    NetErrorTask(DownloadListener list) {
        outer = list;
    }

    @Override
    public void run() {
        ViewUtils.showToast(outer.activity.activity, outer.activity.getString(R.string.netException));
        outer.activity.showLoadFailed();
    }
}
