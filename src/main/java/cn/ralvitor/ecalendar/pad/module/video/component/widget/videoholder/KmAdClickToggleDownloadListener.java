/*
 * Click handler for a KuaiMa download ad that works as a toggle. If the ad data reports a download
 * in progress, the click only pauses it. Otherwise the click is recorded and, for ad type 2, a new
 * download entry is queued with AdDownloadManager. A second click during a download therefore
 * pauses it rather than starting another.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;

import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.custom.ad.download.bean.AdDownloadItem;
import cn.ralvitor.ecalendar.pad.ad.video.AdDownloadManager;

class KmAdClickToggleDownloadListener implements View.OnClickListener {
    final VideoKmAdHolder holder;

    KmAdClickToggleDownloadListener(VideoKmAdHolder videoKmAdHolder, KuaiMaAdData KuaiMaAdData,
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
        // The pause branch returns early, so a click that pauses is not passed to handleClick and
        // queues nothing.
        if (this.adData.isDownloading()) {
            this.adData.pauseDownload();
            return;
        }
        // This line is reached only when no download is in progress.
        this.adData.handleClick(false);
        if (this.adType == 2) {
            // The URL comes from the first material of the first item and is stored as
            // packageName.
            String str = this.adData.response.items.get(0).creative.materials.get(0).app.downloadUrl;
            AdDownloadItem downloadItem = new AdDownloadItem();
            downloadItem.packageName = str;
            downloadItem.id = this.adHolder.getAdapterPosition();
            AdDownloadManager.getInstance().addItem(downloadItem);
        }
    }
}
