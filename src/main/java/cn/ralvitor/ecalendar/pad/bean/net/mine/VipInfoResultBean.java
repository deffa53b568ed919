/*
 * Extends BaseResponse with a VipInfoResult that groups a VipUserInfoBean, a VipGuideBean under
 * card_info and a list of VipPrivilegeBean entries.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

public class VipInfoResultBean extends BaseResponse {

    public VipInfoResult data;

    public static class VipInfoResult {
        public VipUserInfoBean user;
        public VipGuideBean card_info;
        public List<VipPrivilegeBean> privilege;
    }
}
