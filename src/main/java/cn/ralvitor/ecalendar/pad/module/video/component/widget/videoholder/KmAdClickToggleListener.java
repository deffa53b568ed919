/*
 * Toggling click listener for a KuaiMa ad. A click during an active download pauses it and stops
 * there. Any other click records the click on the ad data. For ad type 2 it also queues an
 * AdDownloadItem, keyed by the row's adapter position, on the AdDownloadManager singleton.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;

import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.custom.ad.download.bean.AdDownloadItem;
import cn.ralvitor.ecalendar.pad.ad.video.AdDownloadManager;

class KmAdClickToggleListener implements View.OnClickListener {
    final VideoKmAdHolder holder;

    KmAdClickToggleListener(VideoKmAdHolder videoKmAdHolder, KuaiMaAdData KuaiMaAdData,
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
        // isDownloading is checked first, so a paused download needs a later click to take the
        // record-and-queue path below.
        if (this.adData.isDownloading()) {
            this.adData.pauseDownload();
            return;
        }
        this.adData.handleClick(false);
        if (this.adType == 2) {
            // This throws if the first item has no materials, or if the response has no items.
            String str = this.adData.response.items.get(0).creative.materials.get(0).app.downloadUrl;
            AdDownloadItem downloadItem = new AdDownloadItem();
            downloadItem.packageName = str;
            // The row's position at click time becomes the entry's id.
            downloadItem.id = this.adHolder.getAdapterPosition();
            AdDownloadManager.getInstance().addItem(downloadItem);
        }
    }
}
