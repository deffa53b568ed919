/*
 * Parses a raw comment-list response by hand and reports the result to a DataCallback. A status of
 * 1000 means success: each element of data becomes a CommentBean, and the list and total are sent
 * together in one VideoCommentListBean. Any other status sends the server's desc to onFail, and a
 * network error passes its VolleyError to onFail unchanged.
 */
package cn.ralvitor.ecalendar.pad.video.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoCommentListBean;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoCommentListCallback extends ApiClient.StringCallback {
    final VideoModel model;
    final DataCallbacks.DataCallback callback;

    VideoCommentListCallback(VideoModel model, DataCallbacks.DataCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onStart(String s) {

    }

    @Override
    public void onSuccess(String result) {
        // A null result makes no call at all, neither onSuccess nor onFail.
        if (callback != null && result != null) {
            try {
                JSONObject json = new JSONObject(result);
                // optInt returns 0 when status is missing, so such a response is treated as a
                // failure and goes to the desc branch.
                if (json.optInt("status") == 1000) {
                    VideoCommentListBean listBean = new VideoCommentListBean();
                    try {
                        List<CommentBean> list_item = new ArrayList<CommentBean>();
                        JSONArray array = json.optJSONArray("data");
                        CommentBean item;
                        JSONObject itemJson;
                        // If data is missing, array is null and the exception lands in the catch
                        // below. The callback then gets onFail.
                        int nCount = array.length();
                        for (int i = 0; i < nCount; i++) {
                            itemJson = array.getJSONObject(i);
                            item = new CommentBean();
                            item.jsonToBean(itemJson);
                            list_item.add(item);
                        }
                        // A missing total is read as 0.
                        listBean.setTotal(json.optInt("total"));
                        listBean.setData(list_item);
                        // onSuccess runs inside the try, so an exception thrown by the callback
                        // itself is caught here and also reported as onFail.
                        callback.onSuccess(listBean);
                    } catch (Exception e) {
                        // Any parse failure, even one bad item, drops the whole page and
                        // reports onFail.
                        e.printStackTrace();
                        callback.onFail(e);
                    }
                } else {
                    callback.onFail(json.optString("desc"));
                }
            } catch (Exception e) {
                // Unparseable JSON also ends in onFail.
                e.printStackTrace();
                callback.onFail(e);
            }
        }
    }

    @Override
    public void onFail(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
