/*
 * Wraps the recommendation payload and turns it into JSON text and back, building a new Gson
 * instance on each call.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import com.google.gson.Gson;

public class KnowRcmdRootBean extends BaseResponse {
    public KnowArticleRecommendBean data;

    /**
     * Returns null when Gson throws, after printing the stack trace, so callers must check for
     * null before reading data.
     */
    public static KnowRcmdRootBean fromJson(String json) {
        KnowRcmdRootBean resultBean = null;
        Gson gson = new Gson();
        try {
            resultBean = gson.fromJson(json, KnowRcmdRootBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * Gson leaves out null fields by default, so sections that were never set are missing from the
     * output.
     */
    public static String toJson(KnowRcmdRootBean data) {
        Gson gson = new Gson();
        return gson.toJson(data);
    }
}
