/*
 * Wraps ad and feed cards in a RelativeLayout that reports exposure and click events through
 * PeacockManager and opens whatever target an ad or feed item points to. Callers first bind
 * tracking data with the setter methods; scroll owners then pass the visible band to
 * checkExposure, which requires window focus, a centered on-screen position and a 10-second
 * per-key throttle held in ETADExposureUtil's shared caches before anything is reported. The click
 * paths report a click first, then build an Intent and start an activity. The layout can also clip
 * its children to a rounded rectangle that is rebuilt on each layout pass.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.AppsAndGameActivity;
import cn.ralvitor.ecalendar.pad.settings.CustomCalendarSettingActivity;
import cn.ralvitor.ecalendar.pad.settings.skin.DiySkinActivity;
import cn.ralvitor.ecalendar.pad.tools.almanac.QueryYiJiActivity;
import cn.ralvitor.ecalendar.pad.tools.calculate.CalculateActivity;
import cn.ralvitor.ecalendar.pad.tools.dream.DreamActivity;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.life.stats.AdStatsManager;
import cn.ralvitor.ecalendar.pad.tools.mc.MCActivity;
import cn.ralvitor.ecalendar.pad.tools.mc.MCResult;
import cn.ralvitor.ecalendar.pad.tools.todo.TodoActivity;
import cn.ralvitor.ecalendar.pad.tools.wongtaisin.WongTaiSinActivity;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import java.lang.ref.WeakReference;
import java.util.Date;

public class ETADLayout extends RelativeLayout {
	private Context context;
	/**
	 * These position and tracking values are copied into every item event built by reportEvent;
	 * the empty strings and zeros are what gets sent when nothing was set.
	 */
	private String contentMark = "";
	private String pos = "";
	private String args = "";
	private String tongjiUrl = "";
	private int tongjiType = 0;
	/**
	 * When set to 100, canReportView also stamps each accepted key into ETADExposureUtil's string
	 * cache.
	 */
	private int itemPvAddType = 0;
	private int mode = 1;
	private int storeType = 0;
	private int anchor = 0;
	/**
	 * -1000 means no card is bound: checkExposure skips the card report, and each setAdInfo method
	 * restores this value.
	 */
	private int cardId = -1000;
	private String cardPos = "";
	private String cardArgs = "";
	/**
	 * Package-visible item id; checkExposure skips the item view event when it equals -10000.
	 */
	long adItemId = -1;
	private String thirdStatsClick = "";
	private String thirdStatsView = "";
	private String eventViewType = "view";
	private String eventClickType = "click";
	/**
	 * Gate for item events: checkExposure and reportClick do nothing until a setAdInfo method or
	 * setIsNeedTongji(true) turns it on.
	 */
	private boolean needTongji = false;
	private View selfView;
	/**
	 * Last band passed to scheduleExposureCheck, kept so checkRunnable can read it when it runs
	 * later.
	 */
	int visibleTop;
	int visibleBottom;
	/**
	 * Both stay null unless setRoundLayoutRadius got a positive radius; draw and onLayout touch
	 * the clip only when both are set.
	 */
	private Path clipPath;
	private RectF roundRect;
	private int roundRadius;
	private String eventName;
	public AdItem adItem;
	/**
	 * A single instance, so that removeCallbacks in scheduleExposureCheck can cancel a pending
	 * check before queuing another.
	 */
	private Runnable checkRunnable = new ExposureCheckRunnable(this);
	/**
	 * Held weakly so this view does not keep the listener alive; it is notified on detach.
	 */
	private WeakReference<Destroyable> destroyListener;
	/**
	 * When false, web views opened from here receive the isNeedHideShareBtn extra.
	 */
	private boolean showShare = true;
	
	/**
	 * Lets a caller inspect the Intent, or add extras to it, just before it is started.
	 */
	public interface IntentCallback {
	    void onIntentReady(Intent intent);
    }

	public ETADLayout(Context context) {
		super(context);
		init(context);
	}

	public ETADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ETADLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Fetches PeacockManager with the application context; each report method fetches it again if
	 * the field is still null.
	 */
	private void init(Context context) {
		this.context = context;
		selfView = this;
		this.peacockManager = PeacockManager.getInstance(context.getApplicationContext(), AppConfig.peacockKey);
	}

	/**
	 * Sends the third-party stats URL off the UI thread through AdSendRunnable, starting one new
	 * thread per call.
	 */
	private void openUrlInThread(String url) {
		new Thread(new AdSendRunnable(ETADLayout.this, url)).start();
	}

	/**
	 * Builds a card-level event from cardId, cardPos and cardArgs, sends it through PeacockManager
	 * and, in debug mode, mirrors it to AdStatsManager. It is throttled per cardId by
	 * canReportCard, and any exception is only printed.
	 */
	private void reportCardView() {
		try {
			if(!canReportCard()) {
				return;
			}
			ADEventBean localADEventBean = null;
			// Uses eventName as the event type when one is set, and card_view otherwise.
			if (TextUtils.isEmpty(eventName)) {
				localADEventBean = new ADEventBean("card_view", System.currentTimeMillis(), cardId, mode, 0);
			} else {
				localADEventBean = new ADEventBean(eventName, System.currentTimeMillis(), cardId, mode, 0);
			}
			localADEventBean.c_m = "";
			localADEventBean.pos = cardPos;
			localADEventBean.args = cardArgs;
			if (peacockManager == null) {
				peacockManager = PeacockManager.getInstance(context.getApplicationContext(), AppConfig.peacockKey);
			}
			peacockManager.addAdEventUGC(ApplicationManager.appContext, localADEventBean);
            if(ViewUtils.isDebug) {
                AdStatsManager.getInstance(ApplicationManager.appContext).recordEvent(localADEventBean);
            }
			ViewUtils.log("peacock---->event_type:" + localADEventBean.e + "----card_id:" + cardId + "----pos:" + cardPos);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private PeacockManager peacockManager;

	public void checkExposure(int visibleTop, int visibleBottom) {
		boolean bool = hasWindowFocus();
		if ((!needTongji) || (!bool)) {
			return;
		}
		// Queues a runnable check right away, which does nothing when adItem is null, and then
		// also reports directly below if the view is visible now.
		scheduleExposureCheck(visibleTop, visibleBottom, false);
		// canReportView runs before the adItemId test, so it stamps the throttle cache even when
		// the item event is then skipped.
		if (isViewVisible(visibleTop, visibleBottom) && canReportView()) {
			if (adItemId != -10000L) {
				ViewUtils.log("peacock---->event_type:" + eventViewType + "---c_id:" + adItemId + "---md:" + mode
						+ "---pos:" + pos + "---args:" + args + "---c_m:" + contentMark + "----third_stats_view:" + thirdStatsView);
				reportEvent(eventViewType, thirdStatsView);
			}
			// A card view goes out only when a card id is bound and canReportCard allows it.
			if (cardId != -1000) {
				reportCardView();
			}
		}
	}

	/**
	 * Sends card_click for the bound card with empty args; unlike reportClick, it ignores
	 * needTongji and has no throttle.
	 */
	public void reportCardClick() {
		try {
			ADEventBean localADEventBean = new ADEventBean("card_click", System.currentTimeMillis(), cardId, mode, 0);
			localADEventBean.c_m = "";
			localADEventBean.pos = cardPos;
			localADEventBean.args = "";
			if (peacockManager == null) {
				peacockManager = PeacockManager.getInstance(context.getApplicationContext(), AppConfig.peacockKey);
			}
			peacockManager.addAdEventUGC(ApplicationManager.appContext, localADEventBean);
            if(ViewUtils.isDebug) {
                AdStatsManager.getInstance(ApplicationManager.appContext).recordEvent(localADEventBean);
            }
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Sends the item click event using eventClickType and the third-party click URL; both
	 * navigation methods call this before they open anything.
	 */
	public void reportClick() {
		if (!needTongji) {
			return;
		}
		ViewUtils.log("peacock---->event_type:" + eventClickType + "---c_id:" + adItemId + "---md:" + mode + "---pos:" + pos + "---args:" + args + "---c_m:" + contentMark + "----third_stats_click" + thirdStatsClick);
		reportEvent(eventClickType, thirdStatsClick);
	}

	/**
	 * Copies every item tracking field into one event, queues it with PeacockManager, mirrors it
	 * to AdStatsManager in debug mode and then pings the third-party URL if one is set. Exceptions
	 * are printed and swallowed, so callers always continue.
	 */
	private void reportEvent(String eventType, String thirdStatsUrl) {
		try {
			ADEventBean localADEventBean = new ADEventBean(eventType, System.currentTimeMillis(), adItemId, mode, anchor);
			localADEventBean.c_m = contentMark;
			localADEventBean.pos = pos;
			localADEventBean.args = args;
			localADEventBean.tongji_url = tongjiUrl;
			localADEventBean.tongji_type = tongjiType;
			localADEventBean.store_type = storeType;
			if (peacockManager == null) {
				peacockManager = PeacockManager.getInstance(context.getApplicationContext(), AppConfig.peacockKey);
			}
			peacockManager.addAdEventUGC(ApplicationManager.appContext, localADEventBean);
            if(ViewUtils.isDebug) {
                AdStatsManager.getInstance(ApplicationManager.appContext).recordEvent(localADEventBean);
            }
			if (!TextUtils.isEmpty(thirdStatsUrl)) {
				openUrlInThread(thirdStatsUrl);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Clips the canvas to the rounded path before super.draw, so the background and children stay
	 * inside the corners; if clipping throws, the error is printed and drawing goes on unclipped.
	 */
	@Override
	public void draw(Canvas canvas) {
		try {
			if (clipPath != null && roundRect != null) {
				canvas.clipPath(clipPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.draw(canvas);
	}

	public int getMd() {
		return mode;
	}

	/**
	 * Date.getMonth is zero-based, hence the +1, and the int sum is formed before string
	 * concatenation; on March 7 this yields 3-7, with no zero padding.
	 */
	public String getNowDateStr() {
		Date localDate = new Date();
		return localDate.getMonth() + 1 + "-" + localDate.getDate();
	}

	public String getPos() {
		return pos;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Notifies the weakly held listener before the view leaves the window; nothing happens if
		// no listener was set or it has already been collected.
		if (destroyListener != null && destroyListener.get() != null) {
			destroyListener.get().onDestroy();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 按当前尺寸重建圆角裁剪路径
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// setRoundLayoutRadius may have sized the rect before measurement, at 0 by 0, so the path
		// is rebuilt here from the measured size.
		if (clipPath != null && roundRect != null) {
			roundRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
			clipPath.reset();
			clipPath.addRoundRect(roundRect, roundRadius, roundRadius, Path.Direction.CW);
		}
	}

	/**
	 * Binds an item and turns tracking on. It also clears adItem and the card binding, so
	 * scheduleExposureCheck does nothing and no card view is sent until they are set again; args
	 * and the event types keep their earlier values.
	 */
	public void setAdInfo(long itemId, int adMode, int adAnchor) {
		adItemId = itemId;
		mode = adMode;
		anchor = adAnchor;
		needTongji = true;
		adItem = null;
		cardId = -1000;
		cardPos = "";
	}

	/**
	 * Same as setAdInfo, but it also replaces args, which is part of the view throttle key.
	 */
	public void setAdInfoWithArgs(long itemId, int adMode, int adAnchor, String adArgs) {
		adItemId = itemId;
		mode = adMode;
		anchor = adAnchor;
		args = adArgs;
		needTongji = true;
		adItem = null;
		cardId = -1000;
		cardPos = "";
	}

	/**
	 * Same as setAdInfo, but it also replaces the event types used for later view and click
	 * events.
	 */
	public void setAdInfoWithTypes(long itemId, int adMode, int adAnchor, String viewType, String clickType) {
		adItemId = itemId;
		mode = adMode;
		anchor = adAnchor;
		eventViewType = viewType;
		eventClickType = clickType;
		needTongji = true;
		adItem = null;
		cardId = -1000;
		cardPos = "";
	}

	/**
	 * Throttles view reports per key of item id, mode, pos, args and card id. It returns true on
	 * first sight, or when more than 10000 ms have passed since the last accepted report, and
	 * either case restamps the key. Example: if a report is accepted at t=0, a call at 5000 ms
	 * returns false without restamping, and one at 12000 ms returns true.
	 */
	public boolean canReportView() {
		String key = "" + adItemId + "#" + mode + "#" + pos + "#" + args + "#" + cardId;
		long lastTime = 0;
		if (ETADExposureUtil.getTagCache().containsKey(key)) {
			lastTime = ETADExposureUtil.getTagCache().get(key).longValue();
			if (System.currentTimeMillis() - lastTime > 10000) {
				ETADExposureUtil.getTagCache().put(key, System.currentTimeMillis());
				if (itemPvAddType == 100) {
					ETADExposureUtil.getStringCache().put(key, System.currentTimeMillis());
				}
				return true;
			}
			return false;
		}
		ETADExposureUtil.getTagCache().put(key, System.currentTimeMillis());
		if (itemPvAddType == 100) {
			ETADExposureUtil.getStringCache().put(key, System.currentTimeMillis());
		}
		return true;
	}

	/**
	 * Applies the same 10-second throttle as canReportView, but keyed only by cardId in the shared
	 * int cache.
	 */
	public boolean canReportCard() {
		long lastTime = 0;
		if (ETADExposureUtil.getIntCache().containsKey(cardId)) {
			lastTime = ETADExposureUtil.getIntCache().get(cardId).longValue();
			if (System.currentTimeMillis() - lastTime > 10000) {
				ETADExposureUtil.getIntCache().put(cardId, System.currentTimeMillis());
				return true;
			}
			return false;
		}
		ETADExposureUtil.getIntCache().put(cardId, System.currentTimeMillis());
		return true;
	}

	/**
	 * True when the view's center lies strictly inside the vertical band and horizontally within
	 * the screen width. Example: with height 200 and a band of 100 to 1000, the top edge y must be
	 * in (0, 900); with width 300 on a 1080 screen, x must be in (-150, 930). Any error gives
	 * false.
	 */
	public boolean isViewVisible(int visibleTop, int visibleBottom) {
		try {
			int[] location = new int[2];
			this.getLocationOnScreen(location);
			boolean result = location[1] > visibleTop - this.getHeight() / 2
					&& location[1] < visibleBottom - this.getHeight() / 2
					&& location[0] > -getWidth() / 2
					&& location[0] < AppConfig.screenWidth - getWidth() / 2;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean jumpToAd(AdDexBean ad) {
		return jumpToAdWithCallback(ad, false, null);
	}

	public boolean jumpToAdWithFlag(AdDexBean ad, boolean paramBoolean) {
		return jumpToAdWithCallback(ad, paramBoolean, null);
	}

	/**
	 * Reports a click, picks a target from ad.returnType and its subtype, and starts it. It
	 * returns true once an activity is started; otherwise it returns the result of
	 * ViewUtils.fillIntentFromUrl, and bool stays false on every other path.
	 */
	public boolean jumpToAdWithCallback(AdDexBean ad, boolean paramBoolean, IntentCallback intentCallback) {
		boolean bool = false;
		Intent intent = null;
		try {
			reportClick();
			if ("inner".equals(ad.returnType)) {
				if ("ETPersonalize".equals(ad.innerType)) {
					intent = new Intent(context, CustomCalendarSettingActivity.class);
					intent.putExtra("personlize_num", "0");
				} else if (!"ETStream".equals(ad.innerType)) {
					if ("ETMeli".equals(ad.innerType)) {
						if (!TextUtils.isEmpty(AppSettings.getInstance(context).getCityId())) {
							intent = new Intent(context, MCResult.class);
						} else {
							intent = new Intent(context, MCActivity.class);
						}
					} else if ("ETConstellation".equals(ad.innerType)) {
						// The empty Intent is handed to a ViewUtils helper to fill; it is started
						// below only if the helper set a component on it.
						intent = new Intent();
						ViewUtils.openConstellation(context, intent, false);
					} else if ("ETHuangDaXian".equals(ad.innerType)) {
						intent = new Intent(context, WongTaiSinActivity.class);
						intent.putExtra("title", ad.title);
					} else if ("ETHuangLi".equals(ad.innerType)) {
						intent = new Intent();
						ViewUtils.openAlmanac(context, intent, false);
					} else if ("ETNaNianJinRi".equals(ad.innerType)) {
						intent = new Intent(context,
								WebViewActivity.class);
						intent.putExtra("webTitle", context.getString(R.string.todayHistory));
						intent.putExtra("webUrl", "http://todayinhistory.example/re?date=" + this.getNowDateStr() + "&platform=android");
					} else if ("ETGetDays".equals(ad.innerType)) {
						intent = new Intent(context,
								CalculateActivity.class);
					} else if ("ETZeRi".equals(ad.innerType)) {
						intent = new Intent(context, QueryYiJiActivity.class);
					} else if ("ETTodo".equals(ad.innerType)) {
						intent = new Intent(context, TodoActivity.class);
					} else if ("ETTheme".equals(ad.innerType)) {
						intent = new Intent(context, DiySkinActivity.class);
						intent.putExtra("type", 0);
					} else if ("ETLive".equals(ad.innerType)) {
					}
				} else {
					intent = new Intent(context, DreamActivity.class);
				}
			} else if ("post".equals(ad.returnType)) {
				intent = new Intent(context, LifeDetailsActivity.class);
				intent.putExtra("tid", "" + ad.postId);
				intent.putExtra("title", ad.title);
				intent.putExtra("md", mode);
				intent.putExtra("ad_item_id", adItemId);
				intent.putExtra("is_anchor", anchor);
			} else {
				// npath 17 goes to AppsAndGameActivity; any other non-inner, non-post type first
				// lets ViewUtils.fillIntentFromUrl try the action URL.
				if (("native".equals(ad.returnType)) && ("17".equals(ad.npath))) {
					intent = new Intent(context, AppsAndGameActivity.class);
					intent.putExtra("title", ad.title);
				}
				else {
					intent = new Intent();
					bool = ViewUtils.fillIntentFromUrl(context, ad.actionUrl, intent);
					// If the URL was not handled, an empty action URL ends the call with false;
					// otherwise the URL opens in WebViewActivity with the tracking ids attached.
					if (!bool) {
						String url = ad.actionUrl;
						if (!TextUtils.isEmpty(url)) {
							intent = new Intent(context, WebViewActivity.class);
							intent.putExtra("webUrl", url);
							intent.putExtra("requireUserid", ad.requireUserid);
							if (!showShare) {
								intent.putExtra("isNeedHideShareBtn", true);
							}
							intent.putExtra("adId", Long.valueOf(ad.id));
							intent.putExtra("md", mode);
							intent.putExtra("ad_item_id", adItemId);
							intent.putExtra("is_anchor", anchor);
							intent.putExtra("domain", ad.domain);
							intent.putExtra("webTitle", ad.title);
						} else {
							return false;
						}
					}
				}
				if (ad.actionUrl.startsWith("calendarapp://mall/yydb")) {
				}
				if (ad.actionUrl.startsWith("calendarapp://tools/live")) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bool;
		}
		try {
			// Only intents with an explicit component class are started; NEW_TASK is set because
			// the context need not be an Activity.
			if (intent != null
					&& intent.getComponent() != null
					&& !TextUtils.isEmpty(intent.getComponent().getClassName())) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The callback runs before startActivity, so any extras it adds are delivered.
				if (intentCallback != null) {
					intentCallback.onIntentReady(intent);
				}
				context.startActivity(intent);
				return true;
			}
			return bool;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void openFeed(LifeItem localLifeData) {
		openFeedWithCallback(localLifeData, null);
	}

	/**
	 * Reports a click and then routes by item kind. A null item does nothing, and any exception is
	 * printed and swallowed, including the one thrown when a null actionType reaches the equals
	 * tests after the inner check.
	 */
	public void openFeedWithCallback(LifeItem localLifeData, IntentCallback intentCallback) {
		if (localLifeData == null) {
			return;
		}
		try {
			reportClick();
			// A non-empty specialSubject takes precedence over actionType.
			if (!TextUtils.isEmpty(localLifeData.specialSubject)) {
				Intent localIntent = new Intent(context, SpecialSubjectDetailActivity.class);
				localIntent.putExtra("id", "" + localLifeData.itemId);
				context.startActivity(localIntent);
				return;
			}
			if (TextUtils.equals(localLifeData.actionType, "inner")) {
				if ("ETConstellation".equals(localLifeData.action)) {
					Intent localIntent = new Intent();
					ViewUtils.showConstellation(context, localIntent);
				} else if ("ETHuangDaXian".equals(localLifeData.action)) {
					Intent localIntent = new Intent(context, WongTaiSinActivity.class);
					localIntent.putExtra("title", localLifeData.title);
					context.startActivity(localIntent);
				} else if ("ETZeRi".equals(localLifeData.action)) {
					Intent localIntent = new Intent(context, QueryYiJiActivity.class);
					context.startActivity(localIntent);
				}
			} else if (localLifeData.actionType.equals("webview")) {
				// ViewUtils.handleUrl gets the first chance at the URL; the web view opens only
				// when it declines, and an empty action opens nothing.
				if (!TextUtils.isEmpty(localLifeData.action) && !ViewUtils.handleUrl(context, localLifeData.action)) {
					Intent localIntent = new Intent(context, WebViewActivity.class);
					localIntent.putExtra("webUrl", localLifeData.action);
					localIntent.putExtra("requireUserid", localLifeData.requireUserid);
					localIntent.putExtra("requireLoc", localLifeData.requireLoc);
					if (!showShare) {
						localIntent.putExtra("isNeedHideShareBtn", true);
					}

					localIntent.putExtra("webTitle", localLifeData.title);
					localIntent.putExtra("md", mode);
					localIntent.putExtra("domain", localLifeData.domain);
					localIntent.putExtra("ad_item_id", adItemId);
					localIntent.putExtra("is_anchor", anchor);
					localIntent.putExtra("pos", pos);
					localIntent.putExtra("args", args);
					localIntent.putExtra("coll_id", localLifeData.collId);
					localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(localIntent);
				}
			} else if (localLifeData.actionType.equals("post")) {
				
				Intent localIntent = new Intent(context, LifeDetailsActivity.class);
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				localIntent.putExtra("md", mode);
				localIntent.putExtra("ad_item_id", adItemId);
				localIntent.putExtra("is_anchor", anchor);
				localIntent.putExtra("tid", "" + localLifeData.postId);
				localIntent.putExtra("pos", pos);
				localIntent.putExtra("args", args);
				localIntent.putExtra("title", localLifeData.title);
				localIntent.putExtra("c_m", contentMark);
				localIntent.putExtra("isPlayVideo", localLifeData.isPlayVideo);
				localIntent.putExtra("rcmd_tag_type", localLifeData.rcmdTagType);
				localIntent.putExtra("contact_scheme", localLifeData.contactScheme != null ? localLifeData.contactScheme : "");

				if (localLifeData.addedTime > 0L) {
					localIntent.putExtra("hasAdded", true);
				}

				localIntent.putExtra("coll_id", localLifeData.collId);
				if (localLifeData.cardType == 18) {
					localIntent.putExtra("isFromFunnyCard", true);
				}
				// The callback sees the intent before the dislike tags and headline category are
				// added, so those later extras override any same-named extras it sets.
				if (intentCallback != null) {
					intentCallback.onIntentReady(localIntent);
				}
				LifeRecordJson dislikeTags = new LifeRecordJson();
				dislikeTags.title = localLifeData.dislikeTitle;
				dislikeTags.items = localLifeData.dislikeItems;
				localIntent.putExtra("transDislikeTags", LifeRecordJson.toJson(dislikeTags));
				localIntent.putExtra("headline_category_id", localLifeData.headlineCategoryId);
				context.startActivity(localIntent);
				// The title is saved only after startActivity returns without throwing.
				CalendarPreferences.getInstance(ApplicationManager.appContext).setLastPostTitle(localLifeData.title);
			} else if (localLifeData.actionType.equals("topic")) {
			} else if (localLifeData.actionType.endsWith("novelView")) {
				Intent localIntent = new Intent(context, WebViewActivity.class);
				localIntent.putExtra("webTitle", localLifeData.title);
				localIntent.putExtra("webUrl", localLifeData.action);
				localIntent.putExtra("more_url", localLifeData.moreUrl);
				localIntent.putExtra("nid", localLifeData.itemId);
				localIntent.putExtra("md", mode);
				localIntent.putExtra("ad_item_id", adItemId);
				localIntent.putExtra("is_anchor", anchor);
				localIntent.putExtra("pos", pos);
				localIntent.putExtra("args", args);
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(localIntent);
			} else if (localLifeData.actionType.equals("giftGold")) {
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Stores the band for checkRunnable and cancels any pending run of it before posting it again.
	 * The check is immediate when delayed is false or adItem.forceView() is true, and waits 1500
	 * ms otherwise. It returns early when adItem is null.
	 */
	public void scheduleExposureCheck(int visibleTop, int visibleBottom, boolean delayed) {
		if (adItem == null) {
			return;
		}
		this.visibleTop = visibleTop;
		this.visibleBottom = visibleBottom;
		removeCallbacks(checkRunnable);
		if (!delayed) {
			post(checkRunnable);
		} else {
			if (adItem != null && adItem.forceView()) {
				post(checkRunnable);
			} else {
				postDelayed(checkRunnable, 1500);
			}
		}
	}

	
	public void setCardIdAndPos(int id, String position) {
		cardId = id;
		cardPos = position;
	}

	public void setIsNeedTongji(boolean enabled) {
		needTongji = enabled;
	}

	public void setItemPvAddType(int type) {
		itemPvAddType = type;
	}

	public void setOnDestroyListener(Destroyable listener) {
		destroyListener = new WeakReference<>(listener);
	}

	/**
	 * All three values go into item events, and pos and args also form part of the view throttle
	 * key.
	 */
	public void setPosInfo(String mark, String position, String extraArgs) {
		contentMark = mark;
		pos = position;
		args = extraArgs;
	}

	/**
	 * A positive radius switches the view to a software layer on API 11 and up, then builds the
	 * path from the current measured size, which onLayout later refreshes. A zero or negative
	 * radius removes clipping.
	 */
	public void setRoundLayoutRadius(int radius) {
		if (radius > 0) {
			if (Build.VERSION.SDK_INT >= 11) {
				this.setLayerType(LAYER_TYPE_SOFTWARE, null);
			}
			roundRadius = radius;
			clipPath = new Path();
			roundRect = new RectF();
			roundRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
			clipPath.addRoundRect(roundRect, roundRadius, roundRadius, Path.Direction.CW);
			postInvalidate();
		}else {
			clipPath = null;
			roundRect = null;
		}
	}

	public void setShowShare(boolean show) {
		showShare = show;
	}

	/**
	 * reportEvent fetches these URLs after a view or click event; an empty string skips the fetch.
	 */
	public void setThirdStats(String viewUrl, String clickUrl) {
		thirdStatsView = viewUrl;
		thirdStatsClick = clickUrl;
	}

	/**
	 * These are copied into each item event as tongji_url, tongji_type and store_type.
	 */
	public void setTongjiInfo(String paramString, int paramInt1, int paramInt2) {
		tongjiUrl = paramString;
		tongjiType = paramInt1;
		storeType = paramInt2;
	}
}
