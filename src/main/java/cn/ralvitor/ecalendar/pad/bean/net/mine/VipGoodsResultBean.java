/*
 * Extends BaseResponse with a data list of VipGoodsBean entries, null until set.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

public class VipGoodsResultBean extends BaseResponse {

    public List<VipGoodsBean> data;
}
