/*
 * Builds and sends the personal-homepage network calls: user info, follow, unfollow, follow or fan
 * lists, and comments. Each method fills a parameter map, adds the common parameters, and hands
 * the request to NetRequest under a per-instance tag. A response goes to the matching JsonCallback
 * subclass, which converts it into calls on the caller's callback. The cancel methods reuse the
 * same tags, so they stop only requests this instance started.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import cn.ralvitor.ecalendar.pad.bean.net.mine.AttentionResultBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.FollowStatusBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.HomeCommentsBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.HomepageInfoBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

public class MineHomepageRequest {

    /**
     * Appending toString(), which this class does not override, gives each instance its own tags,
     * so one screen's cancel calls leave another instance's requests running.
     */
    private final String homepageTag = "request_homepage_info" + this.toString();

    private final String followTag = "request_follow" + this.toString();
    private final String cancelFollowTag = "request_cancel_follow" + this.toString();
    private final String followListTag = "request_follow_list" + this.toString();
    private final String commentListTag = "request_comment_list" + this.toString();

    /**
     * 获取个人页面用户信息
     *
     * @param userKey  用户 user_key，可为空
     * @param callback 接口回调
     */
    public void loadHomepageInfo(String userKey, final CallbackHolder.BaseCallback callback) {
        String url = ApiConfig.apiBaseUrl + "/userinfo/queryV3";

        HashMap<String, String> map = new HashMap<>();
        // A blank or null key is left out of the map entirely rather than sent empty.
        if (!StringUtils.isBlank(userKey)) {
            map.put("user_key", userKey);
        }

        // The common parameters are added after the request-specific ones, into the same map.
        HttpManager.addCommonParams(ApplicationManager.appContext, map);

        NetRequest.getJson(homepageTag, ApplicationManager.appContext, url, map, HomepageInfoBean.class, new HomepageInfoCallback(this, callback));
    }

    /**
     * 关注
     */
    public void follow(String userKey, final CallbackHolder.EmptyCallback callback) {
        String url = ApiConfig.apiBaseUrl + "/attention/userV2";

        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isBlank(userKey)) {
            // Follow and unfollow send the key under user_keys, while the read requests use
            // user_key.
            map.put("user_keys", userKey);
        }

        HttpManager.addCommonParams(ApplicationManager.appContext, map);

        // Follow and unfollow are posted without signing, while the reads go through getJson.
        NetRequest.postJsonUnsigned(followTag, ApplicationManager.appContext, url, map, FollowStatusBean.class, new FollowCallback(this, callback));
    }

    /**
     * 取消用户信息、关注和取关请求
     */
    public void cancelAll() {
        // Three tags are cancelled here; the list and comment requests need cancelFollowList and
        // cancelComments.
        NetRequest.cancelRequest(homepageTag, ApplicationManager.appContext);

        NetRequest.cancelRequest(followTag, ApplicationManager.appContext);
        NetRequest.cancelRequest(cancelFollowTag, ApplicationManager.appContext);
    }

    /**
     * 取关
     */
    public void unfollow(String userKey, CallbackHolder.EmptyCallback callback) {
        String url = ApiConfig.apiBaseUrl + "/attention/unUserV2";

        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isBlank(userKey)) {
            map.put("user_keys", userKey);
        }

        HttpManager.addCommonParams(ApplicationManager.appContext, map);

        NetRequest.postJsonUnsigned(cancelFollowTag, ApplicationManager.appContext, url, map, FollowStatusBean.class, new UnfollowCallback(this, callback));
    }

    /**
     * 取消所有关注列表请求，粉丝列表请求
     */
    public void cancelFollowList() {
        NetRequest.cancelRequest(followListTag, ApplicationManager.appContext);
    }

    /**
     * 关注或粉丝列表
     *
     * @param userKey   他人请求 user_key
     * @param timestamp 起始时间戳
     * @param type      类型：1. 关注，其他. 粉丝
     * @param callback  回调
     */
    public void loadFollowList(String userKey, long timestamp, int type, final CallbackHolder.BaseCallback callback) {
        // Only type 1 selects the follow list; 0, 2 or any other value selects the fan list.
        String path = type == 1 ? "/attention/listV2" : "/attention/fansV2";
        String url = ApiConfig.apiBaseUrl + path;

        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isBlank(userKey)) {
            map.put("user_key", userKey);
        }
        // The timestamp is always sent, even 0, as a plain decimal string.
        map.put("timestamp", String.valueOf(timestamp));

        HttpManager.addCommonParams(ApplicationManager.appContext, map);

        NetRequest.getJson(followListTag, ApplicationManager.appContext, url, map, AttentionResultBean.class, new AttentionListCallback(this, callback));
    }

    /**
     * 获取评论
     *
     * @param userKey   用户 user_key，可为空
     * @param timestamp 起始时间戳
     */
    public void loadComments(String userKey, long timestamp, final CallbackHolder.BaseCallback callback) {
        String url = ApiConfig.apiBaseUrl + "/comments/myListV2";

        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isBlank(userKey)) {
            map.put("user_key", userKey);
        }

        map.put("timestamp", String.valueOf(timestamp));
        HttpManager.addCommonParams(ApplicationManager.appContext, map);

        NetRequest.getJson(commentListTag, ApplicationManager.appContext, url, map, HomeCommentsBean.class, new CommentListCallback(this, callback));
    }

    /**
     * 取消评论请求
     */
    public void cancelComments() {
        NetRequest.cancelRequest(commentListTag, ApplicationManager.appContext);
    }

}
