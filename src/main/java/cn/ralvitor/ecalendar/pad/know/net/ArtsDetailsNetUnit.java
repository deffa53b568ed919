/*
 * Requests one article's details and hands the outcome to an ExtendedCallback through
 * ArtsDetailsCallback. The listener must be set before loading; without it the load methods return
 * and send nothing. A refresh skips the progress callback and turns failures into onPartial
 * instead of onFail.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

/**
 * 知识-文章详情-网络实体
 */
public class ArtsDetailsNetUnit extends CallbackHolder {
    public ExtendedCallback listener;

    public ArtsDetailsNetUnit() {
        message = "KnowArtsItemDetailsNetUnit";
    }

    public void setListener(ExtendedCallback listener) {
        this.listener = listener;
    }

    /**
     * Passes -1 as the topic, which is not positive, so no topic_id parameter is sent.
     */
    public void loadDetails(Context context, long artsId, boolean calledByRefresh) {
        loadDetailsInTopic(context, artsId, -1L, calledByRefresh);
    }

    public void loadDetailsInTopic(Context context, long artsId,
                                   long topicId, boolean calledByRefresh) {
        if (listener == null)
            return;

        // A refresh does not fire onProgress; only a first load shows progress.
        if (!calledByRefresh) {
            listener.onProgress(null);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("item_id", artsId + "");
        // The topic is attached only when its id is positive; 0 and negative ids are left out.
        if (topicId > 0)
            map.put("topic_id", topicId + "");
        HttpManager.addCommonParams(context, map);
        // The article id is sent twice: appended to the base URL and as the item_id query
        // parameter.
        String url = ApiConfig.knowArtsDetailsUrl + artsId;
        NetRequest.getJson(message, context, url, map, KnowArtsItemDetailsBean.class,
                new ArtsDetailsCallback(this, calledByRefresh));
    }

}
