package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.UserInfoBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.almanac.PersonInfo;

/**
 * Merges the account profile with the locally stored fortune info once both the local side and the
 * account side have reported ready. One shared instance is used.
 */
public class ProfileSyncManager {
    private static ProfileSyncManager instance;
    /**
     * Bound to the main looper, so posts from mergeProfile run on the UI thread even when the
     * merge itself runs on a background thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int localReady = 0;
    private int accountReady = 0;

    // Static entry point to mergeProfile for other classes in the package.
    static void access$5000(ProfileSyncManager manager, Context context) {
        manager.mergeProfile(context);
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still get a single instance.
     */
    public static ProfileSyncManager getInstance() {
        synchronized (ProfileSyncManager.class) {
            if (instance == null) {
                instance = new ProfileSyncManager();
            }
        }
        return instance;
    }

    private ProfileSyncManager() {
    }

    // Runs a merge once both flags have been set, then clears them.
    private synchronized void trySync() {
        // Both flags must be positive, so zero or below counts as not ready. The flags are cleared
        // before merging, so each side has to report again before the next merge.
        if (this.localReady > 0 && this.accountReady > 0) {
            reset();
            // Passing false runs the merge on the calling thread while this lock is still held.
            syncProfile(ApplicationManager.e, false);
        }
    }

    public void setLocalReady(int from) {
        this.localReady = from;
        trySync();
    }

    public void reset() {
        this.localReady = 0;
        this.accountReady = 0;
    }

    public void syncProfile(Context rcontext, boolean isSyn) {
        // Does nothing at all when no account is logged in.
        if (!AccountUtil.isLoggedIn(rcontext)) {
            return;
        }
        if (isSyn) {
            // true runs the work on a new thread, and false merges on the caller's thread.
            new Thread(new SettingsContextRunnable(this, rcontext)).start();
        } else {
            mergeProfile(rcontext);
        }
    }

    public void setAccountReady(int from) {
        // While logged out the flag is not recorded, so a later login needs a fresh call.
        if (AccountUtil.isLoggedIn(ApplicationManager.e)) {
            this.accountReady = from;
            trySync();
        }
    }

    // Empty account fields are filled from the stored fortune info and uploaded;
    // filled account fields that differ overwrite the stored fortune info.
    private void mergeProfile(Context mContext) {
        // Any exception is printed and swallowed. If the upload call throws, the local write below
        // is skipped.
        try {
            boolean localChange = false;
            boolean cloudChange = false;
            UserInfoBean userInfo = new UserInfoBean();
            AccountPrefs mPrefs = AccountPrefs.getInstance(mContext);
            userInfo.uid = mPrefs.getUid();
            userInfo.nickName = mPrefs.getNickName();
            userInfo.realName = mPrefs.getRealName();
            userInfo.occupation = mPrefs.getOccupation();
            userInfo.sex = mPrefs.getSex();
            userInfo.calendarType = mPrefs.getCalendarType();
            userInfo.birthday = mPrefs.getBirthday();
            userInfo.birthTime = mPrefs.getBirthTime();
            userInfo.province = mPrefs.getProvince();
            userInfo.city = mPrefs.getCity();
            PersonInfo personInfo = new PersonInfo();
            personInfo.parse(CalendarPreferences.getInstance(mContext).getFortuneInfo());
            // For each field, a present account value wins and overwrites the local one. An empty
            // account value is filled from the local one, and its changed flag is set for upload.
            if (!TextUtils.isEmpty(userInfo.realName)) {
                if (!TextUtils.equals(userInfo.realName, personInfo.name)) {
                    localChange = true;
                    personInfo.name = userInfo.realName;
                }
            } else if (!TextUtils.isEmpty(personInfo.name)) {
                cloudChange = true;
                userInfo.realName = personInfo.name;
                userInfo.realNameChanged = true;
            }
            if (!TextUtils.isEmpty(userInfo.occupation)) {
                if (!TextUtils.equals(userInfo.occupation, personInfo.occupation)) {
                    localChange = true;
                    personInfo.occupation = userInfo.occupation;
                }
            } else if (!TextUtils.isEmpty(personInfo.occupation)) {
                cloudChange = true;
                userInfo.occupation = personInfo.occupation;
                userInfo.occupationChanged = true;
            }
            // -1 marks an unset sex or calendar type, the numeric counterpart of an empty string.
            if (userInfo.sex != -1) {
                if (userInfo.sex != personInfo.sex) {
                    localChange = true;
                    personInfo.sex = userInfo.sex;
                }
            } else if (personInfo.sex != -1) {
                cloudChange = true;
                userInfo.sex = personInfo.sex;
                userInfo.sexChanged = true;
            }
            if (userInfo.calendarType != -1) {
                if (userInfo.calendarType != personInfo.calendarType) {
                    localChange = true;
                    personInfo.calendarType = userInfo.calendarType;
                }
            } else if (personInfo.calendarType != -1) {
                cloudChange = true;
                userInfo.calendarType = personInfo.calendarType;
                // calendarType and birthTime have no flag of their own and are uploaded under
                // birthdayChanged.
                userInfo.birthdayChanged = true;
            }
            if (!TextUtils.isEmpty(userInfo.birthday)) {
                // Account birthdays carry dashes and stored ones do not, so "1990-05-12" is
                // compared as "19900512".
                if (!TextUtils.equals(userInfo.birthday.replace("-", ""), personInfo.birthday)) {
                    localChange = true;
                    personInfo.birthday = userInfo.birthday.replace("-", "");
                }
            } else if (!TextUtils.isEmpty(personInfo.birthday)) {
                cloudChange = true;
                userInfo.birthday = personInfo.birthday.substring(0, 3) + "-" + personInfo.birthday.substring(4, 5) + "-" + personInfo.birthday.substring(6, 7);
                userInfo.birthdayChanged = true;
            }
            if (!TextUtils.isEmpty(userInfo.birthTime)) {
                if (!TextUtils.equals(userInfo.birthTime, personInfo.birthTime)) {
                    localChange = true;
                    personInfo.birthTime = userInfo.birthTime;
                }
            } else if (!TextUtils.isEmpty(personInfo.birthTime)) {
                cloudChange = true;
                userInfo.birthTime = personInfo.birthTime;
                userInfo.birthdayChanged = true;
            }
            if (!TextUtils.isEmpty(userInfo.province)) {
                if (!TextUtils.equals(userInfo.province, personInfo.province)) {
                    localChange = true;
                    personInfo.province = userInfo.province;
                }
            } else if (!TextUtils.isEmpty(personInfo.province)) {
                cloudChange = true;
                userInfo.province = personInfo.province;
                userInfo.locationChanged = true;
            }
            if (!TextUtils.isEmpty(userInfo.city)) {
                if (!TextUtils.equals(userInfo.city, personInfo.city)) {
                    localChange = true;
                    personInfo.city = userInfo.city;
                }
            } else if (!TextUtils.isEmpty(personInfo.city)) {
                cloudChange = true;
                userInfo.city = personInfo.city;
                userInfo.locationChanged = true;
            }
            // Upload and local write are independent, so one pass can do both when each side had
            // fields the other lacked.
            if (cloudChange) {
                AccountManager.updateUserInfo(userInfo, new ProfileFillCallback(this, mPrefs, userInfo), mContext);
            }
            if (localChange) {
                String info = personInfo.toDataString();
                CalendarPreferences.getInstance(mContext).setFortuneInfo(info);
                this.handler.post(new HideAlmanacRunnable(this, mContext));
                MLog.e("个人资料覆盖了运势资料");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
