/*
 * Handles the dream package info response for DreamActivity. On success it either starts the
 * package download at once or offers a dialog when the server version is newer. On failure it
 * shows an error only in loadMode 0. Both paths return early once the activity is finishing.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class DreamActivityUpdateCallback implements CallbackHolder.ExtendedCallback {
    final DreamActivity activity;
    final boolean needRefresh;

    DreamActivityUpdateCallback(DreamActivity activity, boolean needRefresh) {
        this.activity = activity;
        this.needRefresh = needRefresh;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Object result) {
        if (activity.activity.isFinishing()) {
            return;
        }
        int versionId = activity.calendarSettings.getDreamVersion();
        // Example: with loadMode 1, needRefresh false, a stored version of 3 and a server
        // version_id of 4, the dialog is shown; a server version of 3 shows nothing.
        if (activity.loadMode == 0 || needRefresh) {
            activity.downloadDreamPackage();
        } else {
            if (activity.downloadInfo.data.version_id > versionId) {
                activity.showDownloadDialog();
            }
        }
    }

    @Override
    public void onProgress(Object o) {

    }

    @Override
    public void onPartial(Object o) {

    }

    @Override
    public void onRetry(Object o) {

    }

    @Override
    public void onFail(Object result) {
        if (activity.activity.isFinishing()) {
            return;
        }

        if (activity.loadMode == 0) {
            ViewUtils.showToast(activity.activity, activity.getString(R.string.download_failed));
            activity.showLoadFailed();
        }
    }
}
