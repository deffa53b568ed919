/*
 * Finishes SystemSettingPresenter.clearCache on the main thread. When the deletion step emits, it
 * dismisses the progress dialog and shows the cache-cleared toast. On error it only dismisses the
 * dialog and shows no toast.
 */
package cn.ralvitor.ecalendar.pad.setting.presenter;

import cn.ralvitor.padcalendar.R;

import rx.Subscriber;

class ClearCacheSubscriber extends Subscriber<Object> {

    final SystemSettingPresenter systemSettingPresenter;

    ClearCacheSubscriber(SystemSettingPresenter systemSettingPresenter) {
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
    public void onNext(Object o) {
        systemSettingPresenter.mSystemSettingView.dismissProgressDialog();
        systemSettingPresenter.mSystemSettingView.showToast(R.string.setting_clear_cache_tips);
    }
}
