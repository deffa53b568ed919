/*
 * Callbacks for a kuaima ad load: the loaded ads, no ad, or failure.
 */
package cn.ralvitor.ecalendar.pad.ads.kuaima;

import java.util.List;

public interface KmAdLoadListener {
    void onADLoaded(List<KuaiMaAdData> list);

    void onNoAD();

    void onADFailed();
}
