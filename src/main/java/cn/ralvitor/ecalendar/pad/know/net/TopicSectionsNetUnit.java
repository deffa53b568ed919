/*
 * Requests one page of the sections in a topic and routes the reply through TopicSectionsCallback
 * to a FullCallback. The listener must be set first, or nothing is sent.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowTopicSectionsBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

/**
 * 知识-专栏文章列表-网络实体
 */
public class TopicSectionsNetUnit extends CallbackHolder {
    public FullCallback listener;

    public TopicSectionsNetUnit() {
        message = "KnowTopicSectionsNetUnit";
    }

    public void setListener(FullCallback listener) {
        this.listener = listener;
    }

    public void loadTopicSections(Context context, int page, long topicId) {
        if (listener == null)
            return;

        // Progress shows for page 1 or below only.
        if (page <= 1) {
            listener.onProgress(null);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", page + "");
        // The topic id is sent both as topic_id and in the URL path.
        map.put("topic_id", topicId + "");
        HttpManager.addCommonParams(context, map);
        // The path is the base URL followed by the topic id and "/sections"; for example, topic 12
        // gives "12/sections" after the base.
        String url = ApiConfig.topicSectionsUrl + topicId + "/sections";
        NetRequest.getJson(message, context, url, map, KnowTopicSectionsBean.class,
                new TopicSectionsCallback(this, page));
    }

}
