package cn.ralvitor.ecalendar.pad.module.mine.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import cn.ralvitor.ecalendar.pad.bean.net.mine.HomepageInfoBean;

/**
 * Screen side of HomepagePresenter: a user's homepage with stats, follow state and chat entry.
 */
public interface HomepageView extends Controller {
    void showHomepageInfo(HomepageInfoBean.HomepageInfo response);

    void updateStatInfo(HomepageInfoBean.HomepageInfo response);

    void updateFollowStatus(HomepageInfoBean.HomepageInfo response, int followType);

    void showDisabledUserMessage();

    void showBindPhoneDialog();

    void openUserInfoSettings();

    void openPrivateMessageChat(String fromOsn, long uid, String nick, String avatar);
}
