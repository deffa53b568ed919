package cn.ralvitor.ecalendar.pad.night;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.net.ApiClient.StringCallback;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks.DataCallback;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the night radio response into NightModeManager's static fields. The callback always gets
 * null, and listeners read the results from those fields.
 */
class RadioDataCallback extends StringCallback {

    final DataCallback callback;

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onError(VolleyError aError) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    /**
     * The parameter holds the response body, not a URL. Any parse or null error below is caught
     * and reported as onFail via onError.
     */
    @Override
    public void onResponse(String url) {
        try {
            JSONObject obj = new JSONObject(url);
            // Only status 1000 updates state. Any other status leaves the previous programs
            // untouched and reports failure.
            if (obj.optInt("status") == 1000) {
                JSONObject jsonObject = obj.optJSONObject("data");
                NightModeManager.defaultTitle = jsonObject.optString("default_title", "");
                int i;
                // A missing key clears the list instead of keeping the old programs.
                if (jsonObject.has("herald_program")) {
                    if (NightModeManager.heraldPrograms == null) {
                        NightModeManager.heraldPrograms = new ArrayList();
                    }
                    NightModeManager.heraldPrograms.clear();
                    JSONArray array = jsonObject.optJSONArray("herald_program");
                    for (i = 0; i < array.length(); i++) {
                        RadioItemBean itemBean = RadioItemBean.parse(array.optJSONObject(i));
                        NightModeManager.heraldPrograms.add(itemBean);
                    }
                    if (NightModeManager.heraldPrograms.size() > 0) {
                        // The start time is updated from the first herald program. A current
                        // program below overrides this, because its update runs later.
                        NightModeManager.updateStartTime(((RadioItemBean) NightModeManager.heraldPrograms.get(0)).startTime);
                    }
                } else if (NightModeManager.heraldPrograms != null) {
                    NightModeManager.heraldPrograms.clear();
                }
                if (jsonObject.has("past_period_program")) {
                    if (NightModeManager.pastPrograms == null) {
                        NightModeManager.pastPrograms = new ArrayList();
                    }
                    NightModeManager.pastPrograms.clear();
                    JSONArray array = jsonObject.optJSONArray("past_period_program");
                    for (i = 0; i < array.length(); i++) {
                        RadioItemBean itemBean = RadioItemBean.parse(array.optJSONObject(i));
                        NightModeManager.pastPrograms.add(itemBean);
                    }
                } else if (NightModeManager.pastPrograms != null) {
                    NightModeManager.pastPrograms.clear();
                }
                if (jsonObject.has("current_program")) {
                    NightModeManager.currentProgram = RadioItemBean.parse(jsonObject.optJSONObject("current_program"));
                    if (NightModeManager.currentProgram != null) {
                        if (NightModeManager.pastPrograms == null) {
                            NightModeManager.pastPrograms = new ArrayList();
                        }
                        // The current program is prepended, so pastPrograms[0] is the live program
                        // whenever one exists.
                        NightModeManager.pastPrograms.add(0, NightModeManager.currentProgram);
                        NightModeManager.updateStartTime(NightModeManager.currentProgram.startTime);
                    }
                } else {
                    NightModeManager.currentProgram = null;
                }
                if (NightModeManager.extraProgram != null) {
                    if (NightModeManager.pastPrograms == null) {
                        NightModeManager.pastPrograms = new ArrayList();
                    }
                    // extraProgram comes from outside this response and always goes last.
                    NightModeManager.pastPrograms.add(NightModeManager.extraProgram);
                }
                NightModeManager.defaultTitle = jsonObject.optString("default_title", "");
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
            onError(null);
        }
    }

    RadioDataCallback(DataCallback callback) {

        this.callback = callback;
    }
}
