/*
 * Shared base for feed helpers in an activity. It holds the inflater, sync preferences, padding
 * and source tag, and handles the dislike flow, read-position tracking and a timestamp cache of
 * feed items. The dislike path runs from showDeleteReasonPopup through the popup's submit callback
 * into submitDislike. That method posts a CategoryKeys event on the EventBus and then starts a
 * DislikeSubmitThread. Cache checks store and read save times in CacheManager under the ZiXunItem
 * type; entries older than ten days count as stale and are purged at most once a day.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.bus.event.CategoryKeys;
import cn.ralvitor.ecalendar.pad.bus.event.SourceTagEvent;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.PreferenceSettingActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LocalAdItem;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;

public class LifeBaseHelper implements DeleteReasonPopup.SubmitListener {

    /**
     * Default tag used in events unless setSourceTag replaces it. The constructor's intent extra
     * goes only to the ad callback, not to this field.
     */
    protected String sourceTag = CategoryKeys.defaultSource;
    protected ETADLayout.IntentCallback adListener;
    protected boolean loading = false;
    protected String versionCode;
    /**
     * Position of the current item, sent in every dislike event and used by recordReadPosition.
     */
    protected int itemPosition;
    protected TextView titleView;
    protected LayoutInflater inflater;
    protected Activity activity;
    protected int dpPadding;
    protected LinearLayout footerLayout;
    protected LinearLayout contentLayout;
    protected String cacheKey = "";
    protected SyncPrefs syncManager;
    private boolean cacheEnabled = false;
    private DeleteReasonPopup deleteReasonPopup;

    public LifeBaseHelper(Activity activity) {
        this.activity = activity;
        String sourceTag = this.activity.getIntent().getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA);
        adListener = new LifeAdIntentCallback(this, sourceTag);
        inflater = LayoutInflater.from(activity);
        syncManager = SyncPrefs.getInstance(this.activity);
        dpPadding = ViewUtils.dip2px(this.activity, 4.0F);

        // Cache purging sits inside the try after the version lookup, so if the package lookup
        // throws, clearExpiredCache is skipped for this instance.
        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionCode = pinfo.versionCode + "";
            clearExpiredCache();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void submitDislike(long postId, int isRead, int reasonId, String imgRatio, JSONArray categoryid) {
        AnalyticsHelper.sendFeedInfiniteEvent(activity, "tag", "damnClick");
        try {
            // Hook failures are only logged, so the removal event and the network submit still
            // happen.
            onBeforeSend();
        } catch (Exception e) {
            e.printStackTrace();
        }

        CategoryKeys event = new CategoryKeys();
        event.position = itemPosition;
        event.itemId = postId;
        event.tag = sourceTag;
        // The event is posted before the thread starts, so subscribers receive it without waiting
        // for the network submit.
        EventBus.getDefault().post(event);

        DislikeSubmitThread thread = new DislikeSubmitThread(this, postId, isRead, reasonId, imgRatio, categoryid);
        thread.start();
    }

    /**
     * Sends the same analytics call and CategoryKeys event as submitDislike, but without the hook
     * or a network submit.
     */
    protected void dislikeItem(long id) {
        AnalyticsHelper.sendFeedInfiniteEvent(activity, "tag", "damnClick");
        CategoryKeys event = new CategoryKeys();
        event.position = itemPosition;
        event.itemId = id;
        event.tag = sourceTag;
        EventBus.getDefault().post(event);
    }

    protected void onBeforeSend() {

    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    // 记录本次阅读位置与上次位置的差值
    protected void recordReadPosition() {
        if (cacheEnabled && !TextUtils.isEmpty(cacheKey)) {
            ETADExposureUtil.clearStringCache();
            // The first call for a key stores 0. Later calls store the distance from the last
            // stored position; for example, a stored 3 and a current 10 give 7. The current
            // position is then saved as the base for the next call.
            if (!LifeMoreTagsFragment.tabPositionCache.containsKey(cacheKey)) {
                LifeMoreTagsFragment.tabIndexCache.put(cacheKey, 0);
            } else {
                int diff = Math.abs(itemPosition - LifeMoreTagsFragment.tabPositionCache.get(cacheKey));
                LifeMoreTagsFragment.tabIndexCache.put(cacheKey, diff);
            }
            LifeMoreTagsFragment.tabPositionCache.put(cacheKey, itemPosition);
        }
    }

    // 每天最多一次，清除十天前的 ZiXunItem 缓存
    public void clearExpiredCache() {
        CalendarPreferences settingMgr = CalendarPreferences.getInstance(activity);
        // Saving the purge time afterwards is what makes further calls within 86400000 ms skip the
        // delete.
        if (System.currentTimeMillis() > settingMgr.getDeleteMoreCacheFromCloseAd() + 86400000L) {
            CacheManager.getInstance(activity)
                    .deleteBefore(System.currentTimeMillis() - 864000000L, "ZiXunItem");

            settingMgr.setDeleteMoreCacheFromCloseAd(System.currentTimeMillis());
        }
    }

    public boolean isCachedRecently(String key) {
        Cursor cursor = null;
        boolean isShow = false;
        try {
            cursor = CacheManager.getInstance(activity).query(key, "ZiXunItem");
            if (cursor != null && cursor.moveToNext()) {
                // Column 3 is read as the save time in milliseconds. Only the first row counts,
                // and a missing row or any error gives false.
                long timeMills = cursor.getLong(3);
                if (System.currentTimeMillis() <= timeMills + 864000000L) {
                    isShow = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isShow;
    }

    public void saveCacheTime(String key) {
        // "" + key turns a null key into the string "null" instead of passing null.
        CacheManager.getInstance(activity).save("" + key, "ZiXunItem", System.currentTimeMillis());
    }

    public void openSettings() {
        Intent i = new Intent(activity, PreferenceSettingActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
    }

    public void postSourceTagEvent() {
        SourceTagEvent event = new SourceTagEvent();
        event.sourceTag = sourceTag;
        EventBus.getDefault().post(event);
    }

    public String formatPublishTime(long publicTime) {
        try {
            long currTime = System.currentTimeMillis();
            // Elapsed seconds. For example, 45 gives 刚刚, 90 gives 1分钟前 and 7200 gives 2小时前. A day
            // or more, or a future time, matches no branch and also returns 刚刚.
            long time = (currTime - publicTime) / 1000;
            if (time >= 0 && time < 60) {
                return "刚刚";
            } else if (time / 60 > 0 && time / 60 < 60) {
                return time / 60 + "分钟前";
            } else if (time / 3600 > 0 && time / 3600 < 24) {
                return time / 3600 + "小时前";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "刚刚";
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    protected void showDeleteReasonPopup(View anchorView, long id, String title, ArrayList<LifeItem.DislikeItem> dislikes) {
        // The popup is created once and reused. The listener is set again on every show, which
        // routes submits to onSubmit.
        if (deleteReasonPopup == null) {
            deleteReasonPopup = new DeleteReasonPopup(activity);
        }
        deleteReasonPopup.setListener(this);
        deleteReasonPopup.show(anchorView, id, title, dislikes);
    }

    @Override
    public void onSubmit(long id, int isRead, int reasonId, String imgRatio, JSONArray categoryid) {
        submitDislike(id, isRead, reasonId, imgRatio, categoryid);
    }

    public void setCacheEnabled(boolean hasCache) {
        cacheEnabled = hasCache;

    }

    protected void reportAdClick(AdItem item) {
        // Only a LocalAdItem reports its own click; other ad items are ignored here.
        if (item instanceof LocalAdItem) {
            LocalAdItem lai = (LocalAdItem) item;
            lai.reportClick();
        }
    }

}
