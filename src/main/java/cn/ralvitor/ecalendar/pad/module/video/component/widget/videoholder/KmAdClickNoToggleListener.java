/*
 * Click listener for a KuaiMa ad row that never toggles. Every click is passed to the ad data with
 * handleClick(false). For ad type 2 the click also builds an AdDownloadItem from the ad's app
 * download URL and the row's adapter position. That item is queued on the AdDownloadManager
 * singleton.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;

import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.custom.ad.download.bean.AdDownloadItem;
import cn.ralvitor.ecalendar.pad.ad.video.AdDownloadManager;

class KmAdClickNoToggleListener implements View.OnClickListener {
    final VideoKmAdHolder holder;

    KmAdClickNoToggleListener(VideoKmAdHolder videoKmAdHolder, KuaiMaAdData KuaiMaAdData,
                              int adType, VideoKmAdHolder videoViewHolder) {
        this.holder = videoKmAdHolder;
        this.adData = KuaiMaAdData;
        this.adType = adType;
        this.adHolder = videoViewHolder;
    }

    final KuaiMaAdData adData;
    final int adType;
    final VideoKmAdHolder adHolder;

    @Override
    public void onClick(View view) {
        // handleClick runs before the type test, so the click is recorded for every ad type,
        // whichever branch follows.
        this.adData.handleClick(false);
        if (this.adType == 2) {
            // get(0) on items and materials assumes each list holds at least one entry; an empty
            // one throws before any download item is made.
            String str = this.adData.response.items.get(0).creative.materials.get(0).app.downloadUrl;
            AdDownloadItem downloadItem = new AdDownloadItem();
            downloadItem.packageName = str;
            // The id is taken at click time, not when the listener was made.
            downloadItem.id = this.adHolder.getAdapterPosition();
            AdDownloadManager.getInstance().addItem(downloadItem);
        }
    }
}
