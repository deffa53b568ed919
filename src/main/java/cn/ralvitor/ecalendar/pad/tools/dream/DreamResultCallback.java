/*
 * Handles the result of the dream result activity's download-info request. Only success and
 * failure act, and both return at once if the hosting activity is finishing.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class DreamResultCallback implements CallbackHolder.ExtendedCallback {

    final DreamResultActivity activity;
    final boolean refresh;

    DreamResultCallback(DreamResultActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(Object progress) {

    }

    @Override
    public void onRetry(Object what) {
    }

    @Override
    public void onPartial(Object result) {

    }

    @Override
    public void onSuccess(Object result) {
        if (activity.activity.isFinishing()) {
            return;
        }

        // With dataState 0 or a forced refresh, the download starts right away. Otherwise the user
        // is asked only when the server's version_id exceeds the saved dream data version: 5
        // against 4 shows the dialog, 4 against 4 stays silent.
        if (activity.dataState == 0 || refresh) {
            activity.startDownload();
        } else {
            //资源版本比本地新时才提示
            int resourceId = activity.calendarSettings.getDreamDataVersion();
            if (activity.downloadInfo.data.version_id > resourceId) {
                activity.showDataDialog();
            }
        }
    }

    @Override
    public void onFail(Object reason) {
        if (activity.activity.isFinishing()) {
            return;
        }

        // A failure is shown only while dataState is 0; in other states it is ignored.
        if (activity.dataState == 0) {
            ViewUtils.showToast(activity.activity, activity.getString(R.string.download_failed));
            activity.showLoadFailed();
        }
    }
}
