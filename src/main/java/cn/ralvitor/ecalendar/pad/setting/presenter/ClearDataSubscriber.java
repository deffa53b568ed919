/*
 * Ends SettingPresenter.clearData on the main thread by hiding loading and reporting
 * onLogoutSuccess after logout.
 */
package cn.ralvitor.ecalendar.pad.setting.presenter;

import rx.Subscriber;

class ClearDataSubscriber extends Subscriber<Object> {

    final SettingPresenter settingPresenter;

    ClearDataSubscriber(SettingPresenter settingPresenter) {
        this.settingPresenter = settingPresenter;
    }

    @Override
    public void onCompleted() {
        // On success this runs after onNext, so hideLoading is called twice.
        settingPresenter.mSettingView.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        settingPresenter.mSettingView.hideLoading();
    }

    @Override
    public void onNext(Object response) {
        settingPresenter.mSettingView.hideLoading();
        settingPresenter.mSettingView.onLogoutSuccess();
    }
}
