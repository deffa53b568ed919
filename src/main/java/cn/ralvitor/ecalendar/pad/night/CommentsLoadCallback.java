/*
 * Handles the response for one page of discussion comments. Status 1000 hides and detaches the
 * loading header, marks the activity loaded, and passes the JSON to parseComments with the
 * requested page. Any other status or unparseable JSON goes through onError, like a network
 * failure.
 */
package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

class CommentsLoadCallback extends NetRequest.StringCallback {
    final NightDiscussActivity activity;
    final int pageIndex;

    CommentsLoadCallback(NightDiscussActivity activity, int pageIndex) {
        super();
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    /**
     * Results arrive through onPostSuccess; this hook does nothing.
     */
    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // Only a failed first page appends an empty batch (null, 0); a failed later page leaves
        // the list as it is.
        if (pageIndex == 1)
            activity.appendComments(null, 0);
        if (activity.currentPage == 1 && activity.adapter.getCount() == 0)
            if (activity.loadingView != null) {
                activity.discussList.removeHeaderView(activity.emptyView);
                // The loading header is re-added only after a success in onPostSuccess has
                // detached it.
                if (activity.loaded)
                    activity.discussList.addHeaderView(activity.loadingView);
                activity.loadingView.showError();
            }
    }

    @Override
    public void onPostSuccess(String result) {
        // A response that arrives after the activity has started finishing is dropped.
        if (activity.isFinishing())
            return;
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.optInt("status") == 1000) {
                if (activity.loadingView != null) {
                    activity.loadingView.hideLoading();
                    activity.discussList.removeHeaderView(activity.loadingView);
                    activity.loaded = true;
                }
                activity.parseComments(obj, pageIndex);
            } else {
                onError(null);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            onError(null);
        }
    }
}
