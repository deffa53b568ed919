/*
 * Posted to the UI thread by DownloadListener.onDownloadChanged after the new data version is
 * saved: it toasts success, shows the result screen's content, reloads the dream for secondId, and
 * loads the ad only when dataState is 0.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class DownloadSuccessTask implements Runnable {
    final DownloadListener outer;

    DownloadSuccessTask(DownloadListener list) {
        outer = list;
    }

    @Override
    public void run() {
        ViewUtils.showToast(outer.activity.activity, outer.activity.getString(R.string.download_success));
        outer.activity.showContent();
        outer.activity.loadDream(outer.activity.secondId);
        if (outer.activity.dataState == 0) {
            outer.activity.loadAd();
        }
    }
}
