/*
 * Lets a presenter fill a VIP screen piece by piece: a loading state, the user's info, an expiry
 * time as a long, and lists of privileges and goods.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.bean.net.mine.VipGoodsBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipUserInfoBean;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

import java.util.List;

public interface VipView extends BaseView {

    void showVipLoading();

    void showVipUserInfo(VipUserInfoBean bean);

    void showVipExpireTime(long expire_time);

    void showVipPrivileges(List<VipPrivilegeBean> beanList);

    void showVipGoods(List<VipGoodsBean> beanList);
}
