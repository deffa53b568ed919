/*
 * Forwards the first KuaiMa ad of a batch, wrapped as LocalAdItem, to the loader's callback when
 * one is set. Both errors and empty results remove this listener's source from the loader.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import java.util.List;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.ad.kuaima.KmAdData;
import cn.ralvitor.ecalendar.pad.ad.kuaima.KmAdListener;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LocalAdItem;

class KmFeedListener implements KmAdListener {

	final AdLoader loader;
	final AdSource source;

	KmFeedListener(AdLoader loader, AdSource source) {
		this.loader = loader;
		this.source = source;
	}

	@Override
	public void onError() {
		Logger.log("loadKmFeedAd error");
		loader.removeFailedAd(source);
	}

	@Override
	public void onNoAd() {
		Logger.log("loadKmFeedAd no ad");
		loader.removeFailedAd(source);
	}

	@Override
	public void onADLoaded(List<KmAdData> list) {
		if (list != null && !list.isEmpty() && loader.callback != null)
			loader.callback.onAdLoaded(new LocalAdItem(list.get(0)));
	}

}
