/*
 * Adapts GDT native load results for the loader: it forwards one ad to the loader's callback when
 * one is set. On failure it logs the message and removes this listener's source from the loader.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.tools.life.addata.GdtAdItem;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import base.util.log.Logger;

class GdtFeedListener implements NativeADUnifiedListener {

	final AdLoader loader;
	final AdSource source;

	GdtFeedListener(AdLoader loader, AdSource source) {
		this.loader = loader;
		this.source = source;
	}

	@Override
	public void onADLoaded(List<NativeUnifiedADData> list) {
		// Picks the first ad whose title HolidayManager.hasPendingSync does not flag; a null or
		// empty list produces no callback.
		if (list != null && !list.isEmpty()) {
			NativeUnifiedADData ad = null;
			for (int i = 0; i < list.size(); i++) {
				if (HolidayManager.hasPendingSync(list.get(i).getTitle(), ApplicationManager.context))
					continue;
				ad = list.get(i);
				// The loop stops after the first kept ad even when no callback is set, so at most
				// one ad is forwarded.
				if (loader.callback != null)
					loader.callback.onAdLoaded(new GdtAdItem(list.get(i)));
				break;
			}
			// every ad was filtered out, fall back to the first one
			if (ad == null && loader.callback != null)
				loader.callback.onAdLoaded(new GdtAdItem(list.get(0)));
		}
	}

	@Override
	public void onNoAD(AdError error) {
		Logger.log("loadGdtFeedAd error=" + error.getErrorMsg());
		loader.removeFailedAd(source);
	}
}
