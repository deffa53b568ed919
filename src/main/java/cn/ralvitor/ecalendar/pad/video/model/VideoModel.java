/*
 * Builds request parameters for the video endpoints and sends them through ApiClient under tags
 * tied to this instance. Each response goes to a callback wrapper that carries the caller's
 * DataCallback. It also keeps a cached video list, a cached tab list and a first-praise flag in
 * SettingsManager. The list, comment and collect requests share one parameter recipe: paging
 * values, the platform, the stored location, carrier, network type, SIM count, root and debug
 * flags, and finally HttpManager's common parameters. Praise and report go through LifeCommentApi
 * inside RxJava observables that run on the io scheduler and emit one value on the main thread;
 * each request kind has a cancel method keyed by its tag, and release calls all five.
 */
package cn.ralvitor.ecalendar.pad.video.model;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoCommentResultBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoPathBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoTabBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.constant.ApiConstants;
import cn.ralvitor.ecalendar.pad.common.util.RootChecker;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.common.ui.JsonUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountManager;
import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentApi;
import cn.ralvitor.padcalendar.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.util.log.Logger;

/*
 * 视频model
 * */
public class VideoModel {
    /**
     * Appending this instance's toString, which VideoModel does not override, ties each tag to
     * this model object, so each cancel method targets requests registered under this instance's
     * tag.
     */
    private final String videoListTag = "request_video_list" + toString();
    private final String videoCommentTag = "request_video_comment" + toString();
    private final String publishCommentTag = "request_publish_comment" + toString();
    private final String collectVideoTag = "request_collect_video" + toString();
    private final String videoPathTag = "request_video_path" + toString();

    /**
     * Supplies the stored location JSON for the list, comment and collect requests; the cache and
     * flag methods go to SettingsManager instead.
     */
    private AppSettings settingsManager;
    /**
     * Fetched once here and fetched again by getSyncManager if the field is ever null.
     */
    private AccountManager syncManager;

    public VideoModel() {
        settingsManager = AppSettings.getInstance(ApplicationManager.appContext);
        syncManager = AccountManager.getInstance(ApplicationManager.appContext);
    }

    /*
     * 请求视频列表
     * @param location
     * @param itemId 视频id
     * @param page
     * @param pageSize
     * @param tabId 频道id
     * @param isAllTab 是否全量返回
     * */
    public void loadVideoList(String location, String itemId, int page, int pageSize, String tabId, int isAllTab, DataCallbacks.DataCallback callback) {
        // item_id and tab_id are added only when StringUtils.isEmpty rejects them, so callers can
        // pass blank values to leave those keys out.
        HashMap<String, String> paramsMap = new HashMap<>();
        if (!StringUtils.isEmpty(itemId)) paramsMap.put("item_id", itemId);
        paramsMap.put("location", location);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        if (!StringUtils.isEmpty(tabId)) paramsMap.put("tab_id", tabId);
        // is_all_tab is sent only for the value 1; 0 or any other value omits the key rather than
        // sending it.
        if (isAllTab == 1) paramsMap.put("is_all_tab", String.valueOf(isAllTab));
        paramsMap.put("platform", "android");
        // When no location is stored, lat and lon are left out entirely; when the stored object
        // lacks one of them, optString sends an empty string for it.
        JSONObject jsonObject = settingsManager.getLocationJson();
        if (jsonObject != null) {
            paramsMap.put("lat", jsonObject.optString("lat"));
            paramsMap.put("lon", jsonObject.optString("lon"));
        }
        // Device signals are stringified with String.valueOf, and the root check is mapped to 1 or
        // 0 before sending.
        paramsMap.put("carrier", String.valueOf(ViewUtils.getCarrier(ApplicationManager.appContext)));
        paramsMap.put("network", String.valueOf(ViewUtils.getNetworkType(ApplicationManager.appContext)));
        paramsMap.put("sim_count", String.valueOf(ViewUtils.getSimCount(ApplicationManager.appContext)));
        paramsMap.put("root", String.valueOf(RootChecker.isRooted() ? 1 : 0));
        paramsMap.put("dev_debug", String.valueOf(ViewUtils.getDevDebug()));

        // HttpManager merges its common parameters into the same map only after every
        // request-specific key is in place.
        HttpManager.addCommonParams(ApplicationManager.appContext, paramsMap);

        String tagHead = videoListTag;
        // Headline requests get the current time appended, so each one carries its own tag; every
        // other location reuses videoListTag unchanged.
        if (StringUtils.isEqual(location, "headline")) {
            tagHead += System.currentTimeMillis(); // 生成新tag
        }

        // The response is parsed as VideoListBean and handed to VideoListCallback, which wraps the
        // caller's callback.
        ApiClient.sendRequest(tagHead, ApplicationManager.appContext, 1, ApiConstants.VIDEO_LIST_URL, paramsMap, HttpManager.getRequestKey(), false, VideoListBean.class, new VideoListCallback(this, callback));
    }

