package cn.ralvitor.ecalendar.pad.module.mine.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import cn.ralvitor.ecalendar.pad.bean.net.mine.VipGoodsBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipUserInfoBean;

import java.util.List;

/**
 * Screen side of VipPresenter: the VIP centre with the user's state, goods and privileges.
 */
public interface VipView extends Controller {
    void showUserInfo(VipUserInfoBean userInfo);

    void showGoods(List<VipGoodsBean> goods);

    void showPrivileges(List<VipPrivilegeBean> privileges);

    void showLoggedOutState();

    void showPaySuccessDialog(long expireDate);
}
