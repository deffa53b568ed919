/*
 * Loads the signed-in user's purchase records one page at a time, and routes each page through
 * MyBuyRecordPageCallback to a FullCallback. It needs a listener and a non-empty user id from
 * SyncPrefs; without either, no request is sent.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowMyBuyRecordBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.HashMap;

/**
 * 知识-我的购买记录-网络实体
 */
public class MyBuyRecordNetUnit extends CallbackHolder {
    public FullCallback listener;

    public MyBuyRecordNetUnit() {
        message = "KnowMyBuyRecordNetUnit";
    }

    public void setListener(FullCallback listener) {
        this.listener = listener;
    }

    public void loadMyBuyRecords(Context context, int page, boolean isLoadMore) {
        if (listener == null)
            return;
        // Only a fresh load of page 1 or below shows progress; load-more and later pages skip it.
        if (!isLoadMore && page <= 1) {
            listener.onProgress(null);
        }

        String userId = SyncPrefs.getInstance(context).getUserId();
        // This check runs after onProgress, so a signed-out user on a first load gets onProgress,
        // then onStart, and no request.
        if (TextUtils.isEmpty(userId)) {
            listener.onStart();
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", page + "");
        HttpManager.addCommonParams(context, map);
        // The user id goes in the path, as the base URL followed by the id and "/records"; the
        // page goes in page_index.
        String url = ApiConfig.myBuyRecordsUrl + userId + "/records";
        NetRequest.getJson(message, context, url, map, KnowMyBuyRecordBean.class,
                new MyBuyRecordPageCallback(this, isLoadMore, page));
    }

}
