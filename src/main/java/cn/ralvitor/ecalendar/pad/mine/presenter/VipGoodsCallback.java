/*
 * Handles the VIP goods list that VipPresenter.requestVipGoods fetches after the VIP info request
 * finishes. This callback never opens a dialog. Its onFinish closes the one
 * VipInfoCallback.onProgress opened, which VipInfoCallback.onSuccess leaves open.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.List;

class VipGoodsCallback extends CallbackHolder.EmptyCallback {
    final VipPresenter vipPresenter;

    VipGoodsCallback(VipPresenter vipPresenter) {
        this.vipPresenter = vipPresenter;
    }

    @Override
    public void onProgress(Object obj) {

    }

    @Override
    public void onStep(String message, int code) {
        vipPresenter.mView.showToast(message);
    }

    @Override
    public void onFinish() {
        vipPresenter.mView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object obj) {
        vipPresenter.mView.showNetError();
    }

    @Override
    public void onSuccess(Object obj) {
        // A null or empty list leaves the view as it is, with no empty-state call.
        if (obj != null) {
            List mGoodsList = (List) obj;
            if (!mGoodsList.isEmpty()) {
                vipPresenter.mView.showGoods(mGoodsList);
            }
        }
    }
}
