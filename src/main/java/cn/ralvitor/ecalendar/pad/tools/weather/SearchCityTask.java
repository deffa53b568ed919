package cn.ralvitor.ecalendar.pad.tools.weather;

import cn.ralvitor.ecalendar.pad.common.LocationHelper;

/** Asks the city server for the typed name; the answer comes back through the activity's cityListener. */
class SearchCityTask implements Runnable {
    final ChooseCityActivity activity;
    final String keyword;

    SearchCityTask(ChooseCityActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        LocationHelper.getInstance(activity.getApplicationContext()).requestCity(LocationHelper.typeSearch, keyword,
                "", "", activity.cityListener, "", false);
    }
}
