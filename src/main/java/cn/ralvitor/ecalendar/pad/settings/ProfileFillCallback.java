/*
 * Copies a fetched profile into the stored account settings once login succeeds. It then posts a
 * ProfileSyncEvent on the default EventBus so listeners can reload the saved profile.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.UserInfoBean;
import cn.ralvitor.ecalendar.pad.bus.event.ProfileSyncEvent;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import de.greenrobot.event.EventBus;

class ProfileFillCallback implements AccountManager.LoginCallback {
    final ProfileSyncManager settingsSync;
    final AccountPrefs profileStore;
    final UserInfoBean userProfile;

    ProfileFillCallback(ProfileSyncManager settingsSync, AccountPrefs profileStore, UserInfoBean userProfile) {
        this.settingsSync = settingsSync;
        this.profileStore = profileStore;
        this.userProfile = userProfile;
    }

    @Override
    public void onSuccess() {
        // An empty avatar leaves any stored logo in place; every other field is written even when
        // empty.
        if (!TextUtils.isEmpty(userProfile.avatar)) {
            profileStore.setUserLogo(userProfile.avatar);
        }
        profileStore.setUserName(userProfile.realName);
        profileStore.setUserSex(userProfile.sex);
        profileStore.setUserIsNormal(userProfile.isNormal);
        profileStore.setUserBirth(userProfile.birth);
        profileStore.setBirthTime(userProfile.birthTime);
        profileStore.setUserAddressNew(userProfile.address);
        profileStore.setBirthAddress(userProfile.birthAddress);
        // Posted only after all fields are stored, so subscribers read the complete profile.
        EventBus.getDefault().post(new ProfileSyncEvent());
        MLog.e("运势资料成功补充到个人资料");
    }

    @Override
    public void onError(String msg) {
    }
}
