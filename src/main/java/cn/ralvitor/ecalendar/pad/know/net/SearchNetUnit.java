/*
 * Sends a keyword search for one page of results and routes the reply through SearchResultCallback
 * to a FullCallback. The listener must be set first. The page number and the load-more flag travel
 * to the callback, which uses them to choose the listener method.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchResultBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

/**
 * 知识-搜索-网络实体
 */
public class SearchNetUnit extends CallbackHolder {
    public FullCallback listener;

    public SearchNetUnit() {
        message = "KnowSearchNetUnit";
    }

    public void setListener(FullCallback listener) {
        this.listener = listener;
    }

    public void search(Context context, String keyword, String keywordId,
                       int nowPage, int pageSize, boolean isLoadMore) {
        if (listener == null)
            return;

        // Only exactly page 1 without load-more shows progress; unlike the other units, page 0
        // does not.
        if (!isLoadMore && nowPage == 1) {
            listener.onProgress(null);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        // The keyword id is optional; a null or empty one is left out, while the keyword itself is
        // always sent.
        if (!TextUtils.isEmpty(keywordId)) {
            map.put("keyword_id", keywordId);
        }
        // This endpoint takes "page" and "size", not the page_index parameter the other units use.
        map.put("page", nowPage + "");
        map.put("size", pageSize + "");
        HttpManager.addCommonParams(context, map);
        // The URL is fixed; all search input travels as parameters.
        NetRequest.getJson(message, context, ApiConfig.knowSearchUrl, map, KnowSearchResultBean.class,
                new SearchResultCallback(this, isLoadMore, nowPage));
    }

}
