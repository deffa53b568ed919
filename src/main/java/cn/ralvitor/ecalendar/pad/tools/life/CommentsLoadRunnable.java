/*
 * Loads one page of replies for a comment, stores it on LifeCommentDetailsActivity, and tells the
 * activity's handler how it went. The request uses the activity's commentId and pageState. A
 * status-1000 response updates pageSize and pageState and yields the first element of "data" as a
 * CommentBean. A first page replaces the activity's comment and a later page appends its replies,
 * followed by message 102; an empty, failed or unparsed response sends 103.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentsLoadRunnable implements Runnable {
    final LifeCommentDetailsActivity activity;

    CommentsLoadRunnable(LifeCommentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean loaded = false;
        // isLoadingDone stays true for the whole request and is reset as the last step.
        this.activity.isLoadingDone = true;
        Hashtable params = new Hashtable<>();
        params.put("base_comment_id", "" + this.activity.commentId);
        params.put("page", "" + this.activity.pageState);
        HttpManager.addCommonParams((Context) this.activity.context, (Map) params);
        String result = HttpManager.getInstance().get(ApiConfig.COMMENT_DETAIL_URL, params);
        if (!TextUtils.isEmpty(result)) {
            CommentBean bean = null;
            try {
                JSONObject object = new JSONObject(result);
                if (object.optInt("status") == 1000) {
                    this.activity.pageSize = object.optInt("total");
                    // pageState is overwritten with the page the server reports, so the
                    // replace-or-append choice below follows the response rather than the request.
                    this.activity.pageState = object.optInt("page");
                    JSONArray array = object.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        JSONObject first = array.optJSONObject(0);
                        if (first != null) {
                            bean = new CommentBean();
                            bean.jsonToBean(first);
                        }
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or a bean conversion error is treated the same as no data.
                bean = null;
            }

            if (bean != null) {
                // once parsed, the page counts as loaded even if merging it fails
                loaded = true;
                try {
                    // For example, page 2 appends bean.subList to the replies already held, while
                    // page 1 or 0 swaps in the whole bean.
                    if (this.activity.pageState != 1 && this.activity.pageState != 0) {
                        this.activity.comment.subList.addAll(bean.subList);
                    } else {
                        this.activity.comment = bean;
                    }

                    this.activity.handler.sendEmptyMessage(102);
                } catch (Exception e) {
                }
            }
        }

        if (!loaded) {
            this.activity.handler.sendEmptyMessage(103);
        }

        this.activity.isLoadingDone = false;
    }
}
