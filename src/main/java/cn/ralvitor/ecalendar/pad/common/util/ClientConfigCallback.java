/*
 * Network callback that hands the data part of a successfully parsed client config response to
 * ClientConfigManager.saveConfigIfChanged. Start and error events are ignored, and a null response
 * or null data is dropped.
 */
package cn.ralvitor.ecalendar.pad.common.util;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.ClientConfigBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class ClientConfigCallback extends NetRequest.JsonCallback<ClientConfigBean> {
    final ClientConfigManager manager;

    ClientConfigCallback(ClientConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ClientConfigBean clientConfigBean) {
        if (null != clientConfigBean && null != clientConfigBean.data) {
            manager.saveConfigIfChanged(clientConfigBean.data);
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
