package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.search.SearchBarView;

/**
 * Only opening the search does anything. Closing it and the add button are ignored.
 */
class SearchBarListener implements SearchBarView.SearchCallback {
   final SearchAllDataActivityNew activity;

   SearchBarListener(SearchAllDataActivityNew activity) {
      this.activity = activity;
   }

   @Override
   public void onSearchOpened() {
      activity.startSearch();
   }

   @Override
   public void onSearchClosed() {}

   @Override
   public void onAddClick() {}
}
