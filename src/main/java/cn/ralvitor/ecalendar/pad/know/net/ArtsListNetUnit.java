/*
 * Requests one page of articles for an article type and routes the result through ArtsListCallback
 * to a FullCallback. The listener must be set first, or loadList sends nothing. The page number
 * and the load-more flag travel to the callback, which uses them to pick the listener method.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsListBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

/**
 * 知识-文章列表-网络实体
 */
public class ArtsListNetUnit extends CallbackHolder {
    public FullCallback listener;

    public ArtsListNetUnit() {
        message = "KnowArtsListNetUnit";
    }

    public void setListener(FullCallback listener) {
        this.listener = listener;
    }

    public void loadList(Context context, int page, long artsTypeId, boolean isLoadMore) {
        if (listener == null)
            return;
        // Progress shows only for a fresh first load: page 0 or 1 without load-more. Any later
        // page or load-more request skips it.
        if (!isLoadMore && page <= 1) {
            listener.onProgress(null);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", page + "");
        HttpManager.addCommonParams(context, map);
        // The type id sits in the path, for example type 7 gives the base URL followed by
        // "7/arts", and the page goes in page_index.
        String url = ApiConfig.knowArtsListUrl + artsTypeId + "/arts";
        NetRequest.getJson(message, context, url, map, KnowArtsListBean.class,
                new ArtsListCallback(this, isLoadMore, page));
    }

}
