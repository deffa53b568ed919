package cn.ralvitor.ecalendar.pad.feature.home.view;

import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

/** The tablet home screen as its presenter sees it. */
public interface IHomepageView extends BaseView {

    /** Shows the signed-in user's avatar, or the sign-in icon. */
    void refreshAvatar();
}
