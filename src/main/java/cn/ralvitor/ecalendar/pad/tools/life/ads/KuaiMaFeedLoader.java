/*
 * Loads ads through KmNativeAd and feeds them into TimedAdLoader's buffer as LocalAdItem objects.
 * Errors and empty results call dispatchNow, so queued requests fall back to the next network at
 * once rather than after the 10-second timeout.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import android.app.Activity;

import cn.ralvitor.ecalendar.pad.ad.kuaima.KmAdData;
import cn.ralvitor.ecalendar.pad.ad.kuaima.KmAdListener;
import cn.ralvitor.ecalendar.pad.ad.kuaima.KmNativeAd;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LocalAdItem;

import java.util.ArrayList;
import java.util.List;

public class KuaiMaFeedLoader extends TimedAdLoader {

	private KmNativeAd loader;

	public KuaiMaFeedLoader(Activity activity, String adType, String sdkId, AdLoaderManager manager) {
		super(manager);
		loader = new KmNativeAd(activity, adType, sdkId, new KmListener());
	}

	@Override
	protected void release() {
		loader = null;
	}

	@Override
	protected void loadAd() {
		if (loader != null) {
			loader.loadAd();
		}
	}

	@Override
	protected boolean isAsync() {
		// Not async: taking the last buffered ad starts no reload, and reset keeps older buffered
		// ads, so each batch is appended.
		return false;
	}

	@Override
	protected int getTimeout() {
		return 10000;
	}

	private class KmListener implements KmAdListener {

		@Override
		public void onError() {
			onNoAd();
		}

		@Override
		public void onNoAd() {
			dispatchNow();
		}

		@Override
		public void onADLoaded(List<KmAdData> list) {
			try {
				reset();
				int len = list != null ? list.size() : 0;
				for (int i = 0; i < len; i++) {
					KmAdData e = list.get(i);
					LocalAdItem item = new LocalAdItem(e);
					if (readyAds == null)
						readyAds = new ArrayList<>();
					readyAds.add(item);
				}
				if (readyAds != null && readyAds.size() > 0)
					flushAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
