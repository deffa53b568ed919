/*
 * Base for per-network loaders that buffer fetched ads and answer requests either at once or later
 * through their callbacks. obtainAd serves a repeated or buffered ad, or else queues the request
 * and starts a load. The subclass's SDK listener then calls reset and flushAds to hand buffered
 * ads to queued requests in order. Each load also arms a MSG_LOAD delayed by getTimeout; if that
 * fires first, the handler gives the queue to AdLoaderManager.dispatchPending to retry on the next
 * network. Requests that arrive during a flush or dispatch wait in deferredAds and are merged in
 * afterwards.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoaderManager.AdLoadCallback;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoaderManager.PendingAd;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;

import java.util.ArrayList;
import java.util.List;

public abstract class TimedAdLoader {

	/**
	 * reset extends the serving window by this amount: 20 minutes, or 1,200,000 ms.
	 */
	protected static long VALID_DURATION = 20 * 60 * 1000;
	protected static int MSG_LOAD = 1000;
	protected Activity activity;
	protected List<PendingAd> pendingAds;
	protected List<PendingAd> deferredAds;
	protected List<AdItem> readyAds;
	protected AdLoaderManager manager;
	protected long validUntil;
	protected long lastRequestTime = 0;
	protected Handler handler;
	/**
	 * When false, the next scheduleDelayed skips arming the timer and sets this back to true.
	 */
	public boolean scheduleEnabled = true;
	protected boolean dispatching = false;
	protected boolean flushing = false;
	protected CalendarPreferences prefs;

	public TimedAdLoader(AdLoaderManager manager) {
		this(null, manager);
	}

	public TimedAdLoader(Activity activity, AdLoaderManager manager) {
		this.manager = manager;
		this.activity = activity;
		readyAds = new ArrayList<>();
		this.handler = new LoadHandler();
		prefs = CalendarPreferences.getInstance(activity);
	}

	public AdItem obtainAd(AdItem lastShown, AdLoadCallback callback, String adType, String sdkOrder) {
		ViewUtils.log("jdoe adType = " + adType + "  sdkOrder = " + sdkOrder);
		try {
			// An ad is reused until its showNum reaches the preference limit; with a limit of 3,
			// an ad handed out with showNum 1 comes back on two more calls.
			if (lastShown != null && lastShown.showNum < prefs.getOneAdShowTimes()) {
				lastShown.showNum++;
				return lastShown;
			} else if (dispatching || flushing) {
				PendingAd pendingAd = new PendingAd(callback, adType, sdkOrder);
				if (deferredAds == null)
					deferredAds = new ArrayList<>();
				if (!deferredAds.contains(pendingAd))
					deferredAds.add(pendingAd);
				return null;
			} else if (readyAds != null && readyAds.size() > 0 && System.currentTimeMillis() < validUntil) {
				AdItem item = readyAds.remove(0);
				item.showNum = 1;
				// Async loaders start the next load as soon as the buffer empties.
				if (isAsync() && readyAds.size() == 0)
					requestLoad();
				return item;
			} else {
				PendingAd pendingAd = new PendingAd(callback, adType, sdkOrder);
				if (pendingAds == null)
					pendingAds = new ArrayList<>();
				if (!pendingAds.contains(pendingAd))
					pendingAds.add(pendingAd);
				requestLoad();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void destroy() {
		try {
			manager = null;
			activity = null;
			if (readyAds != null) {
				readyAds.clear();
				readyAds = null;
			}
			if (pendingAds != null) {
				pendingAds.clear();
				pendingAds = null;
			}
			if (deferredAds != null) {
				deferredAds.clear();
				deferredAds = null;
			}
			if (handler != null) {
				cancelDispatch();
				handler = null;
			}
			release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void release();

	protected abstract void loadAd();

	protected abstract boolean isAsync();

	protected abstract int getTimeout();

	protected void dispatchNow() {
		if (handler == null)
			handler = new LoadHandler();
		cancelDispatch();
		handler.sendEmptyMessage(MSG_LOAD);
	}

	/**
	 * Pairs buffered ads with pending requests one to one in FIFO order and requests another load
	 * if ads run out first; it does nothing while a dispatch runs.
	 */
	protected void flushAds() {
		if (dispatching)
			return;
		flushing = true;
		try {
			while (pendingAds != null && pendingAds.size() > 0) {
				if (readyAds == null || readyAds.size() <= 0) {
					requestLoad();
					break;
				}
				AdItem item = readyAds.remove(0);
				item.showNum = 1;
				PendingAd pendingAd = pendingAds.remove(0);
				if (pendingAd.callback != null) {
					pendingAd.callback.onResult(pendingAd.adType, pendingAd.sdkOrder, item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			flushing = false;
			// Requests deferred during the flush join the pending list, and the flush runs again.
			if (deferredAds != null && deferredAds.size() > 0) {
				pendingAds.addAll(deferredAds);
				deferredAds.clear();
				flushAds();
			}
		}
	}

	/**
	 * Throttled: a load starts only if none has been requested yet or the last request is older
	 * than the timeout plus 10 ms, e.g. more than 6010 ms for 6000; offline, nothing happens.
	 */
	protected void requestLoad() {
		if (ViewUtils.isNetworkAvailable(ApplicationManager.context)) {
			if (lastRequestTime == 0) {
				lastRequestTime = System.currentTimeMillis();
				scheduleDelayed();
				loadAd();
			} else if (System.currentTimeMillis() - lastRequestTime > getTimeout() + 10) {
				lastRequestTime = System.currentTimeMillis();
				scheduleDelayed();
				loadAd();
			}
		}
	}

	protected void loadIfDue() {
		if (ViewUtils.isNetworkAvailable(ApplicationManager.context)) {
			if (lastRequestTime == 0) {
				lastRequestTime = System.currentTimeMillis();
				loadAd();
			} else if (System.currentTimeMillis() - lastRequestTime > getTimeout() + 10) {
				lastRequestTime = System.currentTimeMillis();
				loadAd();
			}
		}
	}

	/**
	 * On a successful load, cancels the fallback and restarts the serving window. It clears the
	 * throttle, and async loaders also drop older buffered ads.
	 */
	protected void reset() {
		cancelDispatch();
		validUntil = System.currentTimeMillis() + VALID_DURATION;
		lastRequestTime = 0;
		if (isAsync() && readyAds != null)
			readyAds.clear();
	}

	protected void cancelDispatch() {
		if (handler == null)
			handler = new LoadHandler();
		// dispatching is cleared only when a queued message is actually removed.
		if (handler.hasMessages(MSG_LOAD)) {
			dispatching = false;
			handler.removeMessages(MSG_LOAD);
		}
	}

	protected void scheduleDelayed() {
		if (scheduleEnabled) {
			cancelDispatch();
			handler.sendEmptyMessageDelayed(MSG_LOAD, getTimeout());
		}
		scheduleEnabled = true;
	}

	public void removeCallback(AdLoadCallback callback) {
		try {
			PendingAd pending = new PendingAd(callback, "", "");
			if (pendingAds != null && pendingAds.size() > 0) {
				while (pendingAds.contains(pending))
					pendingAds.remove(pending);
			}
			if (deferredAds != null && deferredAds.size() > 0) {
				while (deferredAds.contains(pending))
					deferredAds.remove(pending);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected class LoadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_LOAD) {
				try {
					// While the manager drains pendingAds, this flag makes obtainAd defer
					// re-entrant requests. Afterwards the throttle is cleared and any deferred
					// requests start a fresh load.
					dispatching = true;
					manager.dispatchPending(pendingAds);
					dispatching = false;
					lastRequestTime = 0;
					if (deferredAds != null && deferredAds.size() > 0) {
						pendingAds.addAll(deferredAds);
						deferredAds.clear();
						requestLoad();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
