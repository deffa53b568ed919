package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.search.SearchBarView;

/**
 * Only the search action does anything. The back and clear actions are ignored.
 */
class SearchBarListener implements SearchBarView.SearchActionListener {
   final SearchAllDataActivityNew activity;

   SearchBarListener(SearchAllDataActivityNew activity) {
      this.activity = activity;
   }

   @Override
   public void onSearchClick() {
      activity.startSearch();
   }

   @Override
   public void onBackClick() {}

   @Override
   public void onClearClick() {}
}
