package cn.ralvitor.ecalendar.pad.module.mine.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import cn.ralvitor.ecalendar.pad.bean.net.mine.ShortMessageBean;

/**
 * Screen side of ShortMessageSettingPresenter: the SMS reminder form and its checks.
 */
public interface ShortMessageSettingView extends Controller {
    void showShortMessage(ShortMessageBean.ShortMessageData shortMessageBean);

    void showPhoneEmpty();

    void showPhoneError();

    void showTimeError();

    void showAddressError();

    void showErrorAndExit();

    void onSaveResult();
}
