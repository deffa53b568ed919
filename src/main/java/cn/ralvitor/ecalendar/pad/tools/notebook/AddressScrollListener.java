/*
 * Drives paging of the address list. onScroll records the index just past the last visible row;
 * when scrolling stops at or beyond the loaded item count, with no load running and the page
 * number below the reported total, it sets the loading flag and starts another search with the
 * current trimmed text.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.widget.AbsListView;

class AddressScrollListener implements AbsListView.OnScrollListener {
   final AddressSelectActivity activity;
   AddressScrollListener( AddressSelectActivity addressSelectActivity ) {
    activity = addressSelectActivity;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.status >= activity.addressData.items.size()
        && !activity.loading && activity.page < activity.addressData.total) {
      activity.loading = true;
      activity.searchAddress(activity.addressEdit.getText().toString().trim());
    }
  }
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // For example, first visible row 10 with 8 rows visible stores 18.
    activity.status = firstVisibleItem + visibleItemCount;
  }
}
