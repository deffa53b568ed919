/*
 * Handles the VIP info request. Its onFinish starts the goods request, so goods always load after
 * the info request. On success, the user and privilege parts of the result are shown
 * independently. The four flags control whether the user is shown, whether the pay-success dialog
 * appears, and whether a BooleanHolder(true) event is posted on EventBus.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.VipInfoResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.mine.holder.BooleanHolder;

class VipInfoCallback extends CallbackHolder.EmptyCallback {
    final VipPresenter vipPresenter;

    final boolean showExpire;
    final boolean suppressEvent;

    final boolean fromVipPage;
    final boolean loadUser;

    /**
     * The parameter order differs from VipPresenter.requestVipInfo, which takes suppressEvent
     * first. Here loadUser comes first and suppressEvent third.
     */
    VipInfoCallback(VipPresenter vipPresenter, boolean loadUser, boolean showExpire, boolean suppressEvent, boolean fromVipPage) {
        this.vipPresenter = vipPresenter;
        this.loadUser = loadUser;
        this.showExpire = showExpire;
        this.suppressEvent = suppressEvent;
        this.fromVipPage = fromVipPage;
    }

    @Override
    public void onProgress(Object obj) {
        vipPresenter.mView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        // 查询会员产品列表信息
        vipPresenter.requestVipGoods();
    }

    @Override
    public void onFail(Object obj) {
        vipPresenter.mView.showNetError();
        vipPresenter.mView.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj != null) {
            VipInfoResultBean.VipInfoResult result = (VipInfoResultBean.VipInfoResult) obj;
            // If loadUser is false, the logged-out state is shown even when the result contains a
            // user.
            if (loadUser && result.user != null) {
                vipPresenter.mView.showUserInfo(result.user);
                if (showExpire) {
                    vipPresenter.mView.showPaySuccessDialog(result.user.vip_expire_date);
                }
                // The event is posted only when both flags are false. For example,
                // suppressEvent=false with fromVipPage=true posts nothing.
                if (!suppressEvent && !fromVipPage) {
                    de.greenrobot.event.EventBus.getDefault().post(new BooleanHolder(true));
                }
            } else {
                vipPresenter.mView.showLoggedOutState();
            }
            // Checked outside the user branch, so privileges are shown in the logged-out state
            // too.
            if (result.privilege != null) {
                vipPresenter.mView.showPrivileges(result.privilege);
            }
        }
    }

    @Override
    public void onStep(String message, int code) {
        vipPresenter.mView.showToast(message);
        vipPresenter.mView.dismissProgressDialog();
    }
}
