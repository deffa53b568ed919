/*
 * Handles one ad request for a video list row. When the request fails or returns nothing, the row
 * is bound through VideoListAdapter.bindTiaoAd instead.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.ads.kuaima.KmAdLoadListener;
import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;

import java.util.List;

class VideoAdCallback implements KmAdLoadListener {
    final VideoListAdapter adapter;
    final VideoBean bean;
    final VideoListAdapter.VideoAdHolder holder;
    final int position;

    VideoAdCallback(VideoListAdapter adapter, VideoBean bean, VideoListAdapter.VideoAdHolder holder, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onADFailed() {
        // A failure is handled exactly like an empty answer, so both paths end in the bindTiaoAd
        // fallback.
        onNoAD();
    }

    @Override
    public void onNoAD() {
        Logger.info("There is no kuai ma ad, so use tou tiao ad now!");
        adapter.bindTiaoAd(holder, bean);
    }

    @Override
    public void onADLoaded(List<KuaiMaAdData> list) {
        // A null or empty list leaves the row untouched, and no fallback is bound.
        if (list == null || list.isEmpty()) return;
        // The first ad is stored on the bean before the holder check, so it is kept even when the
        // holder has been reused for another item; binding and the click listener are applied only
        // while the holder still shows this bean.
        bean.mETKuaiMaAdData = list.get(0);
        if (holder.mBoundBean != bean) return;
        adapter.bindKuaiMaAd(holder, bean.mETKuaiMaAdData);
        holder.itemView.setOnClickListener(adapter.new ItemClickListener(position));
    }
}
