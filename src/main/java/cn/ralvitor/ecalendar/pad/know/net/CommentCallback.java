/*
 * Dispatches a page of comments to the FullCallback handed to loadComments, not to the owning
 * unit's listener field. The unit can therefore keep an ExtendedCallback for submitting while
 * comment pages go elsewhere. There is no load-more flag, so only the status, the content size and
 * the page number decide the call.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class CommentCallback extends NetRequest.JsonCallback<KnowCommentResultBean> {
    final CommentNetUnit owner;
    final int page;
    /**
     * This is the caller-supplied listener; it can differ from owner.listener.
     */
    final CallbackHolder.FullCallback listener;

    CommentCallback(CommentNetUnit owner, int page, CallbackHolder.FullCallback listener) {
        super();
        this.owner = owner;
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onSuccess(KnowCommentResultBean resp) {
    }

    @Override
    public void onError(VolleyError error) {
        // Page 1 failures go to onRollback and later pages to onRetry; there is no onCache path
        // here.
        if (page == 1)
            listener.onRollback(error);
        else
            listener.onRetry(error);
    }

    @Override
    public void checkSession(KnowCommentResultBean data) {
        super.checkSession(data);
        // data.data.content is read without a null check when the status is 1000.
        if (data.status == 1000) {
            // 数据正常
            if (data.data.content.size() > 0) {
                // Non-empty page 1 goes to onCommit and later non-empty pages to onAbort; empty
                // pages split the same way into onUpdate and onMerge.
                if (page == 1)
                    listener.onCommit(data);
                else
                    listener.onAbort(data);
            } else {
                // 没有数据，根据页数区分
                if (page == 1)
                    listener.onUpdate(data);
                else
                    listener.onMerge(data);
            }
        } else {
            // 数据不正常
            if (page == 1)
                listener.onRollback(data);
            else
                listener.onRetry(data);
        }
    }
}
