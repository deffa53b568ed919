package cn.ralvitor.ecalendar.pad.setting.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.CheckUpdateBean;

import h.l;

/**
 * Receives the results of SystemSettingPresenter.checkUpdate. The completion callback is empty
 * because onNext and onError already hide the loading state.
 */
class CheckUpdateSubscriber extends l<CheckUpdateBean> {

    final SystemSettingPresenter systemSettingPresenter;

    CheckUpdateSubscriber(SystemSettingPresenter systemSettingPresenter) {
        this.systemSettingPresenter = systemSettingPresenter;
    }

    @Override
    public void c() {

    }

    @Override
    public void onError(Throwable e) {
        systemSettingPresenter.mSystemSettingView.hideLoading();
    }

    @Override
    public void onNext(CheckUpdateBean response) {
        systemSettingPresenter.mSystemSettingView.showUpdateInfo(response);
        systemSettingPresenter.mSystemSettingView.hideLoading();
    }
}
