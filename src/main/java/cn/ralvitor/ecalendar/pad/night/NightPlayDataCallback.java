/*
 * Handles the network response that loads the play screen's radio item. Both outcomes first hide
 * the loading view. On success with status 1000 it hides the title bar and container, parses the
 * data object into a RadioItemBean, stores it on the activity and shows the play view. Any other
 * status, bad JSON or a network error ends in the empty state.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.padcalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

class NightPlayDataCallback extends NetRequest.StringCallback {
    final NightPlayActivity activity;

    NightPlayDataCallback(final NightPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the empty text and hides the right button. Each view is null-checked, and the error
     * argument is never read, which is why the success path can pass null.
     */
    @Override
    public void onError(final com.android.volley.VolleyError error) {
        if (this.activity.mLoadView != null) {
            this.activity.mLoadView.hideLoading();
        }
        if (this.activity.mTvEmpty != null) {
            this.activity.mTvEmpty.setVisibility(View.VISIBLE);
        }
        if (this.activity.mBtnRight != null) {
            this.activity.mBtnRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostSuccess(final String s) {
        if (this.activity.mLoadView != null) {
            this.activity.mLoadView.hideLoading();
        }
        try {
            // The player is set up before the body is parsed, so it exists even when the response
            // ends in the error state.
            this.activity.initPlayer();
            final JSONObject jsonObject = new JSONObject(s);
            // Only status 1000 counts as success; every other value goes to onError.
            if (jsonObject.optInt("status") == 1000) {
                this.activity.mTitleBar.setVisibility(View.GONE);
                this.activity.findViewById(R.id.container).setVisibility(View.GONE);
                final NightPlayActivity activity = this.activity;
                final RadioItemBean bean = RadioItemBean.fromJson(jsonObject.optJSONObject("data"));
                // The bean is stored on the activity before showPlayView runs, so the activity's
                // mRadioItem matches what is shown.
                activity.mRadioItem = bean;
                this.activity.showPlayView(bean);
            }
            else {
                this.onError(null);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            this.onError(null);
        }
    }

    /**
     * Empty: this callback's results arrive through onPostSuccess.
     */
    @Override
    public void onSuccess(final String s) {
    }
}
