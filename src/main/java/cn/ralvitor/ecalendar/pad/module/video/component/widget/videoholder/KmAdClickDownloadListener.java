/*
 * Handles a click on a KuaiMa ad row. The ad data first records the click through
 * handleClick(false). Then, only when the ad type is 2, a download entry is built and handed to
 * the shared AdDownloadManager singleton. Every click on a type 2 ad queues a fresh entry, and
 * nothing here checks for one already queued.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;

import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.custom.ad.download.bean.AdDownloadItem;
import cn.ralvitor.ecalendar.pad.ad.video.AdDownloadManager;

class KmAdClickDownloadListener implements View.OnClickListener {
    final VideoKmAdHolder holder;

    KmAdClickDownloadListener(VideoKmAdHolder videoKmAdHolder, KuaiMaAdData KuaiMaAdData,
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
        this.adData.handleClick(false);
        if (this.adType == 2) {
            // The chain reads the first item's first material, so an empty list or a null link
            // along the way throws here. The app's download URL goes into the entry's packageName
            // field.
            String str = this.adData.response.items.get(0).creative.materials.get(0).app.downloadUrl;
            AdDownloadItem downloadItem = new AdDownloadItem();
            downloadItem.packageName = str;
            // The id is read from the holder when the click happens, so it reflects where the row
            // sits at that moment, not where it sat when this listener was built.
            downloadItem.id = this.adHolder.getAdapterPosition();
            AdDownloadManager.getInstance().addItem(downloadItem);
        }
    }
}
