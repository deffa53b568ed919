/*
 * Parses the night-talk radio reply into NightTalkManager's static fields and then tells the
 * wrapped callback whether it worked. All parsing happens in onPostSuccess, onSuccess is empty,
 * and onError reports failure. A status other than 1000 gives onFail without touching any field. A
 * parse exception is routed to onError, and fields already written before it keep their new
 * values.
 */
package cn.ralvitor.ecalendar.pad.night;

import com.android.volley.VolleyError;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 收音机数据回调 - 处理晚谈收音机信息的请求结果
final class NightTalkRadioCallback extends NetRequest.StringCallback {
        final CallbackHolder.BaseCallback callback;

        NightTalkRadioCallback(CallbackHolder.BaseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPostSuccess(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.optInt("status") == 1000) {
                    // If data is absent, dataObj is null and the next line throws, which ends in
                    // onFail.
                    JSONObject dataObj = obj.optJSONObject("data");
                    NightTalkManager.defaultTitle = dataObj.optString("default_title", "");
                    // 预告节目
                    if (dataObj.has("herald_program")) {
                        // The existing list is cleared and refilled rather than replaced, so
                        // anyone holding the reference sees the new contents.
                        if (NightTalkManager.heraldPrograms == null)
                            NightTalkManager.heraldPrograms = new ArrayList<>();
                        NightTalkManager.heraldPrograms.clear();
                        // If herald_program is present but not an array, array is null and the
                        // loop throws, ending in onFail.
                        JSONArray array = dataObj.optJSONArray("herald_program");
                        for (int i = 0; i < array.length(); i++) {
                            // 解析其中的一条数据
                            RadioItemBean bean = RadioItemBean.fromJson(array.optJSONObject(i));
                            NightTalkManager.heraldPrograms.add(bean);
                        }
                        // 设置Tag名称
                        if (NightTalkManager.heraldPrograms.size() > 0) {
                            // The tag comes from the first herald's readyTopic; a current program
                            // parsed below overrides it.
                            NightTalkManager.setTag(NightTalkManager.heraldPrograms.get(0).readyTopic);
                        }
                    } else {
                        if (NightTalkManager.heraldPrograms != null)
                            NightTalkManager.heraldPrograms.clear();
                    }
                    // 过去时间段的节目
                    if (dataObj.has("past_period_program")) {
                        if (NightTalkManager.pastPrograms == null)
                            NightTalkManager.pastPrograms = new ArrayList<>();
                        NightTalkManager.pastPrograms.clear();
                        // An empty array still leaves the list cleared, which the else branch also
                        // does when the key is missing.
                        JSONArray array = dataObj.optJSONArray("past_period_program");
                        for (int i = 0; i < array.length(); i++) {
                            RadioItemBean bean = RadioItemBean.fromJson(array.optJSONObject(i));
                            NightTalkManager.pastPrograms.add(bean);
                        }
                    } else {
                        if (NightTalkManager.pastPrograms != null)
                            NightTalkManager.pastPrograms.clear();
                    }
                    // 当前时间段的节目
                    if (dataObj.has("current_program")) {
                        NightTalkManager.currentProgram = RadioItemBean.fromJson(dataObj.optJSONObject("current_program"));
                        if (NightTalkManager.currentProgram != null) {
                            if (NightTalkManager.pastPrograms == null)
                                NightTalkManager.pastPrograms = new ArrayList<>();
                            // 如果当前节目存在，将其作为第一条添加
                            NightTalkManager.pastPrograms.add(0, NightTalkManager.currentProgram);
                            // 设置Tag名称
                            NightTalkManager.setTag(NightTalkManager.currentProgram.readyTopic);
                        }
                    } else {
                        // Without current_program the previous current program is dropped, but the
                        // tag keeps the value it was last given.
                        NightTalkManager.currentProgram = null;
                    }
                    // 合并额外节目
                    if (NightTalkManager.extraProgram != null) {
                        // extraProgram is appended after the freshly parsed entries on every
                        // successful reply; this class never clears it.
                        if (NightTalkManager.pastPrograms == null)
                            NightTalkManager.pastPrograms = new ArrayList<>();
                        // 添加额外节目
                        NightTalkManager.pastPrograms.add(NightTalkManager.extraProgram);
                    }
                    NightTalkManager.defaultTitle = dataObj.optString("default_title", "");
                    if (callback != null)
                        callback.onSuccess(null);
                } else {
                    if (callback != null)
                        callback.onFail(null);
                }
            } catch (Exception e) {
                // Parse failures are reported the same way as network errors.
                onError(null);
            }
        }

        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onError(VolleyError error) {
            if (callback != null)
                callback.onFail(null);
        }
    }
