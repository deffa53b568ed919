/*
 * Routes ad requests to one cached loader per ad network and slot, creating loaders lazily in a
 * map that every call shares. Each request filters its comma-separated network order down to the
 * four known networks. It tries the first entry and passes the rest along as fallback. When a
 * loader's timer fires or it dispatches early, it hands its queue back to dispatchPending, which
 * retries each request on the next network in its order. destroyAll tears every loader down and
 * drops the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LocalAdItem;

import java.util.HashMap;
import java.util.List;

public class AdLoaderManager {

	private static AdLoaderManager instance;
	private Activity activity;
	private HashMap<String, TimedAdLoader> adLoaders; // keyed by ad type plus slot id

	private AdLoaderManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The activity is used only when the instance is first created; later calls ignore their
	 * argument until destroyInstance clears it.
	 */
	public static AdLoaderManager getInstance(Activity activity) {
		if (instance == null)
			instance = new AdLoaderManager(activity);
		return instance;
	}

	public static void destroyInstance() {
		if (instance != null)
			instance.destroyAll();
		instance = null;
	}

	/**
	 * Matches the type by substring in the order kuaima, toutiao, baidu, and treats any other type
	 * as GDT. A known slot index gets its fixed id; otherwise a non-empty sdkId is used, else the
	 * network default. GDT never uses sdkId. Example: type "toutiao_feed", index 2, empty sdkId
	 * gives TOUTIAO_SLOT_ID_DEFAULT.
	 */
	private String resolveSlotId(String adType, String sdkId, int slotIndex) {
		String sdkSlotId;
		if (adType.contains("kuaima")) {
			if (slotIndex == 3) {
				sdkSlotId = "KUAIMA_SLOT_ID_3";
			} else if (slotIndex == 4) {
				sdkSlotId = "KUAIMA_SLOT_ID_4";
			} else if (slotIndex == 5) {
				sdkSlotId = "KUAIMA_SLOT_ID_5";
			} else if (TextUtils.isEmpty(sdkId)) {
				sdkSlotId = "KUAIMA_SLOT_ID_DEFAULT";
			} else
				sdkSlotId = sdkId;
		} else if (adType.contains("toutiao")) {
			if (slotIndex == 7) {
				sdkSlotId = "TOUTIAO_SLOT_ID_7";
			} else if (slotIndex == 8) {
				sdkSlotId = "TOUTIAO_SLOT_ID_8";
			} else if (TextUtils.isEmpty(sdkId)) {
				sdkSlotId = "TOUTIAO_SLOT_ID_DEFAULT";
			} else {
				sdkSlotId = sdkId;
			}
		} else if (adType.contains("baidu")) {
			if (slotIndex == 1) {
				sdkSlotId = "BAIDU_SLOT_ID_1";
			} else if (TextUtils.isEmpty(sdkId)) {
				sdkSlotId = "BAIDU_SLOT_ID_DEFAULT";
			} else {
				sdkSlotId = sdkId;
			}
		} else {
			if (slotIndex == 1) {
				sdkSlotId = "GDT_SLOT_ID_1";
			} else if (slotIndex == 2) {
				sdkSlotId = "GDT_SLOT_ID_2";
			} else if (slotIndex == 6) {
				sdkSlotId = "GDT_SLOT_ID_6";
			} else {
				sdkSlotId = "GDT_SLOT_ID_DEFAULT";
			}
		}
		return sdkSlotId;
	}

	private TimedAdLoader getLoader(String adType, String sdkId, int slotIndex) {
		if (adType == null)
			adType = "";
		if (adLoaders == null)
			adLoaders = new HashMap<>();
		String sdkSlotId = resolveSlotId(adType, sdkId, slotIndex);
		// The key joins type and slot id, so one network at two slots gets two loaders.
		String key = adType + sdkSlotId;
		TimedAdLoader loader;
		if (adLoaders.containsKey(key))
			loader = adLoaders.get(key);
		else if (adType.contains("kuaima")) {
			loader = new KuaiMaFeedLoader(activity, adType, sdkSlotId, this);
			adLoaders.put(key, loader);
		} else if (adType.contains("toutiao")) {
			loader = new ToutiaoFeedLoader(activity, sdkSlotId, this);
			adLoaders.put(key, loader);
		} else {
			// Any type that is neither kuaima nor toutiao, including baidu and empty types, shares
			// one GdtFeedLoader per slot id under a gdt-prefixed key; only slot index 1 builds it
			// in single-ad mode.
			String akey = "gdt" + sdkSlotId;
			if (adLoaders.containsKey(akey))
				loader = adLoaders.get(akey);
			else {
				loader = new GdtFeedLoader(activity, sdkSlotId, this, slotIndex == 1);
				adLoaders.put(akey, loader);
			}
		}
		return loader;
	}

	/**
	 * Puts adType in front of sdkOrder and keeps, in order, only entries naming one of the four
	 * networks, with no trailing comma. Example: "gdt" and "toutiao,xyz,baidu" give
	 * "gdt,toutiao,baidu"; two empty inputs give an empty string.
	 */
	private String filterSdkOrder(String adType, String sdkOrder) {
		if (adType == null)
			adType = "";
		if (sdkOrder == null)
			sdkOrder = "";
		StringBuffer filterOrder = new StringBuffer();
		if (!TextUtils.isEmpty(adType) || !TextUtils.isEmpty(sdkOrder)) {
			String[] types = (adType + "," + sdkOrder).split(",");
			for (String type : types) {
				if (type.contains("gdt") || type.contains("kuaima") || type.contains("toutiao") || type.contains("baidu")) {
					filterOrder.append(type).append(",");
				}
			}
			if (filterOrder.length() > 0) {
				filterOrder.deleteCharAt(filterOrder.lastIndexOf(","));
			}
		}
		return filterOrder.toString();
	}

	/**
	 * Filters the order like requestAd, but looks a loader up only by a fixed baidu name picked
	 * from the slot index (0 more, 1 one, 2 big, 3 detail, 5 splash, else default). It never
	 * creates a loader, so the callback is not called unless one is already stored under that
	 * name.
	 */
	public void requestBaiduAd(AdItem lastAd, AdLoadCallback callback, String adType, String sdkOrder, int mCurrentFetchAdSlotIndex) {
		try {
			String validOrder = filterSdkOrder(adType, sdkOrder);
			String subAdType;
			String subOrder;
			if (TextUtils.isEmpty(validOrder)) {
				subAdType = "";
				subOrder = "";
			} else if (validOrder.contains(",")) {
				subAdType = validOrder.substring(0, validOrder.indexOf(","));
				subOrder = validOrder.substring(validOrder.indexOf(",") + 1, validOrder.length());
			} else {
				subAdType = validOrder;
				subOrder = "";
			}
			if (adLoaders == null)
				adLoaders = new HashMap<>();
			TimedAdLoader loader = null;
			String type;
			if (mCurrentFetchAdSlotIndex == 0) {
				type = "baidu_more";
			} else if (mCurrentFetchAdSlotIndex == 1) {
				type = "baidu_one";
			} else if (mCurrentFetchAdSlotIndex == 2) {
				type = "baidu_big";
			} else if (mCurrentFetchAdSlotIndex == 3) {
				type = "baidu_detail";
			} else if (mCurrentFetchAdSlotIndex == 5) {
				type = "baidu_splash";
			} else {
				type = "baidu_default";
			}
			if (adLoaders.containsKey(type)) {
				loader = adLoaders.get(type);
			}
			if (callback != null && loader != null) {
				AdItem item = loader.obtainAd(lastAd, callback, subAdType, subOrder);
				callback.onResult(subAdType, subOrder, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestAd(AdItem lastAd, AdLoadCallback callback, String adType, String sdkOrder, String sdkId, int slotIndex) {
		try {
			String validOrder = filterSdkOrder(adType, sdkOrder);
			String subAdType;
			String subOrder;
			// The first filtered entry becomes the network to try and the remainder the fallback
			// order: "gdt,toutiao,baidu" splits into "gdt" and "toutiao,baidu".
			if (TextUtils.isEmpty(validOrder)) {
				subAdType = "";
				subOrder = "";
			} else if (validOrder.contains(",")) {
				subAdType = validOrder.substring(0, validOrder.indexOf(","));
				subOrder = validOrder.substring(validOrder.indexOf(",") + 1, validOrder.length());
			} else {
				subAdType = validOrder;
				subOrder = "";
			}
			// A non-null callback is called right away, with null when the loader queued the
			// request; the queued request is answered later through the same callback.
			AdItem item = getLoader(subAdType, sdkId, slotIndex).obtainAd(lastAd, callback, subAdType, subOrder);
			if (callback != null)
				callback.onResult(subAdType, subOrder, item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a load on the first filtered network at slot index 0 without queuing a request or
	 * arming the fallback timer.
	 */
	public void preloadAd(String adType, String sdkOrder, String sdkId) {
		try {
			String validOrder = filterSdkOrder(adType, sdkOrder);
			if (TextUtils.isEmpty(validOrder)) {
				adType = "";
			} else if (validOrder.contains(",")) {
				adType = validOrder.substring(0, validOrder.indexOf(","));
			} else {
				adType = validOrder;
			}
			getLoader(adType, sdkId, 0).loadIfDue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A loader's handler calls this with that loader's own pending list, which it drains in FIFO
	 * order; the stored adType field is ignored. Example: order "toutiao,gdt" retries on toutiao
	 * and hands on "gdt" as the next fallback.
	 */
	public void dispatchPending(List<PendingAd> pendingAds) {
		try {
			StringBuffer lastOrder = new StringBuffer();
			while (pendingAds.size() > 0) {
				lastOrder.delete(0, lastOrder.length());
				PendingAd pending = pendingAds.remove(0);
				AdLoadCallback callback = pending.callback;
				// the first entry of the order becomes the ad type, the rest stays as fallback order
				String adType;
				if (TextUtils.isEmpty(pending.sdkOrder)) {
					adType = "";
				} else if (pending.sdkOrder.contains(",")) {
					int index = pending.sdkOrder.indexOf(",");
					adType = pending.sdkOrder.substring(0, index);
					lastOrder.append(pending.sdkOrder);
					lastOrder.delete(0, index + 1);
				} else {
					adType = pending.sdkOrder;
				}
				TimedAdLoader loader = getLoader(adType, "", 0);
				// With no network left, that loader's next scheduleDelayed call skips arming its
				// timer, so no further timed fallback follows.
				if (TextUtils.isEmpty(adType))
					loader.scheduleEnabled = false;
				ViewUtils.log("jdoe jump adType = " + adType + "  sdkOrder = " + lastOrder.toString());
				AdItem item = loader.obtainAd(null, callback, adType, lastOrder.toString());
				if (callback != null)
					callback.onResult(adType, lastOrder.toString(), item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void scheduleExposure(AdItem item, ETADLayout layout, int valid, int duration) {
		try {
			layout.adItem = item;
			layout.scheduleExposureCheck(valid, duration, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void handleClick(AdItem item, ETADLayout layout) {
		try {
			// A LocalAdItem is cast so that its own onClicked overload runs; the layout then
			// reports the click.
			if (item instanceof LocalAdItem) {
				((LocalAdItem) item).onClicked(layout);
			} else
				item.onClicked(layout);
			layout.reportClick();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes queued requests for this callback from every loader, matching by callback identity.
	 */
	public void removeCallback(AdLoadCallback callback) {
		try {
			if (adLoaders != null) {
				for (TimedAdLoader loader : adLoaders.values())
					loader.removeCallback(callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Destroys each loader, then drops the map and activity; a later request recreates the map,
	 * but its loaders get a null activity.
	 */
	public void destroyAll() {
		try {
			if (adLoaders != null) {
				for (TimedAdLoader loader : adLoaders.values())
					loader.destroy();
				if (adLoaders != null) {
					adLoaders.clear();
					adLoaders = null;
				}
			}
			activity = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface AdLoadCallback {

		void onResult(String adType, String sdkOrder, AdItem item);

	}

	/**
	 * A queued request: the callback to answer, plus the network and order that flushAds echoes
	 * back in onResult.
	 */
	public static class PendingAd {

		public AdLoadCallback callback;
		public String adType;
		public String sdkOrder;

		public PendingAd(AdLoadCallback callback, String adType, String sdkOrder) {
			this.callback = callback;
			this.adType = adType;
			this.sdkOrder = sdkOrder;
		}

		// pending requests are matched by their callback only
		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			try {
				return o instanceof PendingAd && callback == ((PendingAd) o).callback;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
}
