/*
 * Flips the stored auto-locate setting on each click and makes the checkbox mirror the stored
 * value rather than its own toggle state. A notice dialog appears only when the result is enabled.
 * In both directions a broadcast with a fixed action string follows, so receivers hear of every
 * change.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class AutoLocationToggleListener implements View.OnClickListener {
    final ChooseCityActivity activity;

    AutoLocationToggleListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mSettings.setAutoLocate(!activity.mSettings.isAutoLocate());
        activity.mAutoLocationCb.setChecked(activity.mSettings.isAutoLocate());
        if (activity.mAutoLocationCb.isChecked()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setTitle(R.string.notice);
            confirmDialog.setMessageText(activity.getResources().getString(R.string.settings_widgetIsUseAutoLocation_notice));
            confirmDialog.setPositiveButton(R.string.btn_ok, null);
            confirmDialog.show();
        }
        Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION");
        activity.sendBroadcast(intent);
    }
}
