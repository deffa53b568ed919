/*
 * Completes the logout request from the preference settings screen. On success it records a
 * statistics event, posts LogoutEvent on the default EventBus and leaves the screen. On failure
 * the screen stays open and a toast is shown.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.bus.event.LogoutEvent;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.padcalendar.R;

class PreferenceSettingLogoutCallback implements CallbackHolder.ExtendedCallback {
    final PreferenceSettingActivity activity;

    PreferenceSettingLogoutCallback(PreferenceSettingActivity preferenceSettingActivity) {
        this.activity = preferenceSettingActivity;
    }

    @Override
    public void onPartial(Object requestObject) {
    }

    @Override
    public void onFail(Object requestObject) {
        this.activity.loadingView.hide();
        Toast.makeText(this.activity, R.string.network_unstable, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object requestObject) {
        // The statistics call runs first, then the loader is hidden, then LogoutEvent is posted,
        // and exitActivity comes last.
        StatisticsUtil.recordEvent("click", -404L, 25, 0, "", "");
        this.activity.loadingView.hide();
        de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
        this.activity.exitActivity();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(Object requestObject) {
        // Shows the loader, which only onSuccess and onFail hide again.
        this.activity.loadingView.show();
    }

    @Override
    public void onRetry(Object requestObject) {
    }
}
