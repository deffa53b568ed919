/*
 * Loads and submits the user's tags over HTTP. Each operation needs its callback set first;
 * without one, loadTags and submitTags return silently. With a callback, they signal progress and
 * send a request tagged with message plus _get or _post. TagListCallback or TagPostCallback then
 * reports success or failure to that same callback.
 */
package cn.ralvitor.ecalendar.pad.settings.tags;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.gson.TagResponseBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagDataLoader extends CallbackHolder {
    public CallbackHolder.ExtendedCallback getCallback;
    public CallbackHolder.ExtendedCallback postCallback;

    public TagDataLoader() {
        // The request tags in loadTags and submitTags are built from this base name.
        message = "CusTagsNetUnit";
    }

    public void setTagsCallback(CallbackHolder.ExtendedCallback getCallback) {
        this.getCallback = getCallback;
    }

    public void setSubmitCallback(CallbackHolder.ExtendedCallback postCallback) {
        this.postCallback = postCallback;
    }

    public void loadTags(Context context) {
        if (getCallback == null) return;
        getCallback.onProgress(null);
        HashMap<String, String> map = new HashMap<>();
        // Only the common parameters from HttpManager are sent, and the GET carries no tag data.
        HttpManager.addCommonParams(context, map);
        NetRequest.getJson(message + "_get", context, ApiConfig.tagUrl, map, TagResponseBean.class,
                new TagListCallback(this));
    }

    public void submitTags(Context context, List<Integer> tagIds) {
        if (postCallback == null) return;
        postCallback.onProgress(null);
        // Tag ids go out as a JSON array body; for example, ids 3 and 7 become [3,7].
        String params = new Gson().toJson(tagIds);
        // 1 is the POST request method
        NetRequest.requestWithBody(message + "_post", context, 1, ApiConfig.tagUrl, null,
                params, false, BaseResponse.class, new TagPostCallback(this));
    }
}
