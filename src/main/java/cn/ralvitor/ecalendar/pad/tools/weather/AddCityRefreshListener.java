/*
 * Pull-to-refresh handler for the add-city screen. It always hides the header, then starts a
 * weather refresh unless the network is down or a refresh is already pending. Edit mode is left
 * before the refresh starts.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class AddCityRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {

    final AddCityActivity activity;

    AddCityRefreshListener(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Hidden first, so the header closes even when the refresh is refused below.
        activity.refreshLayout.hideHeader();
        if (!ViewUtils.isNetworkAvailable(activity.activity)) {
            ViewUtils.showToast((Context) activity.activity, R.string.syn_nonetwork);
            return;
        }
        // hasPendingRefresh marks a refresh in flight, so a second pull meanwhile does nothing.
        if (activity.hasPendingRefresh) {
            return;
        }
        if (activity.isEditing) {
            // Edit mode is turned off so the list is in normal mode while the refresh runs.
            activity.toggleEditMode();
        }
        activity.hasPendingRefresh = true;
        // Clears any earlier cancel so AddCityWeatherCallback applies the new results.
        activity.cityManager.cancelRefresh(false);
        activity.refreshWeather(true, "", "");
    }

    @Override
    public void onPullStart() {

    }
}
