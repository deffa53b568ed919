/*
 * Handles the recycle-bin page response: on status 1000 it has the owning RecycleBinManager attach
 * parsed calendar beans to each item, then hands the data part, not the whole response, to the
 * optional DataCallback. Other statuses and network errors go to onFail.
 */
package cn.ralvitor.ecalendar.pad.ugc;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.ugc.RecoveryUgcDataBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class RecycleListCallback extends NetRequest.JsonCallback<RecoveryUgcDataBean> {
    final RecycleBinManager owner;
    final DataCallbacks.DataCallback callback;

    RecycleListCallback(RecycleBinManager owner, DataCallbacks.DataCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (this.callback != null)
            this.callback.onStart(null);
    }

    @Override
    public void onSuccess(RecoveryUgcDataBean resp) {
        if (this.callback == null) return;
        if (resp == null) return;
        if (resp.status == 1000) {
            // Attaching runs before onSuccess so the listener already sees each item's
            // EcalendarTableDataBean; items whose content failed to parse have none.
            owner.attachEcalendarData(resp.data);
            this.callback.onSuccess(resp.data);
        } else {
            this.callback.onFail(resp.desc);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (this.callback != null)
            this.callback.onFail(error);
    }
}
