/*
 * Drives the loading view and the result display for the tag-collection request of the preference
 * settings screen.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.bean.gson.TagResponseBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.padcalendar.R;

class PreferenceSettingCallback implements CallbackHolder.ExtendedCallback {
    final PreferenceSettingActivity activity;

    PreferenceSettingCallback(PreferenceSettingActivity preferenceSettingActivity) {
        this.activity = preferenceSettingActivity;
    }

    @Override
    public void onPartial(Object requestObject) {
    }

    /**
     * Every failure hides the loader and shows the network_unstable toast.
     */
    @Override
    public void onFail(Object requestObject) {
        this.activity.loadingView.hide();
        Toast.makeText(this.activity, R.string.network_unstable, Toast.LENGTH_SHORT).show();
    }

    /**
     * requestObject must be a TagResponseBean or the cast throws, and its data goes to
     * showTagCollection. A null result only hides the loader.
     */
    @Override
    public void onSuccess(Object requestObject) {
        this.activity.loadingView.hide();
        if (requestObject != null) {
            this.activity.showTagCollection(((TagResponseBean) requestObject).data);
        }
    }

    @Override
    public void onStart() {
    }

    /**
     * onProgress shows the loader, and only onSuccess and onFail hide it again. onStart, onPartial
     * and onRetry do nothing.
     */
    @Override
    public void onProgress(Object requestObject) {
        this.activity.loadingView.show();
    }

    @Override
    public void onRetry(Object requestObject) {
    }
}