    /**
     * Cancels requests registered under the plain videoListTag.
     */
    public void cancelVideoListRequest() {
        ApiClient.cancelRequest(videoListTag, ApplicationManager.appContext);
    }

    /*
     * 保存视频列表到缓存
     * */
    public void saveVideoListCache(List<VideoBean> body) {
        // The whole list is serialized with Gson and overwrites whatever was stored under
        // video_list_cache; if serializing throws, the error is only logged and putString is not
        // reached.
        try {
            String jsonStr = new Gson().toJson(body);
            SettingsManager.getInstance(ApplicationManager.appContext).putString("video_list_cache", jsonStr);
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
    }

    public List<VideoBean> getVideoListCache() {
        List<VideoBean> list = new ArrayList<>();
        try {
            String videoListCacheStr = SettingsManager.getInstance(ApplicationManager.appContext).getString("video_list_cache", "");
            // With nothing cached the stored value is the empty string, for which Gson returns
            // null rather than an empty list, so callers must check for null as initVideoList
            // does; a parse error is logged and the empty list from above is returned.
            list = new Gson().fromJson(videoListCacheStr, new VideoBeanListToken(this).getType());
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }

        return list;
    }

    /*
     * 保存视频二级频道列表到缓存
     * */
    public void saveVideoTabCache(List<VideoTabBean> list) {
        try {
            // A null or empty list is not written, so the last non-empty tab list stays cached.
            if (null != list && !list.isEmpty()) {
                // Written with JsonUtils but read back by hand in getVideoTabCache.
                SettingsManager.getInstance(ApplicationManager.appContext).putString("video_tab_list", JsonUtils.toJson(list));
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
    }

    public List<VideoTabBean> getVideoTabCache() {
        List<VideoTabBean> list = new ArrayList<>();
        try {
            String videoListCacheStr = SettingsManager.getInstance(ApplicationManager.appContext).getString("video_tab_list", "");
            // Only id and name are restored for each element, and any other VideoTabBean field
            // keeps its default; if an element fails partway, the tabs already added are still
            // returned because the catch falls through to the return.
            if (!StringUtils.isEmpty(videoListCacheStr)) {
                JSONArray jsonArray = new JSONArray(videoListCacheStr);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        VideoTabBean bean = new VideoTabBean();
                        bean.id = object.optString("id");
                        bean.name = object.optString("name");

                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }

        return list;
    }

    public boolean isFirstVideoPraise() {
        // Reads true until clearFirstVideoPraise has stored false; nothing in this class sets it
        // back to true.
        return SettingsManager.getInstance(ApplicationManager.appContext).getBoolean("isFirstVideoPraise", true);
    }

    public void clearFirstVideoPraise() {
        SettingsManager.getInstance(ApplicationManager.appContext).putBoolean("isFirstVideoPraise", false);
    }

    /*
     * 请求视频评论列表
     * */
    public void loadVideoComments(String postId, int page, DataCallbacks.DataCallback callback) {
        // Uses the same location and device parameters as loadVideoList but has no page size, item
        // or tab keys; order_type is fixed rather than taken from the caller.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("post_id", postId);
        paramsMap.put("order_type", String.valueOf(1));
        paramsMap.put("platform", "android");
        JSONObject jsonObject = settingsManager.getLocationJson();
        if (jsonObject != null) {
            paramsMap.put("lat", jsonObject.optString("lat"));
            paramsMap.put("lon", jsonObject.optString("lon"));
        }
        paramsMap.put("carrier", String.valueOf(ViewUtils.getCarrier(ApplicationManager.appContext)));
        paramsMap.put("network", String.valueOf(ViewUtils.getNetworkType(ApplicationManager.appContext)));
        paramsMap.put("sim_count", String.valueOf(ViewUtils.getSimCount(ApplicationManager.appContext)));
        paramsMap.put("root", String.valueOf(RootChecker.isRooted() ? 1 : 0));
        paramsMap.put("dev_debug", String.valueOf(ViewUtils.getDevDebug()));

        HttpManager.addCommonParams(ApplicationManager.appContext, paramsMap);

        // The result goes to VideoCommentListCallback, which wraps the caller's callback.
        ApiClient.request(videoCommentTag, ApplicationManager.appContext, ApiConstants.VIDEO_COMMENT_LIST_URL, paramsMap, new VideoCommentListCallback(this, callback));
    }

    public void cancelVideoCommentRequest() {
        ApiClient.cancelRequest(videoCommentTag, ApplicationManager.appContext);
    }

    /*
     * 发布视频评论或回复
     * */
    public void publishComment(String content, String postId, String baseCommentId, String commentId, DataCallbacks.DataCallback callback) {
        // Each argument is added only when non-empty, so unused ids simply have no key; unlike the
        // list requests, no location or device keys are sent here.
        HashMap<String, String> paramsMap = new HashMap<>();
        if (!StringUtils.isEmpty(content)) paramsMap.put("content", content);
        if (!StringUtils.isEmpty(postId)) paramsMap.put("post_id", postId);
        if (!StringUtils.isEmpty(baseCommentId)) paramsMap.put("base_comment_id", baseCommentId);
        if (!StringUtils.isEmpty(commentId)) paramsMap.put("comment_id", commentId);
        HttpManager.addCommonParams(ApplicationManager.appContext, paramsMap);

        // The response is parsed as VideoCommentResultBean for VideoCommentResultCallback.
        ApiClient.submitBean(publishCommentTag, ApplicationManager.appContext, ApiConstants.PUBLISH_COMMENT_URL, paramsMap, VideoCommentResultBean.class, new VideoCommentResultCallback(this, callback));
    }

    public void cancelPublishCommentRequest() {
        ApiClient.cancelRequest(publishCommentTag, ApplicationManager.appContext);
    }

    /*
     * 视频点赞&取消点赞动作
     * */
    public void submitVideoCollect(String postId, boolean isCollect, DataCallbacks.DataCallback callback) {
        // A status of 1000 emits true and any other status emits false. An unparseable result is
        // logged and also emits false.
        rx.Observable.<Boolean>unsafeCreate(subscriber -> {
            // subscribeOn(io) below runs this body, and so setPostLike, off the main thread;
            // PraiseCallback receives the boolean on the main thread via observeOn.
            String result = LifeCommentApi.getInstance().setPostLike(ApplicationManager.appContext, postId, isCollect, 0L);
            try {
                int flag = new JSONObject(result).optInt("status", 0);
                if (flag == 1000) {
                    subscriber.onNext(true);
                } else {
                    subscriber.onNext(false);
                }
            } catch (Exception e) {
                Logger.logError(e.getMessage());
                subscriber.onNext(false);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PraiseCallback(this, callback));
    }

    /*
     * 视频举报
     * */
    public void reportVideo(String postId, DataCallbacks.DataCallback callback) {
        // Runs on the io scheduler like the praise call and emits one resource string rather than
        // a status code.
        rx.Observable.<String>unsafeCreate(subscriber -> {
            String result = LifeCommentApi.getInstance().reportPost(ApplicationManager.appContext, String.valueOf(postId), 6);

            // An empty result, or one that throws JSONException, keeps code at 0 and so ends in
            // jubao_failed.
            int code = 0;
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    code = object.optInt("status", 0);
                } catch (JSONException e) {
                    Logger.logError(e.getMessage());
                }
            }

            String info;
            // For example a response with status 1005 yields jubao_exist and one with 4010 yields
            // jubao_thread_delete; every unlisted status yields jubao_failed.
            if (code == 1000) {
                info = ApplicationManager.appContext.getString(R.string.jubao_success);
            } else if (code == 1005) {
                info = ApplicationManager.appContext.getString(R.string.jubao_exist);
            } else if (code == 4010) {
                info = ApplicationManager.appContext.getString(R.string.jubao_thread_delete);
            } else {
                info = ApplicationManager.appContext.getString(R.string.jubao_failed);
            }
            // The string reaches ReportCallback on the main thread.
            subscriber.onNext(info);
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportCallback(this, callback));
    }

    /*
     * 收藏的视频列表
     * */
    public void loadCollectList(int page, int pageSize, DataCallbacks.DataCallback callback) {
        // Same device and location recipe as loadVideoList, but without the location, item_id,
        // tab_id or is_all_tab keys.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        paramsMap.put("platform", "android");

        JSONObject jsonObject = settingsManager.getLocationJson();
        if (jsonObject != null) {
            paramsMap.put("lat", jsonObject.optString("lat"));
            paramsMap.put("lon", jsonObject.optString("lon"));
        }

        paramsMap.put("carrier", String.valueOf(ViewUtils.getCarrier(ApplicationManager.appContext)));
        paramsMap.put("network", String.valueOf(ViewUtils.getNetworkType(ApplicationManager.appContext)));
        paramsMap.put("sim_count", String.valueOf(ViewUtils.getSimCount(ApplicationManager.appContext)));
        paramsMap.put("root", String.valueOf(RootChecker.isRooted() ? 1 : 0));
        paramsMap.put("dev_debug", String.valueOf(ViewUtils.getDevDebug()));

        HttpManager.addCommonParams(ApplicationManager.appContext, paramsMap);

        // Parsed as VideoListBean like the feed, but delivered through VideoListPlainCallback.
        ApiClient.requestBean(collectVideoTag, ApplicationManager.appContext, ApiConstants.COLLECT_VIDEO_LIST_URL, paramsMap, VideoListBean.class, new VideoListPlainCallback(this, callback));
    }

    public void cancelCollectRequest() {
        ApiClient.cancelRequest(collectVideoTag, ApplicationManager.appContext);
    }

    /*
     * 视频播放地址
     * */
    public void loadVideoPath(long postId, DataCallbacks.DataCallback callback) {
        // Sends only the stringified post id plus the common parameters.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("post_id", String.valueOf(postId));
        HttpManager.addCommonParams(ApplicationManager.appContext, paramsMap);
        ApiClient.requestBean(videoPathTag, ApplicationManager.appContext, ApiConstants.VIDEO_PATH_URL, paramsMap, VideoPathBean.class, new VideoPathCallback(this, callback));
    }

    public void cancelVideoPathRequest() {
        ApiClient.cancelRequest(videoPathTag, ApplicationManager.appContext);
    }

    /** Cancels every request this model has started. */
    public void release() {
        cancelVideoListRequest();
        cancelVideoCommentRequest();
        cancelPublishCommentRequest();
        cancelCollectRequest();
        cancelVideoPathRequest();
    }

    public AccountManager getSyncManager() {
        // Lazily restores the AccountManager if the field is null, so callers always receive an
        // instance from getInstance.
        if (syncManager == null) {
            syncManager = AccountManager.getInstance(ApplicationManager.appContext);
        }
        return syncManager;
    }
}
