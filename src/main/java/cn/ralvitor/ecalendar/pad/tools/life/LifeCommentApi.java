/*
 * Builds and sends the form requests for a post-and-comment feature (fetching, publishing,
 * reporting and deleting comments, liking, reporting and deleting posts), and splits text into
 * span pieces for display. Most request methods share one shape: they read tokens and device
 * values from SyncPrefs and AppSettings, build a Hashtable of fields, call
 * HttpManager.addCommonParams, then post to an ApiConfig URL and return the raw response. Most of
 * them catch every exception and return an empty string, so callers must treat "" as failure. The
 * linkify helpers turn plain text into a list of CharSequence pieces, with clickable or coloured
 * spans for URLs and #topic# markers. linkifyAll chains the topic and URL helpers.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.bus.event.PostLikeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds no per-request state, so the single shared instance can serve every call; all data comes
 * from the Context and the arguments.
 */
public class LifeCommentApi {

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static LifeCommentApi api = null;

    /**
     * Lazily creates the shared instance on the first call and returns that same object on every
     * later call.
     */
    public static LifeCommentApi getInstance() {
        if (api == null) {
            api = new LifeCommentApi();
        }
        return api;
    }

    /**
     * Posts to the hot-comments URL when isHotComment is true, otherwise to the normal comments
     * URL, with aid sent as comments_id; returns the response body, or "" if any step throws.
     */
    public String fetchComments(Context context, String aid, boolean isHotComment) {
        String result = "";
        SyncPrefs mSyncPrefs = SyncPrefs.getInstance(context);
        AppSettings mAppSettings = AppSettings.getInstance(context);
        try {
            PackageManager pkmanager = context.getPackageManager();
            JSONObject json = new JSONObject();
            json.put("acctk", mSyncPrefs.getAccessToken());
            json.put("up", "ANDROID");
            json.put("device", mSyncPrefs.getDeviceId());
            // The auth token is the JSON object holding the access token, the fixed platform
            // "ANDROID" and the device id, serialized and then passed through ByteUtil.encode as
            // bytes.
            String token = ByteUtil.encode(json.toString().getBytes());
            // devid is the MD5 of the IMEI, MAC address and IMSI joined with no separator, so a
            // change in any one of them gives a different id.
            String mDeviceId = ViewUtils.md5((mAppSettings.getImei() + mAppSettings.getMacAddress() + mAppSettings.getImsi()).getBytes());
            // The installed versionCode is read from the package manager and sent as a string; a
            // lookup failure throws and is handled by the catch below.
            String local_svc_version = pkmanager.getPackageInfo(context.getPackageName(), 0).versionCode + "";
            // Hashtable rejects null keys and values, so a null argument or a null stored value
            // throws NullPointerException on put, and the catch then makes the method return "".
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", System.currentTimeMillis() + "");
            params.put("devid", mDeviceId);
            params.put("local_svc_version", local_svc_version);
            params.put("auth_token", token);
            params.put("uid", mSyncPrefs.getUserId());
            params.put("comments_id", aid);
            params.put("locale", "zh_CN");
            HttpManager.addCommonParams(ApplicationManager.appContext, params);
            // Both branches send the same fields; only the target URL differs.
            if (isHotComment) {
                result = HttpManager.getInstance().post(ApiConfig.Urls.hotCommentsUrl, params);
            } else {
                result = HttpManager.getInstance().post(ApiConfig.Urls.commentsUrl, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param postId                 post_id
     * @param replyToCommentId       comment_id
     * @param replyToCommentReplyTid base_comment_id
     */
    public String publishComment(Context context, String content, String postId, String replyToCommentId, String replyToCommentReplyTid) {
        // Fills every location, image and share field with a default and delegates; in the default
        // values lat is a single space while the others are empty.
        String pics = "";
        String lat = " ";
        String lon = "";
        String address = "";
        String display_address = "";
        String cityKey = "";
        int is_share_fishpond = -1;
        return publishComment(context, content, postId, replyToCommentId, pics, lat, lon, address, display_address, cityKey, replyToCommentReplyTid, is_share_fishpond);
    }


    /**
     * Delegates with an empty shareLink, -1 for major_tag_id and an empty userKey, so the share
     * branch below sends is_share_fishpond "0" and no share fields.
     */
    public String publishComment(Context context, String content, String postId, String replyToCommentId, String pics, String lat, String lon, String address, String display_address, String cityKey, String replyToCommentReplyTid, int is_share_fishpond) {
        String shareLink = "";
        return publishCommentWithShare(context, content, postId, replyToCommentId, pics, lat, lon,
                address, display_address, cityKey, replyToCommentReplyTid, is_share_fishpond, shareLink, -1, "");
    }

    /**
     * Sends a new comment or reply: replyToCommentId goes out as comment_id and
     * replyToCommentReplyTid as base_comment_id. The share fields are added only when shareLink is
     * an http or https URL. Returns the raw response, or "" on any exception.
     */
    public String publishCommentWithShare(Context context, String content, String postId, String replyToCommentId,
                                          String pics, String lat, String lon, String address,
                                          String display_address, String cityKey,
                                          String replyToCommentReplyTid, long is_share_fishpond, String shareLink, int major_tag_id, String userKey) {
        String result = "";
        SyncPrefs mSyncPrefs = SyncPrefs.getInstance(context);
        AppSettings mAppSettings = AppSettings.getInstance(context);
        try {
            PackageManager pkmanager = context.getPackageManager();
            JSONObject json = new JSONObject();
            json.put("acctk", mSyncPrefs.getAccessToken());
            json.put("up", "ANDROID");
            json.put("device", mSyncPrefs.getDeviceId());
            // The token and devid are built the same way as in fetchComments, so a server check on
            // one request applies to all of them.
            String token = ByteUtil.encode(json.toString().getBytes());
            String mDeviceId = ViewUtils.md5((mAppSettings.getImei() + mAppSettings.getMacAddress() + mAppSettings.getImsi()).getBytes());
            String local_svc_version = pkmanager.getPackageInfo(context.getPackageName(), 0).versionCode + "";
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", System.currentTimeMillis() + "");
            params.put("devid", mDeviceId);
            params.put("local_svc_version", local_svc_version);
            params.put("auth_token", token);
            params.put("uid", mSyncPrefs.getUserId());


            params.put("post_id", postId);
            params.put("comment_id", replyToCommentId);
            params.put("content", content);
            params.put("base_comment_id", replyToCommentReplyTid);
            params.put("imgs", pics);
            params.put("lat", lat);
            params.put("lon", lon);
            params.put("cityKey", cityKey);
            params.put("address", address);
            params.put("display_address", display_address);
            // Every comment goes out with is_anonymous fixed at "0" and the locale fixed at zh_CN.
            params.put("is_anonymous", "0");
            params.put("locale", "zh_CN");
            // Three cases: an empty link sends is_share_fishpond "0"; a link without an http or
            // https prefix is logged and also sends "0"; a valid link sends "1" plus post_url,
            // major_tag_id, item_id and userKey.
            if (!TextUtils.isEmpty(shareLink)) {
                if (!shareLink.toLowerCase().startsWith("http://")
                        && !shareLink.toLowerCase().startsWith("https://")) {
                    MLog.e("链接不正常：" + shareLink);
                    params.put("is_share_fishpond", String.valueOf(0));
                } else {
                    params.put("is_share_fishpond", String.valueOf(1));
                    params.put("post_url", shareLink);
                    params.put("major_tag_id", String.valueOf(major_tag_id));
                    // The long parameter is_share_fishpond is sent as item_id, not as the
                    // is_share_fishpond field.
                    params.put("item_id", String.valueOf(is_share_fishpond));
                    // userKey becomes "" when it is null or empty, so the Hashtable never receives
                    // a null here.
                    params.put("userKey", TextUtils.isEmpty(userKey) ? "" : userKey);
                }
            } else {
                params.put("is_share_fishpond", String.valueOf(0));
            }

            // Common parameters are added only after all method-specific fields are in the table,
            // just before the post.
            HttpManager.addCommonParams(ApplicationManager.appContext, params);
            result = HttpManager.getInstance().post(ApiConfig.Urls.publishCommentUrl, params);
            ViewUtils.log("dev--->result:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reports a comment: the numeric type is sent as the decimal string report_reason. Unlike the
     * fetch and publish calls, this request carries no local_svc_version. Returns "" on any
     * failure.
     */
    public String reportComment(Context context, String commentId, int type) {
        String result = "";
        SyncPrefs mSyncPrefs = SyncPrefs.getInstance(context);
        AppSettings mAppSettings = AppSettings.getInstance(context);
        try {
            JSONObject json = new JSONObject();
            json.put("acctk", mSyncPrefs.getAccessToken());
            json.put("up", "ANDROID");
            json.put("device", mSyncPrefs.getDeviceId());
            String token = ByteUtil.encode(json.toString().getBytes());
            String mDeviceId = ViewUtils.md5((mAppSettings.getImei() + mAppSettings.getMacAddress() + mAppSettings.getImsi()).getBytes());
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", System.currentTimeMillis() + "");
            params.put("devid", mDeviceId);
            params.put("uid", mSyncPrefs.getUserId());
            params.put("auth_token", token);
            params.put("comments_id", commentId);
            params.put("report_reason", type + "");
            params.put("locale", "zh_CN");

            HttpManager.addCommonParams(ApplicationManager.appContext, params);
            result = HttpManager.getInstance().post(ApiConfig.Urls.reportCommentUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Shortcut that sends no reprint user key and posts no PostLikeEvent.
     */
    public String setPostLike(Context context, String postId, boolean isLiked, long csj) {

        return setPostLike(context, postId, isLiked, csj, false);
    }

    /**
     * Same as the five-argument form, but lets the caller ask for a PostLikeEvent on success;
     * reprint_user_key is "".
     */
    public String setPostLike(Context context, String postId, boolean isLiked, long csj, boolean postLikeEvent) {

        return setPostLike(context, postId, "", isLiked, csj, postLikeEvent);
    }

    /**
     * Likes the post when isLiked is true and unlikes it otherwise, posting to separate URLs with
     * the same fields. When postLikeEvent is set and the response has status 1000, it broadcasts
     * the change on the default EventBus.
     */
    public String setPostLike(Context context, String postId, String reprint_user_key, boolean isLiked, long csj,
                              boolean postLikeEvent) {
        String result = "";
        SyncPrefs mSyncPrefs = SyncPrefs.getInstance(context);
        AppSettings mAppSettings = AppSettings.getInstance(context);
        try {
            PackageManager pkmanager = context.getPackageManager();
            JSONObject json = new JSONObject();
            json.put("acctk", mSyncPrefs.getAccessToken());
            json.put("up", "ANDROID");
            json.put("device", mSyncPrefs.getDeviceId());
            String token = ByteUtil.encode(json.toString().getBytes());
            String mDeviceId = ViewUtils.md5((mAppSettings.getImei() + mAppSettings.getMacAddress() + mAppSettings.getImsi()).getBytes());
            String local_svc_version = pkmanager.getPackageInfo(context.getPackageName(), 0).versionCode + "";
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", System.currentTimeMillis() + "");
            params.put("devid", mDeviceId);
            params.put("local_svc_version", local_svc_version);
            params.put("auth_token", token);
            params.put("uid", mSyncPrefs.getUserId());
            params.put("post_id", postId);
            // reprint_user_key is sent only when it is non-empty; otherwise the field is left out
            // of the request.
            if (!TextUtils.isEmpty(reprint_user_key)) {
                params.put("reprint_user_key", reprint_user_key);
            }
            params.put("locale", "zh_CN");
            // A csj of 0 is sent as an empty item_id rather than "0"; for example, csj 42 gives
            // item_id "42".
            if (csj != 0) {
                params.put("item_id", csj + "");
            } else {
                params.put("item_id", "");
            }
            HttpManager.addCommonParams(ApplicationManager.appContext, params);
            if (isLiked) {
                result = HttpManager.getInstance().post(ApiConfig.Urls.postLikeUrl, params);
            } else {
                result = HttpManager.getInstance().post(ApiConfig.Urls.postUnlikeUrl, params);
            }
            // result is assigned before it is parsed, so a response that is not valid JSON is
            // still returned; only the event is skipped.
            if (postLikeEvent && !TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing status field counts as 0, so only an explicit status of 1000 fires the
                // event.
                int status = jsonObject.optInt("status", 0);
                if (status == 1000) {
                    PostLikeEvent event = new PostLikeEvent();
                    // Type -1 is the like event that the lists read, with isLike.
                    event.type = -1;
                    event.postId = postId;
                    event.isLike = isLiked;
                    EventBus.getDefault().post(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reports a post by pid with reason as the decimal string report_reason; like reportComment it
     * sends no local_svc_version, and it returns "" on failure.
     */
    public String reportPost(Context context, String pid, int reason) {

        String result = "";
        SyncPrefs mSyncPrefs = SyncPrefs.getInstance(context);
        AppSettings mAppSettings = AppSettings.getInstance(context);
        try {
            JSONObject json = new JSONObject();
            json.put("acctk", mSyncPrefs.getAccessToken());
            json.put("up", "ANDROID");
            json.put("device", mSyncPrefs.getDeviceId());
            String token = ByteUtil.encode(json.toString().getBytes());
            String mDeviceId = ViewUtils.md5((mAppSettings.getImei() + mAppSettings.getMacAddress() + mAppSettings.getImsi()).getBytes());
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", System.currentTimeMillis() + "");
            params.put("devid", mDeviceId);
            params.put("uid", mSyncPrefs.getUserId());
            params.put("auth_token", token);
            params.put("post_id", pid);
            params.put("report_reason", reason + "");
            params.put("locale", "zh_CN");

            HttpManager.addCommonParams(ApplicationManager.appContext, params);
            result = HttpManager.getInstance().post(ApiConfig.Urls.reportPostUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes a post by post_id, returning the raw response or "" on any exception.
     */
    public String deletePost(Context context, String postId, boolean isMainTid) {
        String result = "";
        SyncPrefs mSyncPrefs = SyncPrefs.getInstance(context);
        AppSettings mAppSettings = AppSettings.getInstance(context);
        try {
            PackageManager pkmanager = context.getPackageManager();
            JSONObject json = new JSONObject();
            json.put("acctk", mSyncPrefs.getAccessToken());
            json.put("up", "ANDROID");
            json.put("device", mSyncPrefs.getDeviceId());
            String token = ByteUtil.encode(json.toString().getBytes());
            String mDeviceId = ViewUtils.md5((mAppSettings.getImei() + mAppSettings.getMacAddress() + mAppSettings.getImsi()).getBytes());
            String local_svc_version = pkmanager.getPackageInfo(context.getPackageName(), 0).versionCode + "";
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", System.currentTimeMillis() + "");
            params.put("devid", mDeviceId);
            params.put("auth_token", token);
            params.put("uid", mSyncPrefs.getUserId());
            params.put("post_id", postId);
            params.put("locale", "zh_CN");
            params.put("local_svc_version", local_svc_version);
            HttpManager.addCommonParams(ApplicationManager.appContext, params);
            result = HttpManager.getInstance().post(ApiConfig.Urls.postDeleteUrl, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Deletes a comment by sending replyid as comments_id. Only the package lookup sits inside a
     * try block, so errors while building or posting the request reach the caller instead of
     * becoming "". No auth_token is built for this request.
     */
    public String deleteComment(Context context, String replyid) {

        // The application context is used to look up both preference singletons here, while the
        // other methods pass the given context directly.
        SyncPrefs mSyncPrefs = SyncPrefs.getInstance(context.getApplicationContext());
        AppSettings mAppSettings = AppSettings.getInstance(context.getApplicationContext());
        String mDeviceId = ViewUtils.md5((mAppSettings.getImei() + mAppSettings.getMacAddress() + mAppSettings.getImsi()).getBytes());
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // NameNotFoundException is only printed, and execution continues to build the request.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("app_ts", System.currentTimeMillis() + "");
        params.put("devid", mDeviceId);
        params.put("uid", mSyncPrefs.getUserId());
        params.put("locale", "zh_CN");
		params.put("local_svc_version", info.versionCode + "");
        params.put("comments_id", replyid);
        HttpManager.addCommonParams(ApplicationManager.appContext, params);
        return HttpManager.getInstance().post(ApiConfig.Urls.commentDeleteUrl, params);
    }


    /**
     * 通过regex匹配Url
     */
    public ArrayList<CharSequence> linkifyUrls(Context context, String strContent,
                                               String content_url, String content_tp, String content_text,
                                               int textnormalcolor, int textpressedcolor) {
        Pattern pattern = Pattern.compile("(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?"); //创建Pattern
        Matcher matcher = pattern.matcher(strContent); //创建Matcher
        int start = 0;
        ArrayList<CharSequence> arraylist = new ArrayList<CharSequence>();
        while (matcher.find()) { //执行Pattern搜索,find()方法可以反复调用
            String str = matcher.group();
            // The matched URL text itself is not shown; each match is replaced by content_text
            // followed by a fixed trailing character, and the span covers that whole label.
            SpannableString sp = new SpannableString(content_text + "\ue9cb");
            // URLs found in the text carry "0" as the span's second argument, while the trailing
            // link below carries content_tp.
            sp.setSpan(new UrlClickableSpan(context, str, "0", textnormalcolor, textpressedcolor), 0, sp.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            arraylist.add(strContent.substring(start, matcher.start()));
            arraylist.add(" ");
            arraylist.add(sp);
            // The next plain segment starts right after this match, so text between matches is
            // kept in its original order.
            start = matcher.end(); //获得索引值
        }
        int strlength = strContent.length();
        // Text after the last match, or the whole string when nothing matched, is added as a final
        // plain piece; an empty strContent adds nothing.
        if (start < strlength) {
            arraylist.add(strContent.substring(start, strlength));
        }
        // An extra link is appended when either content_url or content_tp is non-empty, always
        // preceded by a space piece.
        if (!TextUtils.isEmpty(content_url) || !TextUtils.isEmpty(content_tp)) {
            SpannableString sp = new SpannableString(content_text + "\ue9cb");
            sp.setSpan(new UrlClickableSpan(context, content_url, content_tp, textnormalcolor, textpressedcolor), 0, sp.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            arraylist.add(" ");
            arraylist.add(sp);
        }
        return arraylist;
    }


    /**
     * Same splitting as the longer overload, but each link label is a fixed Chinese text plus the
     * trailing character, and the extra link is added only for a non-empty content_url.
     */
    public ArrayList<CharSequence> linkifyUrls(Context context, String strContent, String content_url, int textnormalcolor, int textpressedcolor) {
        Pattern pattern = Pattern.compile("(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?"); //创建Pattern
        Matcher matcher = pattern.matcher(strContent); //创建Matcher
        int start = 0;
        ArrayList<CharSequence> arraylist = new ArrayList<CharSequence>();
        while (matcher.find()) { //执行Pattern搜索,find()方法可以反复调用
            String str = matcher.group();
            SpannableString sp = new SpannableString("网页链接\ue9cb");
            sp.setSpan(new UrlClickableSpan(context, str, "0", textnormalcolor, textpressedcolor), 0, sp.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            arraylist.add(strContent.substring(start, matcher.start()));
            arraylist.add(" ");
            arraylist.add(sp);
            start = matcher.end(); //获得索引值
        }
        int strlength = strContent.length();
        if (start < strlength) {
            arraylist.add(strContent.substring(start, strlength));
        }
        if (!TextUtils.isEmpty(content_url)) {
            SpannableString sp = new SpannableString("网页链接\ue9cb");
            sp.setSpan(new UrlClickableSpan(context, content_url, "0", textnormalcolor, textpressedcolor), 0, sp.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The leading space is skipped when nothing came before, so an empty strContent with a
            // content_url returns only the link span.
            if (!arraylist.isEmpty()) arraylist.add(" ");
            arraylist.add(sp);
        }
        return arraylist;
    }

    /**
     * Uses a light blue, rgb(92, 184, 230), as the normal link colour and white as the pressed
     * colour.
     */
    public ArrayList<CharSequence> linkifyUrls(Context context, String strContent, String content_url) {

        return linkifyUrls(context, strContent, content_url, Color.rgb(92, 184, 230), Color.rgb(255, 255, 255));
    }


    // Highlights #topic# segments; if none are present, the major tag names are prepended as topics.
    public static ArrayList<CharSequence> linkifyTopics(final Context context, final String strContent, final Map<String, String> emojis, final String major_tag_name, final String major_tag_id, boolean isNeedSpan) {
        // The reluctant "#.*?#" pairs each # with the next one, so "#a# x #b#" gives two topics,
        // while a lone "#" never matches.
        Pattern pattern = Pattern.compile("#.*?#"); //创建Pattern
        Matcher matcher = pattern.matcher(strContent); //创建Matcher
        ArrayList<CharSequence> arraylist = new ArrayList<>();
        int start = 0;
        boolean isAddHead = false;
        while (matcher.find()) { //执行Pattern搜索,find()方法可以反复调用
            String topic = matcher.group();
            if (!TextUtils.isEmpty(topic)) {
                SpannableString sp = null;
                try {
                    sp = new SpannableString(topic);
                    // With isNeedSpan, each topic gets a CommentLinkSpan carrying the emoji map
                    // and major_tag_id; otherwise it is only tinted with AppConfig.highlightColor.
                    if (isNeedSpan) {
                        sp.setSpan(new CommentLinkSpan(context, topic, emojis, major_tag_id),
                                0, sp.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        sp.setSpan(new ForegroundColorSpan(AppConfig.highlightColor), 0, sp.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    arraylist.add(strContent.substring(start, matcher.start()));
                    arraylist.add(sp);
                    start = matcher.end(); //获得索引值
                    // When a topic ends the text, a trailing " " piece is added, so the last piece
                    // of the list is never the topic span.
                    if (start == strContent.length()) {
                        arraylist.add(" ");
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any non-empty match sets this flag, even if building its span threw, and then
                // the tag-name prefix below is skipped.
                isAddHead = true;
            }
        }
        int strlength = strContent.length();
        if (start < strlength) {
            arraylist.add(strContent.substring(start, strlength));
        }
        // Runs only when the text had no topic. major_tag_name is split on commas, and each name
        // is wrapped as #name# and styled like a found topic.
        if (!isAddHead && !TextUtils.isEmpty(major_tag_name)) {
            String[] nameArrays = major_tag_name.split(",");
            for (int i = 0; i < nameArrays.length; i++) {
                SpannableString name = new SpannableString("#" + nameArrays[i] + "#");
                if (isNeedSpan) {
                    name.setSpan(new CommentLinkSpan(context, "#" + nameArrays[i] + "#", emojis,
                                    major_tag_id), 0, name.toString().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    name.setSpan(new ForegroundColorSpan(AppConfig.highlightColor), 0, name.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Each name is inserted at index 0, so the order is reversed: "A,B" gives "#B#",
                // "#A#", then the text pieces.
                arraylist.add(0, name);
            }
        }
        return arraylist;

    }


    /**
     * Splits content into display pieces: topics first, then URLs inside the plain text between
     * them. Returns an empty list only if both passes produce nothing.
     */
    public static ArrayList<CharSequence> linkifyAll(final String content, String shareLink, boolean isNeedSpan) {
        ArrayList<CharSequence> arrayList = new ArrayList<CharSequence>();
        // A null emoji map and an empty tag name and id are passed, so no tag names are prepended
        // and only #topic# segments in the content become spans.
        ArrayList<CharSequence> arrayListTopics = LifeCommentApi.linkifyTopics(ApplicationManager.appContext, content, null, "", "", isNeedSpan);
        if (arrayListTopics != null && arrayListTopics.size() > 0) {
            for (CharSequence topic : arrayListTopics) {
                // Topic spans are kept as they are; plain String pieces, including the " " added
                // after a trailing topic, go on to URL matching.
                if (topic instanceof SpannableString) {
                    arrayList.add(topic);
                } else {
                    // The three-argument linkifyUrls applies the default link colours and appends
                    // a link for a non-empty shareLink.
                    ArrayList<CharSequence> arrayListLinks = getInstance().linkifyUrls(ApplicationManager.appContext, topic.toString(), shareLink);
                    arrayList.addAll(arrayListLinks);
                }
            }
        } else {
            // An empty topic list only happens when content is empty, and then URL linking runs on
            // the whole content.
            ArrayList<CharSequence> arrayListLinks = getInstance().linkifyUrls(ApplicationManager.appContext, content, shareLink);
            arrayList.addAll(arrayListLinks);
        }
        return arrayList;

    }


}
