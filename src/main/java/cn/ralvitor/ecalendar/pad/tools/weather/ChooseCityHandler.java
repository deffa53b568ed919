/*
 * Applies location and city-search results to the city chooser on the thread this handler was
 * created on, picked by message code. Codes 0 and 1 fill the located-city text with the found
 * place or a failure notice. Code 2 publishes staged search results into the list, and 3 empties
 * the list, hides the results panel and shows a toast. On either 2 or 3 the adapter is created on
 * first use and reused afterwards, and it is backed by mDefaultCityList in both paths.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ChooseCityHandler extends Handler {
    final ChooseCityActivity activity;

    ChooseCityHandler(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The null check lets a location result be dropped, rather than crash, while the
                // text view is not set.
                if (activity.mGpsCityText != null) {
                    // Reads activity.mGpsCityInfo, which the sender must set before posting 0. The
                    // text is shown as province.city.district.
                    activity.mGpsCityText.setText(activity.mGpsCityInfo.province + "." + activity.mGpsCityInfo.city + "." + activity.mGpsCityInfo.district);
                }
                break;
            case 1:
                if (activity.mGpsCityText != null)
                    activity.mGpsCityText.setText(R.string.weather_locfindFailed);
                break;
            case 2:
                activity.mSearchLoading.setVisibility(View.GONE);
                activity.mSearchLayout.setVisibility(View.VISIBLE);
                // mSearchCityList is a staging list: its contents move into mDefaultCityList and it is
                // emptied, so the adapter only ever sees mDefaultCityList.
                activity.mDefaultCityList.clear();
                activity.mDefaultCityList.addAll(activity.mSearchCityList);
                activity.mSearchCityList.clear();
                // The first results build the adapter around mDefaultCityList and attach it; later
                // results only refresh that same adapter.
                if (activity.mCityAdapter == null) {
                    activity.mCityAdapter = activity.new CityAdapter(activity.mDefaultCityList);
                    activity.mSearchList.setAdapter(activity.mCityAdapter);
                } else {
                    activity.mCityAdapter.updateItems(activity.mDefaultCityList);
                    activity.mCityAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                activity.mSearchLoading.setVisibility(View.GONE);
                activity.mDefaultCityList.clear();
                // With no adapter yet, the list is bound here to the now empty mDefaultCityList,
                // so a later message 2 finds an adapter to update.
                if (activity.mCityAdapter == null) {
                    activity.mCityAdapter = activity.new CityAdapter(activity.mDefaultCityList);
                    activity.mSearchList.setAdapter(activity.mCityAdapter);
                } else {
                    activity.mCityAdapter.updateItems(activity.mDefaultCityList);
                    activity.mCityAdapter.notifyDataSetChanged();
                }
                activity.mSearchLayout.setVisibility(View.GONE);
                ViewUtils.showToast(activity.getApplicationContext(),
                        activity.getApplicationContext().getString(R.string.cant_find_search_ctiy));
                break;
        }

        super.handleMessage(msg);
    }
}
