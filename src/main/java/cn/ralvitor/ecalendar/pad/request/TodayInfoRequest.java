/*
 * Sends the today-info request with HttpManager's common parameters and routes the reply through
 * TodayInfoCallback. Each instance tags its requests with its own tag, and cancel() uses that tag.
 */
package cn.ralvitor.ecalendar.pad.request;

import cn.ralvitor.ecalendar.pad.bean.net.TodayInfoResult;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.ApiConstants;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

/**
 * 获取今日信息
 */
public class TodayInfoRequest {

    /**
     * Adding toString() ties the tag to this instance, so cancel() targets only the requests this
     * object started.
     */
    private final String requestTag = "get_today_info" + toString();

    public void loadTodayInfo(DataCallbacks.DataCallback callback) {
        HashMap<String, String> param = new HashMap<>(16);
        HttpManager.addCommonParams(ApplicationManager.appContext, param);
        ApiClient.request(requestTag, ApplicationManager.appContext, ApiConstants.TODAY_INFO_URL, param, TodayInfoResult.class, new TodayInfoCallback(this, callback));
    }

    /**
     * Cancels by tag, so it affects only the requests from loadTodayInfo on this same instance.
     */
    public void cancel() {
        ApiClient.cancel(requestTag, ApplicationManager.appContext);
    }
}
