/*
 * Shows the floating ad on the mine page once the ad request succeeds with a non-null AdDexBean;
 * success is the only outcome this callback acts on.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class MinePageAdCallback extends CallbackHolder.EmptyCallback {
    final MinePresenter presenter;

    MinePageAdCallback(MinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            AdDexBean bean = (AdDexBean) object;
            presenter.mView.showFloatAd(bean);
        }
    }
}
