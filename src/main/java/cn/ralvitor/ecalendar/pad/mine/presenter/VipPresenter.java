/*
 * Loads VIP info and then VIP goods through VipModel. requestVipInfo is the entry point.
 * requestVipGoods is called from VipInfoCallback.onFinish, which chains the two requests. clear
 * cancels the model's requests.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.mine.model.VipModel;
import cn.ralvitor.ecalendar.pad.module.mine.view.VipView;

public class VipPresenter implements Cache {
    private VipModel mModel;
    VipView mView;

    public VipPresenter(VipView view) {
        this.mView = view;
        mModel = new VipModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }

    /**
     * Package-visible so VipInfoCallback can chain the goods request.
     */
    final void requestVipGoods() {
        mModel.requestVipGoods(new VipGoodsCallback(this));
    }

    public void requestVipInfo(boolean suppressEvent, boolean loadUser, boolean showExpire, boolean fromVipPage) {
        mModel.requestVipInfo(new VipInfoCallback(this, loadUser, showExpire, suppressEvent, fromVipPage));
    }

}
