/*
 * Drives paging and the back-to-top button of the alarm page from list scroll events, writing
 * lastVisibleIndex and page into the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;
import android.widget.AbsListView;

class WeatherAlarmScrollListener implements AbsListView.OnScrollListener{
    final WeatherAlarmActivity activity;
    
    WeatherAlarmScrollListener(WeatherAlarmActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.lastVisibleIndex = firstVisibleItem + visibleItemCount;
		// Back-to-top appears once more than ten rows have scrolled off the top.
		if(firstVisibleItem>10){
		    activity.backTopView.setVisibility(View.VISIBLE);
		}else{
		    activity.backTopView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.reportExposure();
			// Loads more only at rest, when more pages exist and the visible end reaches
			// items.size(). For example, with 10 items, first row 3 and 8 rows visible gives 11,
			// which is at least 10.
			if (activity.items.size() > 0 && activity.lastVisibleIndex >= activity.items.size() && activity.hasMore == 1) {
				activity.page++;
				activity.loadPage(activity.page);
			}
		}
	}
}
