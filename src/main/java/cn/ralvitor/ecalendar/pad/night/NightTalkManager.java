/*
 * Holds the night-talk radio state in static fields shared across the app and issues its network
 * calls. fetchRadioInfo requests the schedule, NightTalkRadioCallback writes the herald, past,
 * current and default-title fields from the reply, and reset clears them. Each comment method
 * builds a base map with buildRequestParams, adds its own keys and HttpManager's common
 * parameters, and sends the map through NetRequest with the caller's tag and callback. The two ad
 * loaders post cached ads to a handler at once, or else queue a background fetcher.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NightTalkManager {
    /**
     * reset() is the only method in this class that writes it, putting it back to -1.
     */
    public static int position = -1;

    // 预告节目列表
    public static ArrayList<RadioItemBean> heraldPrograms;

    // 过去节目列表
    public static ArrayList<RadioItemBean> pastPrograms;

    /**
     * reset() clears it, and NightTalkRadioCallback never sets it.
     */
    public static RadioItemBean liveProgram;

    // 当前节目信息
    public static RadioItemBean currentProgram;

    // 额外节目信息
    public static RadioItemBean extraProgram;

    // 当前节目ID
    private static int currentPeriodId;
    // 晚谈默认标题
    public static String defaultTitle = "";

    // 待处理的ID
    private static int pendingId = -1;

    // 时间戳
    private static long timestamp;

    // 标签
    private static String tag;


    public static void setTag(String tag) {
        NightTalkManager.tag = tag;
    }

    // 获取当前节目ID
    public static int getCurrentPeriodId() {
        return currentPeriodId;
    }

    // 获取待处理ID
    public static int getPendingId() {
        return pendingId;
    }

    // 获取时间戳
    public static long getTimestamp() {
        return timestamp;
    }

    // 合并预告节目到过去节目列表
    public static void mergeHeraldIntoPast() {
        // Puts the heralds ahead of the past programs. A second call inserts them again, and
        // nothing happens while either list is null.
        if (heraldPrograms != null && pastPrograms != null) {
            pastPrograms.addAll(0, heraldPrograms);
        }
    }

    // 刷新当前节目ID
    public static void refreshCurrentPeriodId() {
        // Takes the id of the first past program. After a radio fetch that returned a current
        // program, this is the current program's id. An empty or null list keeps the old id.
        if (pastPrograms != null && pastPrograms.size() > 0) {
            currentPeriodId = pastPrograms.get(0).id;
        }
    }

    // 构建网络请求参数
    private static HashMap<String, String> buildRequestParams() {
        // Base parameters for the comment calls. auth_token is the access token, the "ANDROID"
        // platform and the device id as JSON passed through ByteUtil.encode. devid is the
        // ViewUtils.md5 digest of IMEI, MAC address and IMSI joined together.
        HashMap<String, String> params = new HashMap<>();
        SyncPrefs syncPrefs = SyncPrefs.getInstance(ApplicationManager.context);
        AppSettings appSettings = AppSettings.getInstance(ApplicationManager.context);

        // 构建 auth_token
        JSONObject authObj = new JSONObject();
        // A JSON failure is only printed, and authObj keeps whatever keys were added before it.
        try {
            authObj.put("acctk", syncPrefs.getAccessToken());
            authObj.put("up", "ANDROID");
            authObj.put("device", syncPrefs.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String authToken = ByteUtil.encode(authObj.toString().getBytes());

        // 构建 devid
        String imei = appSettings.getImei() + appSettings.getMacAddress() + appSettings.getImsi();
        String devId = ViewUtils.md5(imei.getBytes());

        // 获取版本号
        try {
            // If the package lookup fails, local_svc_version is left out of the map.
            params.put("local_svc_version", String.valueOf(ApplicationManager.context.getPackageManager()
                    .getPackageInfo(ApplicationManager.context.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        params.put("app_key", "YOUR_APP_KEY");
        // Current time in milliseconds as a decimal string.
        params.put("app_ts", System.currentTimeMillis() + "");
        params.put("auth_token", authToken);
        params.put("uid", syncPrefs.getUserId());
        params.put("devid", devId);
        params.put("locale", "zh_CN");

        return params;
    }

    /**
     * 设置待处理ID
     * @param pendingId 待处理ID
     */
    public static void setPendingId(int pendingId) {
        NightTalkManager.pendingId = pendingId;
    }

    // 获取详情页广告数据
    public static void fetchDetailAd(Context context, Handler handler) {
        // Tries the cached ad data first, and only when it parses to no ads is DetailAdFetcher
        // queued for a network fetch. The handler therefore gets message 4000 right away, later
        // from the task, or not at all if both sources yield nothing.
        PeacockManager peacock = PeacockManager.getInstance(context, AppConfig.APP_ID);
        String adData = peacock.getCommonADJSONData(context, 63, "detail_ad");
        CalendarPreferences prefs = CalendarPreferences.getInstance(context);
        AdParser parser = AdParser.parseAdList(adData, prefs);
        // 判断是否已有缓存广告数据
        if (parser != null && parser.adList.size() > 0) {
            if (handler != null) {
                // 发送缓存广告数据
                handler.obtainMessage(4000, parser).sendToTarget();
            }
        } else {
            // 没有缓存数据，发起网络请求获取
            ApplicationManager.getInstance().executeBackground(new DetailAdFetcher(peacock, context, prefs, handler));
        }
    }

    /**
     * 设置时间戳
     * @param timestamp 时间戳
     */
    public static void setTimestamp(long timestamp) {
        NightTalkManager.timestamp = timestamp;
    }

    // 重置所有状态
    public static void reset() {
        // Each list is cleared before the field is dropped, so code still holding the old list
        // objects sees them empty. currentPeriodId and pendingId are left unchanged.
        position = -1;
        defaultTitle = "";
        liveProgram = null;
        currentProgram = null;
        extraProgram = null;
        if (heraldPrograms != null) {
            heraldPrograms.clear();
            heraldPrograms = null;
        }
        if (pastPrograms != null) {
            pastPrograms.clear();
            pastPrograms = null;
        }
        setTag(null);
        setTimestamp(0L);
    }

    public static void fetchRadioInfo(Context context, Handler handler, CallbackHolder.BaseCallback callback) {
        // Without a network the callback gets onFail and no request is made. Otherwise onProgress
        // is called before the request is sent.
        if (!HttpManager.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onFail(null);
            }
            return;
        }
        if (callback != null) {
            callback.onProgress(null);
        }
        // Sends only HttpManager's common parameters, not the buildRequestParams set.
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(context, params);
        // NightTalkRadioCallback updates the static program fields before it reports success to
        // callback.
        NetRequest.requestString("NightTalkUtils", context, ApiConfig.NIGHT_TALK_RADIO_URL, params, new NightTalkRadioCallback(callback));
    }
    // 加载收音机广告
    public static void loadRadioAd(Context context, Handler handler) {
        // Same cache-then-network pattern as fetchDetailAd, with the "radio" key and message 4005.
        // The night_title_date preference is removed on every call, whichever path is taken.
        PeacockManager peacock = PeacockManager.getInstance(context, AppConfig.APP_ID);
        String adData = peacock.getCommonADJSONData(context, 63, "radio");
        CalendarPreferences prefs = CalendarPreferences.getInstance(context);
        AdParser parser = AdParser.parseAdList(adData, prefs);
        // 判断是否已有缓存广告数据
        if (parser != null && parser.adList.size() > 0) {
            if (handler != null) {
                // 发送缓存广告数据
                handler.obtainMessage(4005, parser).sendToTarget();
            }
        } else {
            // 没有缓存数据，发起网络请求获取
            ApplicationManager.getInstance().executeBackground(new RadioAdFetcher(peacock, context, prefs, handler));
        }
        // 清除标题更新
        prefs.removeValueAsync("night_title_date");
    }

    // 举报评论
    public static void reportComment(int commentId, int reportType, String tag, NetRequest.JsonCallback callback) {
        HashMap<String, String> params = buildRequestParams();
        params.put("comments_id", String.valueOf(commentId));
        params.put("report_reason", reportType + "");
        HttpManager.addCommonParams(ApplicationManager.context, params);
        // The reply is parsed as BaseResponse, and the callback gets its status.
        NetRequest.postJsonUnsigned(tag, ApplicationManager.context, ApiConfig.REPORT_COMMENT_URL, params, BaseResponse.class, callback);
    }
    // 加载评论列表
    public static void loadComments(String postId, int orderType, int page, String tag, NetRequest.StringCallback callback) {
        // order_type and page are sent as decimal strings. The raw reply text goes to the string
        // callback for the caller to parse.
        HashMap<String, String> params = buildRequestParams();
        params.put("post_id", postId);
        params.put("order_type", orderType + "");
        params.put("page", String.valueOf(page));
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.requestString(tag, ApplicationManager.context, ApiConfig.COMMENT_LIST_URL, params, callback);
    }
    // 删除评论
    public static void deleteComment(int commentId, String tag, NetRequest.JsonCallback callback) {
        HashMap<String, String> params = buildRequestParams();
        params.put("comments_id", String.valueOf(commentId));
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.postJsonUnsigned(tag, ApplicationManager.context, ApiConfig.DELETE_COMMENT_URL, params, BaseResponse.class, callback);
    }

    // 点赞评论
    public static void likeComment(long commentId, boolean isLike, String tag, NetRequest.JsonCallback callback) {
        HashMap<String, String> params = buildRequestParams();
        params.put("comments_id", String.valueOf(commentId));
        HttpManager.addCommonParams(ApplicationManager.context, params);
        // isLike picks the like or unlike endpoint, and both receive the same parameters.
        String url = isLike ? ApiConfig.LIKE_COMMENT_URL : ApiConfig.UNLIKE_COMMENT_URL;
        NetRequest.postJsonUnsigned(tag, ApplicationManager.context, url, params, BaseResponse.class, callback);
    }
    // 点赞帖子
    public static void likePost(String tag, long postId, boolean isLike, NetRequest.JsonCallback callback) {
        HashMap<String, String> params = buildRequestParams();
        params.put("post_id", String.valueOf(postId));
        HttpManager.addCommonParams(ApplicationManager.context, params);
        // Same as likeComment, but keyed by post_id and sent to the post endpoints.
        String url = isLike ? ApiConfig.LIKE_POST_URL : ApiConfig.UNLIKE_POST_URL;
        NetRequest.postJsonUnsigned(tag, ApplicationManager.context, url, params, BaseResponse.class, callback);
    }
}
