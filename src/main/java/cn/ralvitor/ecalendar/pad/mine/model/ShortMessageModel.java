/*
 * Issues three message requests, send, list and delete, each with the common params added. Each is
 * answered through its own callback class, which forwards to the caller's EmptyCallback. Sending
 * builds a JSON body from six fields, while listing and deleting send only the common params. All
 * three use the same empty request tag.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.net.mine.ShortMessageBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

import org.json.JSONObject;

public class ShortMessageModel {
    public void sendMessage(String cityKey, String cityName, String phone, String relation, String sendTime, String userName, CallbackHolder.EmptyCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // The common params travel in the map, separate from the JSON body built below.
        HttpManager.addCommonParams(ApplicationManager.context, map);
        JSONObject object = new JSONObject();
        try {
            object.put("city_key", cityKey);
            object.put("city_name", cityName);
            object.put("phone", phone);
            object.put("relation", relation);
            object.put("send_time", sendTime);
            object.put("user_name", userName);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        // 1 为 POST 请求方式
        NetRequest.requestWithBody("", ApplicationManager.context, 1, AppConfig.sendShortMessageUrl, map, object.toString(), false, BaseResponse.class, new SendMessageCallback(this, callback));
    }

    public void fetchMessageList(CallbackHolder.EmptyCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, map);
        // The list reply is parsed into ShortMessageBean, and its data field becomes the success
        // payload.
        NetRequest.getJson("", ApplicationManager.context, AppConfig.shortMessageListUrl, map, ShortMessageBean.class, new ShortMessageListCallback(this, callback));
    }

    public void deleteMessage(CallbackHolder.EmptyCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, map);
        NetRequest.postJsonUnsigned("", ApplicationManager.context, AppConfig.deleteShortMessageUrl, map, BaseResponse.class, new DeleteMessageCallback(this, callback));
    }
}
