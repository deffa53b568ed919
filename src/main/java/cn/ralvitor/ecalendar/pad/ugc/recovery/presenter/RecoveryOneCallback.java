/*
 * Handles the reply to restoring one recycle-bin item at a list position, and tells the
 * presenter's view either that the row was restored or that the restore failed.
 */
package cn.ralvitor.ecalendar.pad.ugc.recovery.presenter;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class RecoveryOneCallback extends DataCallbacks.ResultCallback {

    final UgcDataRecoveryPresenter presenter;
    final int position;

    RecoveryOneCallback(UgcDataRecoveryPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onCompleted(Object obj) {
        super.onCompleted(obj);
    }

    @Override
    public void onFail(Object error) {
        presenter.mIUgcDataRecoveryView.showRecoveryFailed();
    }

    @Override
    public void onSuccess(Object obj) {
        // The sync flag is set for any success reply, including one whose status then shows a
        // failure. Only status 1000 counts as restored.
        presenter.isNeedSync = true;
        if(obj instanceof BaseResponse){
            BaseResponse response= (BaseResponse) obj;
            if(response.status== 1000) presenter.mIUgcDataRecoveryView.onRecovered(position);
            else presenter.mIUgcDataRecoveryView.showRecoveryFailed();
        }else presenter.mIUgcDataRecoveryView.showRecoveryFailed();
    }
}
