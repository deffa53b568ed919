/*
 * Sends the two private-message shield requests: a paged list fetch and a status toggle for one
 * uuid. Each request builds a parameter map from the stored user id, adds the common parameters
 * through HttpManager, and hands the map to NetRequest. A callback object that keeps a reference
 * back to this manager receives the response. The inherited message field is passed as the first
 * argument of every request.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageShieldBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.HashMap;

public class MessageShieldManager extends CallbackHolder {
    /**
     * Must be set through setShieldBean before loadPage does anything.
     */
    PrivateMessageShieldBean shieldBean;
    private Context context;
    /**
     * The list callback. loadPage silently does nothing while it or shieldBean is null, so both
     * setters must be called first.
     */
    CallbackHolder.FullCallback callback;

    public MessageShieldManager(Context context) {
        this.context = context;
    }

    public void setCallback(CallbackHolder.FullCallback callback) {
        this.callback = callback;
    }

    public void setShieldBean(PrivateMessageShieldBean shieldBean) {
        this.shieldBean = shieldBean;
    }


    public void loadPage(int loadPage, boolean isLoadMore) {
        if (callback == null || shieldBean == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        SyncPrefs syncPrefs = SyncPrefs.getInstance(context);
        param.put("uid", syncPrefs.getUserId());
        // The page number travels as a decimal string. loadPage and isLoadMore are also handed to
        // ShieldListCallback, which receives the response.
        param.put("page", loadPage + "");
        HttpManager.addCommonParams(context, param);

        NetRequest.getJson(message, context, ApiConfig.Urls.PRIVATE_MESSAGE_SHIELD_LIST,
                param, PrivateMessageShieldBean.class, new ShieldListCallback(this, loadPage, isLoadMore));
    }

    public void updateStatus(final String uuid, final boolean isShield, final CallbackHolder.BaseCallback callback) {
        // The callback checked here is the parameter, which shadows the field of the same name.
        // That parameter, not the stored field, goes to ShieldStatusCallback.
        if (callback == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        SyncPrefs syncPrefs = SyncPrefs.getInstance(context);
        param.put("uid", syncPrefs.getUserId());
        param.put("uuid", uuid);
        // The pair encodes a transition between status values. Shielding sends status 1 with
        // toStatus 2, and unshielding sends the reverse pair.
        if (isShield) {
            param.put("status", "1");
            param.put("toStatus", "2");
        } else {
            param.put("status", "2");
            param.put("toStatus", "1");
        }
        HttpManager.addCommonParams(context, param);

        NetRequest.postJson(message, context, ApiConfig.Urls.PRIVATE_MESSAGE_SHIELD_STATUS,
                param, false, BaseResponse.class, new ShieldStatusCallback(this, callback));
    }
}
