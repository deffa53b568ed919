package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.bean.net.mine.HomepageInfoBean;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

/**
 * Screen contract for a user homepage. It covers the loading layout, the full user info, the text
 * fields passed one by one to showHomepageUser, the follow state and an error hint.
 */
public interface HomepageView extends BaseView {

    /**
     * 状态布局展示
     */
    void showHomepageLoading();

    /**
     * 隐藏状态布局
     */
    void hideHomepageLoading();

    /**
     * 展示用户信息
     *
     * @param homepageInfo
     */
    void showHomepageInfo(HomepageInfoBean.HomepageInfo homepageInfo);

    /**
     * 展示用户信息及状态
     *
     * @param homepageInfo
     */
    void showHomepageInfoWithState(HomepageInfoBean.HomepageInfo homepageInfo, int loginStatus);

    /**
     * 展示用户个人信息字段(文字)
     *
     * @param nickname
     * @param id
     * @param followText
     * @param signature
     */
    void showHomepageUser(String nickname, long id, String followText, String signature);

    /**
     * 关注状态展示
     *
     * @param homepageInfo
     */
    void showHomepageFollow(HomepageInfoBean.HomepageInfo homepageInfo);

    /**
     * 错误提示
     */
    void showHomepageError();

}
