/*
 * Receives the CheckUpdateBean from SystemSettingPresenter.checkUpdate on the main thread and
 * updates that presenter's view. A result goes to showUpdate and then the progress dialog is
 * dismissed. An error only dismisses the dialog.
 */
package cn.ralvitor.ecalendar.pad.setting.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.CheckUpdateBean;

import rx.Subscriber;

class CheckUpdateSubscriber extends Subscriber<CheckUpdateBean> {

    final SystemSettingPresenter systemSettingPresenter;

    CheckUpdateSubscriber(SystemSettingPresenter systemSettingPresenter) {
        this.systemSettingPresenter = systemSettingPresenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        systemSettingPresenter.mSystemSettingView.dismissProgressDialog();
    }

    @Override
    public void onNext(CheckUpdateBean response) {
        systemSettingPresenter.mSystemSettingView.showUpdate(response);
        systemSettingPresenter.mSystemSettingView.dismissProgressDialog();
    }
}
