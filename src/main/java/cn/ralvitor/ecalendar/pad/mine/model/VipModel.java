/*
 * Issues the two membership requests, goods list and membership center, to paths under the API
 * base URL with the common params. Their replies are answered through VipGoodsCallback and
 * VipInfoCallback.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import cn.ralvitor.ecalendar.pad.bean.net.mine.VipGoodsResultBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipInfoResultBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

public class VipModel {
    /**
     * Each tag ends with this instance's toString, so cancelRequests reaches only requests made by
     * this instance.
     */
    private final String vipGoodsTag = "vip_goods" + this.toString();
    private final String vipInfoTag = "vip_info" + this.toString();

    /**
     * The item-list reply is parsed into VipGoodsResultBean, and its data becomes the success
     * payload.
     */
    public void requestVipGoods(CallbackHolder.EmptyCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, map);
        NetRequest.getJson(vipInfoTag, ApplicationManager.context, AppConfig.apiBaseUrl + "/trade/item/list", map, VipGoodsResultBean.class, new VipGoodsCallback(this, callback));
    }

    /**
     * The reply is parsed into VipInfoResultBean; VipInfoCallback may trim its privilege list and
     * cache card texts before finishing.
     */
    public void requestVipInfo(CallbackHolder.EmptyCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, map);
        NetRequest.getJson(vipInfoTag, ApplicationManager.context, AppConfig.apiBaseUrl + "/membership/center", map, VipInfoResultBean.class, new VipInfoCallback(this, callback));
    }

    public void cancelRequests() {
        NetRequest.cancelRequest(vipInfoTag, ApplicationManager.context);
        NetRequest.cancelRequest(vipGoodsTag, ApplicationManager.context);
    }
}
