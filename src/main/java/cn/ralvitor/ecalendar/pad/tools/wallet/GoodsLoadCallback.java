/*
 * Receives the outcome of loading the wallet goods for WalletActivity. On success it stores the
 * bean, reveals the pay items and the charge tips, and refreshes the wallet. On failure it shows
 * the error view with a retry.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.WalletGoodListBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

/** Shows the loaded goods, or the error view whose tap loads them again. */
class GoodsLoadCallback extends CallbackHolder.EmptyCallback {
    final WalletActivity activity;

    GoodsLoadCallback(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Stored before refreshWallet runs; ChargeClickListener also reads goodsBean when a good
        // is tapped.
        activity.goodsBean = (WalletGoodListBean) result;
        activity.loadingView.hideLoading();
        activity.payItemsLayout.setVisibility(View.VISIBLE);
        activity.chargeTipsLayout.setVisibility(View.VISIBLE);
        activity.refreshWallet();
    }

    @Override
    public void onFail(Object result) {
        activity.loadingView.showError();
        // A tap on the error view shows loading again and repeats loadGoods. The listener stays
        // set until it is replaced.
        activity.loadingView.setClicklistener(() -> {
            activity.loadingView.showLoading();
            activity.loadGoods();
        });
    }
}
