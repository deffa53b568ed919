/*
 * Merges the signed-in account's profile from AccountPrefs with the fortune profile stored as JSON
 * in CalendarPreferences, through one process-wide instance. A merge runs once both the local and
 * the account readiness flags are set, or directly through syncProfile, either on a new thread or
 * on the caller's thread. A value found only on the fortune side is uploaded through
 * AccountManager. Account values overwrite the fortune side, which is then saved, and a
 * HideAlmanacRunnable is posted to the main thread.
 */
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

public class ProfileSyncManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ProfileSyncManager instance;
    /**
     * Bound to the main looper so HideAlmanacRunnable runs on the UI thread even when the merge
     * itself ran on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int localReady = 0;
    private int accountReady = 0;

    // Static entry point to mergeProfile for other classes in the package.
    static void access$5000(ProfileSyncManager manager, Context context) {
        manager.mergeProfile(context);
    }

    public static ProfileSyncManager getInstance() {
        // Creation is guarded by the class lock so two threads cannot build separate instances.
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
        // Both flags are cleared before merging, so each pair of signals gives one merge. Example:
        // setLocalReady(1) then setAccountReady(2) merges once and leaves both flags at 0.
        if (this.localReady > 0 && this.accountReady > 0) {
            reset();
            // The merge runs synchronously on whichever thread delivered the second signal, while
            // this object's lock is still held.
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
        // Does nothing when no account is logged in. With isSyn true, the work goes to a
        // SettingsContextRunnable on a new thread.
        if (!AccountUtil.isLoggedIn(rcontext)) {
            return;
        }
        if (isSyn) {
            new Thread(new SettingsContextRunnable(this, rcontext)).start();
        } else {
            mergeProfile(rcontext);
        }
    }

    public void setAccountReady(int from) {
        // When logged out the call is ignored, so the account flag stays 0 and trySync cannot
        // fire.
        if (AccountUtil.isLoggedIn(ApplicationManager.e)) {
            this.accountReady = from;
            trySync();
        }
    }

    // Empty account fields are filled from the stored fortune info and uploaded;
    // filled account fields that differ overwrite the stored fortune info.
    private void mergeProfile(Context mContext) {
        try {
            boolean localChange = false;
            boolean cloudChange = false;
            UserInfoBean userInfo = new UserInfoBean();
            AccountPrefs mPrefs = AccountPrefs.getInstance(mContext);
            userInfo.uid = mPrefs.getUid();
            userInfo.token = mPrefs.getUserAcctk();
            userInfo.nickName = mPrefs.getNickName();
            userInfo.realName = mPrefs.getUserName();
            userInfo.sex = mPrefs.getSex();
            userInfo.isNormal = mPrefs.getUserIsNormal();
            userInfo.birth = mPrefs.getBirthday();
            userInfo.birthTime = mPrefs.getBirthTime();
            userInfo.address = mPrefs.getUserAddressNew();
            userInfo.birthAddress = mPrefs.getBirthAddress();
            PersonInfo personInfo = new PersonInfo();
            personInfo.fromJson(CalendarPreferences.getInstance(mContext).getFortuneInfo());
            // A set account value always wins over a different stored name; the stored name is
            // copied up only when the account has none.
            if (!TextUtils.isEmpty(userInfo.realName)) {
                if (!TextUtils.equals(userInfo.realName, personInfo.name)) {
                    localChange = true;
                    personInfo.name = userInfo.realName;
                }
            } else if (!TextUtils.isEmpty(personInfo.name)) {
                cloudChange = true;
                userInfo.realName = personInfo.name;
                userInfo.realNameSet = true;
            }
            if (userInfo.sex != -1) {
                if (userInfo.sex != personInfo.sex) {
                    localChange = true;
                    personInfo.sex = userInfo.sex;
                }
            } else if (personInfo.sex != -1) {
                cloudChange = true;
                userInfo.sex = personInfo.sex;
                userInfo.sexSet = true;
            }
            if (userInfo.isNormal != -1) {
                if (userInfo.isNormal != personInfo.normalFlag) {
                    localChange = true;
                    personInfo.normalFlag = userInfo.isNormal;
                }
            } else if (personInfo.normalFlag != -1) {
                cloudChange = true;
                userInfo.isNormal = personInfo.normalFlag;
                // isNormal and birthTime have no flag of their own and are uploaded under
                // birthSet.
                userInfo.birthSet = true;
            }
            if (!TextUtils.isEmpty(userInfo.birth)) {
                // The account keeps dates with dashes and the fortune side keeps them without, so
                // 1990-05-12 is compared as 19900512.
                if (!TextUtils.equals(userInfo.birth.replace("-", ""), personInfo.birthDate)) {
                    localChange = true;
                    personInfo.birthDate = userInfo.birth.replace("-", "");
                }
            } else if (!TextUtils.isEmpty(personInfo.birthDate)) {
                cloudChange = true;
                // Rebuilds the dashed form from the first eight characters, so 19900512 becomes
                // 1990-05-12. A shorter stored date throws, and the outer catch abandons the whole
                // merge, including the upload.
                userInfo.birth = personInfo.birthDate.substring(0, 4) + "-" + personInfo.birthDate.substring(4, 6) + "-" + personInfo.birthDate.substring(6, 8);
                userInfo.birthSet = true;
            }
            if (!TextUtils.isEmpty(userInfo.birthTime)) {
                if (!TextUtils.equals(userInfo.birthTime, personInfo.birthTime)) {
                    localChange = true;
                    personInfo.birthTime = userInfo.birthTime;
                }
            } else if (!TextUtils.isEmpty(personInfo.birthTime)) {
                cloudChange = true;
                userInfo.birthTime = personInfo.birthTime;
                userInfo.birthSet = true;
            }
            if (!TextUtils.isEmpty(userInfo.address)) {
                if (!TextUtils.equals(userInfo.address, personInfo.address)) {
                    localChange = true;
                    personInfo.address = userInfo.address;
                }
            } else if (!TextUtils.isEmpty(personInfo.address)) {
                cloudChange = true;
                userInfo.address = personInfo.address;
                userInfo.addressSet = true;
            }
            if (cloudChange) {
                // The upload is started before any local write; ProfileFillCallback is given the
                // prefs and the filled bean.
                AccountManager.uploadUserInfo(userInfo, new ProfileFillCallback(this, mPrefs, userInfo), mContext);
            }
            if (localChange) {
                String info = personInfo.toJson();
                CalendarPreferences.getInstance(mContext).setFortuneInfo(info);
                // Posted through the main-looper handler because this method may be running on a
                // worker thread.
                this.handler.post(new HideAlmanacRunnable(this, mContext));
                MLog.e("个人资料覆盖了运势资料");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
