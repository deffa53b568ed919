/*
 * Handles the membership-center response. On status 1000 it may strip one privilege, passes the
 * data to onSuccess, then caches two card texts in CalendarPreferences; other statuses go to
 * onStep with desc and code. Start gives onProgress(null) and a VolleyError gives onFail. Both
 * outcome paths end with onFinish, except when the callback or body is null.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.mine.VipInfoResultBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class VipInfoCallback extends NetRequest.JsonCallback<VipInfoResultBean> {

    final VipModel model;
    final CallbackHolder.EmptyCallback callback;

    VipInfoCallback(VipModel model, CallbackHolder.EmptyCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onProgress(null);
        }
    }

    @Override
    public void onSuccess(VipInfoResultBean data) {
        if (callback != null && data != null) {
            if (data.status == 1000) {
                // The strip runs only when the preference switch is off and the privilege list is
                // non-null and non-empty; it edits the received list in place before the listener
                // sees it.
                if (!CalendarPreferences.getInstance(ApplicationManager.context).isYunShiEnable() && data.data != null && data.data.privilege != null && !data.data.privilege.isEmpty()) {
                    VipPrivilegeBean findPriv = null;
                    for (VipPrivilegeBean vipPrivilegeBean : data.data.privilege) {
                        // 开关关闭时移除类型为 3 的权益
                        if (vipPrivilegeBean.priv_type == 3) {
                            findPriv = vipPrivilegeBean;
                            // The loop stops at the first type-3 entry, so if two such entries
                            // arrive only the first is removed.
                            break;
                        }
                    }
                    if (findPriv != null) {
                        data.data.privilege.remove(findPriv);
                    }
                }
                callback.onSuccess(data.data);
                // The texts are cached after onSuccess returns, so a listener that reads these
                // preferences inside onSuccess still sees the previous values.
                if (data.data != null && data.data.card_info != null) {
                    CalendarPreferences.getInstance(ApplicationManager.context).setVipGuideStr(data.data.card_info.common_content);
                    CalendarPreferences.getInstance(ApplicationManager.context).setVipShowStr(data.data.card_info.vip_content);
                }
            } else {
                callback.onStep(data.desc, data.status);
            }
            callback.onFinish();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
            callback.onFinish();
        }
    }
}
