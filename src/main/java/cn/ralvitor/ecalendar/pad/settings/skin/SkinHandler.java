/*
 * Main-thread message switch for the SD-card skin screen. Worker threads post numeric codes, and
 * this handler toggles the loading view, the list and the empty layout. Codes 1 and 3 show
 * loading, 2 and 8 bind or refresh the adapter, 4 completes an install, and 6 and 7 show toasts.
 * Any other code, including 5, falls through the switch and does nothing.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class SkinHandler extends Handler {

    final SDCardSkinActivity activity;

    SkinHandler(SDCardSkinActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                break;

            case 2:
                activity.loadingView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);

                // Code 2 follows a finished scan, so it always builds a new adapter over the
                // current skinList rather than refreshing an old one.
                activity.adapter = activity.new SkinAdapter();
                activity.listView.setAdapter( activity.adapter);
                // The empty layout is only ever made visible in this switch. No case hides it
                // again, so it stays shown after skins are added later.
                if (activity.skinList == null || activity.skinList.size() == 0) {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 3:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;

            case 4:
                activity.loadingView.setVisibility(View.GONE);
                // arg2 carries the skinList index of the skin just installed. Its path becomes the
                // widget skin path before the change broadcast is sent. This case assumes code 2
                // or 8 has already set the adapter.
                activity.themeManager.setWidgetSkinPath(activity.skinList
                        .get(message.arg2).path);
                BroadcastUtils.sendBroadcast(activity, "cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WIDGET_SKIN_CHANGE");
                activity.adapter.notifyDataSetChanged();
                break;

            case 6:
                ViewUtils.showToast(activity.getApplicationContext(), R.string.more_skin_11);
                break;

            case 7:
                ViewUtils.showToast(activity.getApplicationContext(), R.string.more_skin_12);
                break;

            case 8:
                // Code 8 can arrive before any scan has set up an adapter, so it creates one in
                // that case and otherwise only refreshes the existing one.
                if (activity.adapter == null) {
                    activity.adapter = activity.new SkinAdapter();
                    activity.listView.setAdapter( activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                if (activity.skinList == null || activity.skinList.size() == 0) {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
