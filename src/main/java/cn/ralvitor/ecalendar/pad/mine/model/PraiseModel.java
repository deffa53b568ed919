/*
 * Requests the praise list for a post id and timestamp, with the common request params added, and
 * hands the reply to PraiseListCallback; the shared tag lets cancelRequests drop this instance's
 * pending requests.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import cn.ralvitor.ecalendar.pad.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

public class PraiseModel {
    /**
     * Appending toString keeps this tag apart from other PraiseModel instances' tags.
     */
    private final String requestTag = "request_" + "praiseList" + "_info" + this.toString();

    public void requestPraiseList(long postId, long timestamp, CallbackHolder.BaseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // Both numbers go out as decimal strings.
        map.put("post_id", postId + "");
        map.put("timestamp", timestamp + "");
        HttpManager.addCommonParams(ApplicationManager.context, map);
        NetRequest.getJson(requestTag, ApplicationManager.context, AppConfig.praiseListUrl, map, PraiseListBean.class, new PraiseListCallback(this, callback));
    }

    public void cancelRequests() {
        NetRequest.cancelRequest(requestTag, ApplicationManager.context);
    }
}
