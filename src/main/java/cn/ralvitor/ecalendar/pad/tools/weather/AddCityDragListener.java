package cn.ralvitor.ecalendar.pad.tools.weather;

import cn.ralvitor.ecalendar.pad.view.dragsort.DragSortListView;

class AddCityDragListener implements DragSortListView.DragSortListener {

    final AddCityActivity activity;

    AddCityDragListener(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        // The manager reorders first; cityList is then re-read so the adapter shows the new order.
        activity.dataLoaded = true;
        activity.cityManager.moveCity(from, to);
        activity.cityList = activity.cityManager.getCityList();
        activity.cityAdapter.notifyDataSetChanged();
    }

    /**
     * Removal by drag is not handled; deletion goes through AddCityDeleteListener.
     */
    @Override
    public void remove(int which) {

    }

    @Override
    public void drag(int from, int to) {

    }
}
