/*
 * Handles the response that loads a single radio program. On status 1000 the program parsed from
 * data becomes NightTalkManager.extraProgram and is appended to pastPrograms, which is created if
 * null. Its index is then passed to the activity's action listener to select it. Any other status,
 * a JSON error or a network error goes to onError, which asks the activity to resolvePlayState.
 */
package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class RadioItemLoadCallback extends NetRequest.StringCallback {
    final NightTalkMainActivity activity;

    RadioItemLoadCallback(NightTalkMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        if (activity.loadingView != null) {
            activity.loadingView.hideLoading();
        }
        activity.resolvePlayState();
    }

    @Override
    public void onPostSuccess(String result) {
        // Loading is hidden before parsing, so it is already hidden when a bad response then falls
        // through to onError.
        if (activity.loadingView != null) {
            activity.loadingView.hideLoading();
        }
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.optInt("status") == 1000) {
                RadioItemBean bean = NightTalkManager.extraProgram = RadioItemBean.fromJson(obj.optJSONObject("data"));
                if (NightTalkManager.pastPrograms == null)
                    NightTalkManager.pastPrograms = new ArrayList<>();
                NightTalkManager.pastPrograms.add(NightTalkManager.extraProgram);
                // indexOf returns the first equal entry. With three entries already in the list,
                // the new program is selected at index 3 unless an equal entry came earlier, in
                // which case that earlier index is used.
                int index = NightTalkManager.pastPrograms.indexOf(bean);
                if (activity.actionListener != null)
                    activity.actionListener.onItemSelected(index);
            } else {
                onError(null);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            onError(null);
        }
    }
}
