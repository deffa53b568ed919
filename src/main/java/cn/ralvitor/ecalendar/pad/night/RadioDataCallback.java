/*
 * Handles the reply for the night radio schedule. An error or a status other than 1000 reports
 * onFail. A 1000 reply rebuilds NightTalkManager's herald and past program lists, sets the current
 * program and default title, and updates the stored timestamp before calling onSuccess.
 */
package cn.ralvitor.ecalendar.pad.night;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.net.ApiClient.StringCallback;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks.DataCallback;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the night radio response into NightTalkManager's static fields. The callback always gets
 * null, and listeners read the results from those fields.
 */
class RadioDataCallback extends StringCallback {

    final DataCallback callback;

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onError(VolleyError aError) {
        // The error object is not forwarded; onFail receives null.
        if (callback != null) {
            callback.onFail(null);
        }
    }

    /**
     * The argument is the response body, parsed here as a JSON object.
     */
    @Override
    public void onResponse(String url) {
        try {
            JSONObject obj = new JSONObject(url);
            if (obj.optInt("status") == 1000) {
                // When "data" is absent this is null, the next call throws, and the catch turns
                // that into onFail.
                JSONObject jsonObject = obj.optJSONObject("data");
                NightTalkManager.defaultTitle = jsonObject.optString("default_title", "");
                int i;
                // Each accepted reply empties the herald list before refilling it, so programs do
                // not pile up across calls; a reply without the key just empties an existing list.
                if (jsonObject.has("herald_program")) {
                    if (NightTalkManager.heraldPrograms == null) {
                        NightTalkManager.heraldPrograms = new ArrayList();
                    }
                    NightTalkManager.heraldPrograms.clear();
                    JSONArray array = jsonObject.optJSONArray("herald_program");
                    for (i = 0; i < array.length(); i++) {
                        RadioItemBean itemBean = RadioItemBean.fromJson(array.optJSONObject(i));
                        NightTalkManager.heraldPrograms.add(itemBean);
                    }
                    if (NightTalkManager.heraldPrograms.size() > 0) {
                        // The first herald's start time is stored here, but a current program
                        // below overwrites it, because setTimestamp runs again later with that
                        // program's start time.
                        NightTalkManager.setTimestamp(NightTalkManager.heraldPrograms.get(0).startTime);
                    }
                } else if (NightTalkManager.heraldPrograms != null) {
                    NightTalkManager.heraldPrograms.clear();
                }
                if (jsonObject.has("past_period_program")) {
                    if (NightTalkManager.pastPrograms == null) {
                        NightTalkManager.pastPrograms = new ArrayList();
                    }
                    NightTalkManager.pastPrograms.clear();
                    JSONArray array = jsonObject.optJSONArray("past_period_program");
                    for (i = 0; i < array.length(); i++) {
                        RadioItemBean itemBean = RadioItemBean.fromJson(array.optJSONObject(i));
                        NightTalkManager.pastPrograms.add(itemBean);
                    }
                } else if (NightTalkManager.pastPrograms != null) {
                    NightTalkManager.pastPrograms.clear();
                }
                // The current program is also put at index 0 of the past list. After this block
                // the order is current, then the past programs in reply order, then extraProgram
                // if set.
                if (jsonObject.has("current_program")) {
                    NightTalkManager.currentProgram = RadioItemBean.fromJson(jsonObject.optJSONObject("current_program"));
                    if (NightTalkManager.currentProgram != null) {
                        if (NightTalkManager.pastPrograms == null) {
                            NightTalkManager.pastPrograms = new ArrayList();
                        }
                        NightTalkManager.pastPrograms.add(0, NightTalkManager.currentProgram);
                        NightTalkManager.setTimestamp(NightTalkManager.currentProgram.startTime);
                    }
                } else {
                    // A reply without current_program clears any earlier one.
                    NightTalkManager.currentProgram = null;
                }
                if (NightTalkManager.extraProgram != null) {
                    if (NightTalkManager.pastPrograms == null) {
                        NightTalkManager.pastPrograms = new ArrayList();
                    }
                    NightTalkManager.pastPrograms.add(NightTalkManager.extraProgram);
                }
                NightTalkManager.defaultTitle = jsonObject.optString("default_title", "");
                if (callback != null) {
                    callback.onSuccess(null);
                    return;
                }
                return;
            }
            if (callback != null) {
                callback.onFail(null);
            }
        } catch (Exception e) {
            // A parse failure is reported the same way as a network error.
            onError(null);
        }
    }

    RadioDataCallback(DataCallback callback) {

        this.callback = callback;
    }
}
