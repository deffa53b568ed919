/*
 * Turns the popup reply for AlmanacLoader.requestPopInfo into DataCallback calls. Status 1000
 * passes the data on, and any other status or a network error reports a failure.
 */
package cn.ralvitor.ecalendar.pad.request;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MinePopBean;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class MinePopCallback extends ApiClient.JsonCallback<MinePopBean> {
    final AlmanacLoader owner;
    final DataCallbacks.DataCallback callback;

    MinePopCallback(AlmanacLoader owner, DataCallbacks.DataCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        // The finish notice carries null as its argument.
        if (callback != null) {
            callback.onFinish(null);
        }
    }

    @Override
    public void onSuccess(MinePopBean s) {
        // A null reply ends without calling onSuccess or onFail.
        if (callback == null || s == null) {
            return;
        }

        // status 为 1000 时表示成功
        if (s.status==1000) {
            callback.onSuccess(s.data);
        } else {
            // Non-success replies pass the server's desc text to onFail.
            callback.onFail(s.desc);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            // A network failure reaches onFail as the VolleyError object, not as text.
            callback.onFail(error);
        }
    }
}
