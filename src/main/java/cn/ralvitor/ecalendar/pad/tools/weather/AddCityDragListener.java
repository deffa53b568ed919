/*
 * Drag-sort listener for the add-city list in which only a finished drop has an effect. The drop
 * moves the city in the data manager, re-reads the list and refreshes the adapter.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import cn.ralvitor.ecalendar.pad.view.dragsort.DragSortListView;

class AddCityDragListener implements DragSortListView.DragSortListener {

    final AddCityActivity activity;

    AddCityDragListener(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        activity.loaded = true;
        activity.cityDataManager.moveCity(from, to);
        // Re-fetched after moveCity so the activity and the adapter see the reordered list.
        activity.cityList = activity.cityDataManager.getCityList();
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Removal by drag is not handled; deletion goes through CityDeleteCallback.
     */
    @Override
    public void remove(int which) {

    }

    /**
     * Intermediate drag positions are ignored; only drop changes the data.
     */
    @Override
    public void drag(int from, int to) {

    }
}
