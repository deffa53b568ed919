/*
 * Loads a KuaiMa ad for a video row and falls back to a TT ad when none arrives. Both failure and
 * an empty result lead to showTtAd. A successful load stores the first ad on the VideoBean and
 * then calls showKmAd. The same holder and bean are passed through to whichever show method runs.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.ads.kuaima.KmAdLoadListener;
import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;

import java.util.List;

class KuaiMaAdLoadCallback implements KmAdLoadListener {
    final VideoKmAdHolder adHolder;
    final VideoBean videoBean;
    final VideoKmAdHolder tiaoAdHolder;

    KuaiMaAdLoadCallback(VideoKmAdHolder videoKmAdHolder, VideoBean videoBean,
                         VideoKmAdHolder videoKmAdHolder2) {
        this.adHolder = videoKmAdHolder;
        this.videoBean = videoBean;
        this.tiaoAdHolder = videoKmAdHolder2;
    }

    @Override // cn.ralvitor.ecalendar.pad.ads.kuaima.KmAdLoadListener
    public void onADFailed() {
        // Failure is routed through onNoAD, so a failed load and an empty result take the same
        // fallback path.
        onNoAD();
    }

    @Override // cn.ralvitor.ecalendar.pad.ads.kuaima.KmAdLoadListener
    public void onNoAD() {
        Logger.debug("There is no kuai ma ad, so use tou tiao ad now!");
        this.adHolder.showTtAd(this.tiaoAdHolder, this.videoBean);
    }

    @Override // cn.ralvitor.ecalendar.pad.ads.kuaima.KmAdLoadListener
    public void onADLoaded(List<KuaiMaAdData> list) {
        // A null or empty list calls neither show method, so that case gets no TT fallback and the
        // row stays as it was.
        if (list != null && !list.isEmpty()) {
            // Only the first ad is used. It is set on the bean before showKmAd, which receives
            // that bean.
            this.videoBean.mETKuaiMaAdData = list.get(0);
            this.adHolder.showKmAd(this.tiaoAdHolder, this.videoBean);
        }
    }
}
