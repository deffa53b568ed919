/*
 * Applies the result of AvatarUploadThread's profile save to the activity's shared state. The
 * owner's uploadNeeded and syncAccount fields decide which handler message each callback sends.
 * The userInfo change flags decide which profile save runs and whether ProfileSyncEvent is posted,
 * so they are read before they are cleared.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bus.event.ProfileSyncEvent;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.event.SyncStateEvent;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacRecord;
import cn.ralvitor.padcalendar.R;

/**
 * Login callback for AvatarUploadThread. On success it copies the edited profile into lunarProfile
 * and preferences, then reports through the activity handler.
 */
class SyncCallbackHandler implements AccountManager.LoginCallback {
    final AvatarUploadThread owner;

    SyncCallbackHandler(AvatarUploadThread avatarUploadThread) {
        this.owner = avatarUploadThread;
    }

    @Override
    public void onSuccess() {
        // Birth or address changes take precedence: this branch saves with saveLocalProfile(false)
        // even when sex or name also changed. The else-if saves with true only when just sex or
        // real name changed. With none of these flags set, lunarProfile is left untouched.
        if (this.owner.activity.userInfo.birthSet || this.owner.activity.userInfo.addressSet) {
            // lunarProfile is created on demand, so a first edit still has a record to fill.
            if (this.owner.activity.lunarProfile == null) {
                this.owner.activity.lunarProfile = new AlmanacRecord();
            }
            this.owner.activity.lunarProfile.avatar = this.owner.activity.userInfo.avatar;
            this.owner.activity.lunarProfile.sex = this.owner.activity.userInfo.sex;
            this.owner.activity.lunarProfile.realName = this.owner.activity.userInfo.realName;
            this.owner.activity.lunarProfile.calendarType = this.owner.activity.userInfo.isNormal;
            // Dashes are stripped, so 1990-05-01 becomes 19900501. birth must not be null on
            // either branch.
            this.owner.activity.lunarProfile.birthday = this.owner.activity.userInfo.birth.replace("-", "");
            this.owner.activity.lunarProfile.birthTime = this.owner.activity.userInfo.birthTime;
            this.owner.activity.lunarProfile.location = this.owner.activity.userInfo.address;
            this.owner.activity.lunarProfile.birthAddress = this.owner.activity.userInfo.birthAddress;
            this.owner.activity.saveLocalProfile(false);
        } else if (this.owner.activity.userInfo.sexSet || this.owner.activity.userInfo.realNameSet) {
            if (this.owner.activity.lunarProfile == null) {
                this.owner.activity.lunarProfile = new AlmanacRecord();
            }
            this.owner.activity.lunarProfile.avatar = this.owner.activity.userInfo.avatar;
            this.owner.activity.lunarProfile.sex = this.owner.activity.userInfo.sex;
            this.owner.activity.lunarProfile.realName = this.owner.activity.userInfo.realName;
            this.owner.activity.lunarProfile.calendarType = this.owner.activity.userInfo.isNormal;
            this.owner.activity.lunarProfile.birthday = this.owner.activity.userInfo.birth.replace("-", "");
            this.owner.activity.lunarProfile.birthTime = this.owner.activity.userInfo.birthTime;
            this.owner.activity.lunarProfile.location = this.owner.activity.userInfo.address;
            this.owner.activity.lunarProfile.birthAddress = this.owner.activity.userInfo.birthAddress;
            this.owner.activity.saveLocalProfile(true);
        }
        // This must run before clearChangeFlags, which resets the flags tested here.
        if (this.owner.activity.userInfo.avatarSet || this.owner.activity.userInfo.nickNameSet || this.owner.activity.userInfo.sexSet) {
            de.greenrobot.event.EventBus.getDefault().post(new ProfileSyncEvent());
        }
        this.owner.activity.userInfo.clearChangeFlags();
        // Every field is written back to AccountManager whichever flags were set. realName goes to
        // both setUserName and setRealName, and birth is stored with its dashes kept.
        this.owner.activity.accountManager.setNickName(this.owner.activity.userInfo.nickName);
        this.owner.activity.accountManager.setUserName(this.owner.activity.userInfo.realName);
        this.owner.activity.accountManager.setPhone(this.owner.activity.userInfo.mobilePhone);
        this.owner.activity.accountManager.setSex(this.owner.activity.userInfo.sex);
        this.owner.activity.accountManager.setEmail(this.owner.activity.userInfo.email);
        this.owner.activity.accountManager.setSignature(this.owner.activity.userInfo.personalSign);
        this.owner.activity.accountManager.setAvatar(this.owner.activity.userInfo.avatar);
        this.owner.activity.accountManager.setBirthday(this.owner.activity.userInfo.birth);
        this.owner.activity.accountManager.setCalendarType(this.owner.activity.userInfo.isNormal);
        this.owner.activity.accountManager.setLocation(this.owner.activity.userInfo.address);
        this.owner.activity.accountManager.setRealName(this.owner.activity.userInfo.realName);
        this.owner.activity.accountManager.setBirthTime(this.owner.activity.userInfo.birthTime);
        this.owner.activity.accountManager.setBirthAddress(this.owner.activity.userInfo.birthAddress);
        // With an upload pending, message 4 is sent. Otherwise hasPendingSave is cleared, and message
        // 18 goes out only when syncAccount is set.
        if (this.owner.uploadNeeded) {
            this.owner.activity.handler.sendEmptyMessage(4);
        } else {
            this.owner.activity.hasPendingSave = false;
            if (this.owner.syncAccount) {
                this.owner.activity.handler.sendEmptyMessage(18);
            }
        }
        // SyncStateEvent(2) is posted on every success, after any handler message.
        de.greenrobot.event.EventBus.getDefault().post(new SyncStateEvent(2));
    }

    @Override
    public void onError(String msg) {
        // Errors mirror the success paths. Message 6 goes out when an upload was pending.
        // Otherwise hasPendingSave is set and message 17 is sent for account sync. The text travels in
        // obj.
        if (this.owner.uploadNeeded) {
            // obtainMessage returns a Message targeted at this handler, and obj carries the error
            // text to it.
            Message m = this.owner.activity.handler.obtainMessage();
            m.what = 6;
            m.obj = msg;
            this.owner.activity.handler.sendMessage(m);
        } else {
            this.owner.activity.hasPendingSave = true;
            if (this.owner.syncAccount) {
                Message m = this.owner.activity.handler.obtainMessage();
                m.what = 17;
                m.obj = msg;
                this.owner.activity.handler.sendMessage(m);
            }
        }
        // Status 1004, which SaveInfoThread reports as the relogin notice, also sends message 12. msg must
        // not be null here.
        if (msg.equals(this.owner.activity.getString(R.string.relogin_notice))) {
            this.owner.activity.handler.sendEmptyMessage(12);
        }
    }
}
