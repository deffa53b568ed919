/*
 * Handles one page of recycle-bin items. Success advances the presenter's page counter and shows
 * either the list or the empty state. Failure shows the network error. Completion closes the
 * progress dialog, but only for a refresh.
 */
package cn.ralvitor.ecalendar.pad.ugc.recovery.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.ugc.RecoveryUgcDataBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class RecoveryListCallback extends DataCallbacks.ResultCallback {

    final UgcDataRecoveryPresenter presenter;
    final boolean isRefresh;

    RecoveryListCallback(UgcDataRecoveryPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onCompleted(Object obj) {
        super.onCompleted(obj);
        if (isRefresh) presenter.mIUgcDataRecoveryView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object error) {
        presenter.mIUgcDataRecoveryView.showNetError();
    }

    @Override
    public void onSuccess(Object obj) {
        // The counter advances for every success reply, whatever its type, so the next request
        // asks for the following page.
        presenter.mPageNumber++;
        if(obj instanceof RecoveryUgcDataBean.RecoveryUgcData) {
            RecoveryUgcDataBean.RecoveryUgcData ugcData= (RecoveryUgcDataBean.RecoveryUgcData)obj;
            // Whether this is the first page is taken from the page number in the reply, not from
            // the request that was sent.
            if(ugcData.list!=null&&ugcData.list.size()>0) presenter.mIUgcDataRecoveryView.showList(ugcData.page ==1,ugcData.list);
            else presenter.mIUgcDataRecoveryView.showEmpty(ugcData.page ==1);
        }else presenter.mIUgcDataRecoveryView.showNetError();
    }
}
