/*
 * Handles comment traffic for an article: loading pages, submitting a comment, fetching a
 * comment's status, and reporting a comment. Each operation builds a parameter map with the common
 * params and sends it to an ApiConfig URL formatted with an article or comment id. Each one hands
 * the response to its own callback class. Only submitComment uses the listener field; loadComments
 * and the two status calls take their own listeners.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentResultBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowMyBuyRecordBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.HashMap;

/**
 * 知识-评论-网络实体
 */
public class CommentNetUnit extends CallbackHolder {
    /**
     * Read by submitComment and, when the response arrives, by MyBuyRecordCallback.
     */
    public ExtendedCallback listener;

    public CommentNetUnit() {
        message = "KnowCommentUnit";
    }

    public void setListener(ExtendedCallback listener) {
        this.listener = listener;
    }

    /**
     * There is no listener check here; CommentPraiseCallback skips the callback when the listener
     * is null, but the request is still sent.
     */
    public void fetchCommentStatus(Context context, long commentId,
                                 CommentStatusListener listener) {
        HashMap<String, String> map = new HashMap<>();
        HttpManager.addCommonParams(context, map);
        String url = String.format(ApiConfig.commentStatusUrl, commentId);
        NetRequest.getJson(message, context, url, map, BaseResponse.class,
                new CommentPraiseCallback(this, listener));
    }

    public void submitComment(Context context, long artsId,
                              KnowCommentBean comment) {
        // Without a listener nothing happens, not even the user check below.
        if (listener == null)
            return;

        // onProgress fires before the login check, so a user who is not signed in sees onProgress
        // followed by onStart.
        listener.onProgress(null);

        String userId = SyncPrefs.getInstance(context).getUserId();
        if (TextUtils.isEmpty(userId)) {
            // An empty or null user id stops the submit: onStart is called and no request is sent.
            listener.onStart();
            return;
        }
        // Writes the user id into the caller's comment object, so the change is visible to the
        // caller after the call.
        comment.uid = userId;

        HashMap<String, String> map = new HashMap<>();
        map.put("content", comment.content);
        map.put("score", comment.score + "");
        map.put("uid", comment.uid);
        HttpManager.addCommonParams(context, map);
        String url = String.format(ApiConfig.commentsUrl, artsId);
        // The response is parsed as KnowMyBuyRecordBean, and MyBuyRecordCallback turns its status
        // into onSuccess or onFail on this unit's listener.
        NetRequest.request("KnowCommentUnit", context, 1, url, map,
                false, KnowMyBuyRecordBean.class, new MyBuyRecordCallback(this));
    }

    public void loadComments(Context context, int page, long artsId,
                             FullCallback listener) {
        // This checks the parameter, not the field; a null field does not block loading comments.
        if (listener == null)
            return;

        // Progress is shown for page 1 and below only.
        if (page <= 1) {
            listener.onProgress(null);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", page + "");
        HttpManager.addCommonParams(context, map);
        // Uses the same formatted commentsUrl as submitComment, with the page in page_index.
        String url = String.format(ApiConfig.commentsUrl, artsId);
        NetRequest.getJson(message, context, url, map, KnowCommentResultBean.class,
                new CommentCallback(this, page, listener));
    }

    public void reportComment(Context context, long commentId,
                                 CommentStatusListener listener) {
        HashMap<String, String> map = new HashMap<>();
        HttpManager.addCommonParams(context, map);
        String url = String.format(ApiConfig.commentReportUrl, commentId);
        // Works like fetchCommentStatus, but with a different request type code and the report
        // URL; the result comes back through CommentReportCallback.
        NetRequest.request(message, context, 3, url, map,
                false, BaseResponse.class, new CommentReportCallback(this, listener));
    }

    /**
     * Receives the raw response status number, unchanged.
     */
    public interface CommentStatusListener {
        void onStatus(int status);
    }
}
