/*
 * Callbacks for a feed-ad load: the loaded ads, no ad, or an error.
 */
package cn.ralvitor.ecalendar.pad.ad.kuaima;

import java.util.List;

public interface KmAdListener {
    void onADLoaded(List<KmAdData> list);

    void onNoAd();

    void onError();
}
