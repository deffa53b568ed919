/*
 * Drives the two-step ring list load of NewChooseRingActivity. Message 0 follows the system ring
 * load: it fills systemList and starts SdMusicLoadRunnable. Message 1 follows the SD load and
 * fills localList. Message 10 shows a no-SD-card toast.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class RingChooseHandler extends Handler {
    final NewChooseRingActivity activity;

    RingChooseHandler(NewChooseRingActivity newChooseRingActivity) {
        activity = newChooseRingActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // If the activity is finishing, the list update is skipped, and so are the second
                // dialog and the SD load.
                if (!activity.isFinishing()) {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    // Both branches build a fresh RingAdapter over systemRings with type 0.
                    // SdRingItemClickListener later reads this adapter through the localAdapter
                    // field.
                    if (activity.localAdapter == null) {
                        activity.localAdapter = activity.new RingAdapter(activity.systemRings, 0);
                        activity.systemList.setAdapter(activity.localAdapter);
                    } else {
                        activity.localAdapter = activity.new RingAdapter(activity.systemRings, 0);
                        activity.systemList.setAdapter(activity.localAdapter);
                        activity.localAdapter.notifyDataSetChanged();
                    }
                    // Restores the remembered selection, then reopens the dialog with the SD
                    // message while the SD list loads on a new thread that answers with message 1.
                    activity.systemList.setSelection(activity.systemSelected);
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.setMessage(activity.getResources().getString(R.string.getSdMusic));
                    activity.progressDialog.show();
                    new Thread(new SdMusicLoadRunnable(this)).start();
                    return;
                }
                return;
            case 1:
                if (!activity.isFinishing()) {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    // Here systemAdapter holds the type-1 adapter over localRings shown in
                    // localList, and SysRingItemClickListener reads it from that field.
                    if (activity.systemAdapter == null) {
                        activity.systemAdapter = activity.new RingAdapter(activity.localRings, 1);
                        activity.localList.setAdapter(activity.systemAdapter);
                    } else {
                        activity.systemAdapter = activity.new RingAdapter(activity.localRings, 1);
                        activity.localList.setAdapter(activity.systemAdapter);
                        activity.systemAdapter.notifyDataSetChanged();
                    }
                    activity.localList.setSelection(activity.localSelected);
                    return;
                }
                return;
            case 10:
                ViewUtils.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.noSdcard));
                return;
            default:
                return;
        }
    }
}
