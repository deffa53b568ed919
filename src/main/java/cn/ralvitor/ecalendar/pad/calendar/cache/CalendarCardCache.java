/*
 * Process-wide singleton that holds the card list and a cached copy of member status. Member
 * checks first require login, then need a status of 1 and a current time before the expiry. They
 * prefer the in-memory UserInfoBean over AccountPrefs. saveSyncState writes both values to
 * AccountPrefs and then copies them into the bean through refreshLocalCache. Sync is allowed only
 * when pendingSync is set and the preferences report isSyLogin.
 */
package cn.ralvitor.ecalendar.pad.calendar.cache;

import cn.ralvitor.ecalendar.pad.bean.UserInfoBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;

import java.util.List;

import org.json.JSONObject;

public class CalendarCardCache {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CalendarCardCache instance;
    private List<CalendarCardBean> cards;
    private JSONObject jsonData;
    private boolean loggedIn;
    private boolean synced;
    private boolean pendingSync;
    /**
     * Cached member values; refreshLocalCache refills them from AccountPrefs while logged in and
     * swaps in a fresh bean after logout.
     */
    private UserInfoBean calendarSetting = new UserInfoBean();

    private CalendarCardCache() {
    }

    public static CalendarCardCache getInstance() {
        if (instance == null) {
            synchronized (CalendarCardCache.class) {
                if (instance == null) {
                    instance = new CalendarCardCache();
                }
            }
        }
        return instance;
    }

    public void setPendingSync(boolean pendingSync) {
        this.pendingSync = pendingSync;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isSynced() {
        return synced;
    }

    public boolean isSyncAllowed() {
        // Both conditions are needed: for example, pendingSync true with isSyLogin false gives
        // false.
        return pendingSync && CalendarPreferences.getInstance(ApplicationManager.context).isSyLogin();
    }

    public boolean isMemberActive() {
        if (!AccountUtil.isLoggedIn(ApplicationManager.context)) {
            return false;
        }
        // 优先使用缓存的会员信息。
        if (calendarSetting != null) {
            // The expiry is compared with System.currentTimeMillis, so it is epoch milliseconds;
            // status 1 with an expiry already passed gives false.
            return calendarSetting.vipStatus == 1 && System.currentTimeMillis() < calendarSetting.vipExpireDate;
        }
        return AccountPrefs.getInstance(ApplicationManager.context).getVipStatus() == 1
                && System.currentTimeMillis() < AccountPrefs.getInstance(ApplicationManager.context).getVipExpireDate();
    }

    /** Members see no ads. */
    public boolean isAdFree() {
        return isMemberActive();
    }

    public boolean isVip() {
        return isMemberActive();
    }

    /** The simple display mode stored by the settings. */
    public boolean isSimpleMode() {
        // Only the exact string "true" counts; null or any other value means not simple mode.
        return "true".equals(CalendarPreferences.getInstance(ApplicationManager.context).getSimpleShowType());
    }

    /**
     * 不使用缓存，判断实时会员状态
     */
    public boolean isMemberActiveNoCache() {
        if (!AccountUtil.isLoggedIn(ApplicationManager.context)) {
            return false;
        }
        // Reads AccountPrefs on every call, so it ignores the calendarSetting copy.
        return AccountPrefs.getInstance(ApplicationManager.context).getVipStatus() == 1
                && System.currentTimeMillis() < AccountPrefs.getInstance(ApplicationManager.context).getVipExpireDate();
    }

    public void refreshLocalCache() {
        // While logged in, the prefs values are copied into the existing bean; once logged out,
        // the cached status is dropped by replacing the bean.
        if (AccountUtil.isLoggedIn(ApplicationManager.context)) {
            if (this.calendarSetting != null) {
                this.calendarSetting.vipStatus = AccountPrefs.getInstance(ApplicationManager.context).getVipStatus();
                this.calendarSetting.vipExpireDate = AccountPrefs.getInstance(ApplicationManager.context).getVipExpireDate();
            }
        } else {
            this.calendarSetting = new UserInfoBean();
        }
    }


    public void saveSyncState(int syncState, long syncTime) {
        // Does nothing when logged out, so neither AccountPrefs nor the cache changes.
        if (AccountUtil.isLoggedIn(ApplicationManager.context)) {
            AccountPrefs.getInstance(ApplicationManager.context).setVipStatus(syncState);
            AccountPrefs.getInstance(ApplicationManager.context).setVipExpireDate(syncTime);
            refreshLocalCache();
        }
    }

    public List<CalendarCardBean> getCards() {
        return cards;
    }

    public void setCards(List<CalendarCardBean> cards) {
        this.cards = cards;
    }
}
