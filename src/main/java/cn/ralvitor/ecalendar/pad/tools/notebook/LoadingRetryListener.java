/*
 * Retry callback for the loading view. It shows the loading state again and restarts location
 * through the shared LocationHelper, with results going to the activity's locationListener.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;

class LoadingRetryListener implements LoadingView.onRetryListener {

    final AddressSelectActivity activity;

    LoadingRetryListener(AddressSelectActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRetry() {
        activity.loadingView.showLoading();
        LocationHelper.getInstance(activity.context)
                .startLocation(
                        LoadingRetryListener.class.getName(),
                        activity.locationListener);
    }
}
