/*
 * Loads GDT native ads into the ready buffer inherited from TimedAdLoader and hands them to queued
 * requests. loadAd asks for one ad in single mode and for the preference-configured count
 * otherwise. The listener skips ads whose title HolidayManager.hasPendingSync flags, then buffers
 * the rest and flushes them to pending callbacks. The loader reports itself async, so taking the
 * last buffered ad starts a reload, and its fallback timer fires after 6 seconds.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import android.app.Activity;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.GdtAdItem;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtFeedLoader extends TimedAdLoader {

	private NativeUnifiedAD nativeAd;
	private boolean async;

	public GdtFeedLoader(Activity activity, String sdkId, AdLoaderManager manager, boolean async) {
		super(manager);
		this.async = async;
		nativeAd = new NativeUnifiedAD(activity, sdkId, new MediaListener());
	}

	@Override
	protected void release() {
		// With the SDK object dropped, later loadAd calls do nothing.
		nativeAd = null;
	}

	@Override
	protected void loadAd() {
		if (nativeAd != null) {
			if (async)
				nativeAd.loadData(1);
			else
				nativeAd.loadData(prefs.getGdtAdLoadNum());
		}
	}

	private class MediaListener implements NativeADUnifiedListener {

		@Override
		public void onADLoaded(List<NativeUnifiedADData> list) {
			try {
				boolean hasItem = false;
				int len = list != null ? list.size() : 0;
				for (int i = 0; i < len; i++) {
					NativeUnifiedADData e = list.get(i);
					if (HolidayManager.hasPendingSync(e.getTitle(), ApplicationManager.context)) {
						continue;
					}
					// reset runs only when at least one ad survives filtering; a fully filtered
					// batch leaves the old buffer and the fallback timer in place.
					if (!hasItem) {
						reset();
						hasItem = true;
					}
					GdtAdItem item = new GdtAdItem(e);
					if (readyAds == null)
						readyAds = new ArrayList<>();
					ViewUtils.log("jdoe gdt media ad " + item.getDesc() + "  " + (e.getAdPatternType() == 2));
					readyAds.add(item);
				}
				if (readyAds != null && readyAds.size() > 0)
					flushAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNoAD(AdError error) {
			Logger.logError("gdt media ad error=" + error.getErrorMsg());
		}

	}

	@Override
	protected boolean isAsync() {
		return true;
	}

	@Override
	protected int getTimeout() {
		return 6000;
	}
}
