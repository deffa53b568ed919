package cn.ralvitor.ecalendar.pad.tools.weather;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Message switch for ChooseCityActivity: 0 located, 1 location failed, 2 search results ready, 3
 * nothing found. It runs on the looper of the thread that creates it.
 */
class ChooseCityHandler extends Handler {
    final ChooseCityActivity activity;

    ChooseCityHandler(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.gpsCityView != null) {
                    // Reads activity.cityInfo, which the sender must set before posting 0. The
                    // text is shown as province.city.district.
                    activity.gpsCityView.setText(activity.cityInfo.province + "." + activity.cityInfo.city + "." + activity.cityInfo.district);
                }
                break;
            case 1:
                if (activity.gpsCityView != null)
                    activity.gpsCityView.setText(R.string.weather_locfindFailed);
                break;
            case 2:
                activity.searchProgress.setVisibility(View.GONE);
                activity.searchResultLayout.setVisibility(View.VISIBLE);
                // searchResults is a staging list: its contents move into cityList and it is
                // emptied, so the adapter only ever sees cityList.
                activity.cityList.clear();
                activity.cityList.addAll(activity.searchResults);
                activity.searchResults.clear();
                // The adapter is created on first use and reused afterwards.
                if (activity.cityAdapter == null) {
                    activity.cityAdapter = activity.new CityAdapter(activity.cityList);
                    activity.searchList.setAdapter(activity.cityAdapter);
                } else {
                    activity.cityAdapter.setData(activity.cityList);
                    activity.cityAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                activity.searchProgress.setVisibility(View.GONE);
                // The list is emptied and the adapter notified before the layout is hidden, so old
                // results are not shown when the layout reappears.
                activity.cityList.clear();
                if (activity.cityAdapter == null) {
                    activity.cityAdapter = activity.new CityAdapter(activity.cityList);
                    activity.searchList.setAdapter(activity.cityAdapter);
                } else {
                    activity.cityAdapter.setData(activity.cityList);
                    activity.cityAdapter.notifyDataSetChanged();
                }
                activity.searchResultLayout.setVisibility(View.GONE);
                ViewUtils.showToast(activity.getApplicationContext(),
                        activity.getApplicationContext().getString(R.string.cant_find_search_ctiy));
                break;
        }

        super.handleMessage(msg);
    }
}
