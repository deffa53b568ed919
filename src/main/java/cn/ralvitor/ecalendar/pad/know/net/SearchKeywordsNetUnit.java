/*
 * Loads the list of search keywords and the daily search hints. Keywords always come from the
 * network through SearchKeywordsCallback and the listener field. Hints go to a caller-supplied
 * BaseCallback and are fetched at most once per calendar day: if AppSettings already holds today's
 * date, or the caller asks for a rollback, the cached list is returned without a request.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchHintKeywordsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchKeywordsBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 知识-搜索关键字-网络实体
 */
public class SearchKeywordsNetUnit extends CallbackHolder {
    public ExtendedCallback listener;

    public SearchKeywordsNetUnit() {
        message = "KnowSearchNetUnit";
    }

    public void setListener(ExtendedCallback listener) {
        this.listener = listener;
    }

    public void loadSearchKeywords(Context context) {
        if (listener == null)
            return;

        listener.onProgress(null);

        HashMap<String, String> map = new HashMap<>();
        // The parameter map is sent empty; unlike the other units, no common params are added.
        NetRequest.request(message, context, 0,
                ApiConfig.searchKeywordsUrl, map, false,
                KnowSearchKeywordsBean.class, new SearchKeywordsCallback(this));
    }

    public void loadSearchHints(Context context, boolean isRollback,
                                BaseCallback listener) {
        if (listener == null)
            return;
        // AppSettings holds both the last fetch date and the cached hint words.
        AppSettings cache = AppSettings.getInstance(context);
        // 上次更新日期与今天不同且非rollback时走网络请求，否则读取本地
        String lastDate = cache.getKnowSearchHintDate();
        // Today's date as an eight-digit yyyyMMdd string in the default locale's calendar; it is
        // compared with the stored date as plain text.
        String keywordDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // getKnowSearchHintDate must not return null here. A rollback reads the cache even when
        // the stored date is stale or nothing was ever saved.
        if (lastDate.equals(keywordDate) || isRollback) {
            // 本地返回
            ArrayList<KnowSearchHintKeywordsBean.HintDataBean> list = cache.getKnowSearchHintWords();
            KnowSearchHintKeywordsBean responseBean = new KnowSearchHintKeywordsBean();
            // A status of 1000 is set on the locally built bean, so the listener sees the same
            // shape as a network success, even if the list is null or empty.
            responseBean.status = 1000;
            responseBean.data = list;
            listener.onSuccess(responseBean);
        } else {
            // 网络请求
            listener.onProgress(null);
            HashMap<String, String> map = new HashMap<>();
            NetRequest.request(message, context, 0,
                    ApiConfig.searchHintsUrl, map,
                    false, KnowSearchHintKeywordsBean.class,
                    new SearchHintCallback(this, listener, cache, keywordDate));
        }
    }

}
