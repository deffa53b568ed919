/*
 * Maps a page of topic sections onto the owning TopicSectionsNetUnit's FullCallback, using the
 * status, the presence and size of the content, and the page number. There is no load-more flag,
 * so every failure is either onRollback on page 1 or onRetry on later pages.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowTopicSectionsBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class TopicSectionsCallback extends NetRequest.JsonCallback<KnowTopicSectionsBean> {
    final TopicSectionsNetUnit owner;
    final int page;

    TopicSectionsCallback(TopicSectionsNetUnit owner, int page) {
        super();
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onSuccess(KnowTopicSectionsBean resp) {
    }

    @Override
    public void onError(VolleyError error) {
        // Network errors on page 1 go to onRollback and on later pages to onRetry, the same split
        // as bad statuses.
        if (page == 1)
            owner.listener.onRollback(error);
        else
            owner.listener.onRetry(error);
    }

    @Override
    public void checkSession(KnowTopicSectionsBean data) {
        super.checkSession(data);
        // Status 1000 without a data object is handled as a failed page; with one, data.data.content
        // must be non-null. Non-empty pages split into onCommit and onAbort by page.
        if (data.status == 1000 && data.data != null) {
            // 数据正常
            if (data.data.content.size() > 0) {
                // For example, page 1 with sections goes to onCommit, while page 4 with an empty
                // list goes to onMerge.
                if (page == 1)
                    owner.listener.onCommit(data);
                else
                    owner.listener.onAbort(data);
            } else {
                // 没有数据，根据页数区分
                if (page == 1)
                    owner.listener.onUpdate(data);
                else
                    owner.listener.onMerge(data);
            }
        } else {
            // 数据不正常
            if (page == 1)
                owner.listener.onRollback(data);
            else
                owner.listener.onRetry(data);
        }
    }
}
