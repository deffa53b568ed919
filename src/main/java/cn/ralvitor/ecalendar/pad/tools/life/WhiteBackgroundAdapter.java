/*
 * Shows the same feed cards as FeedCardAdapter but gives every row a white background.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.tools.almanac.FeedCardAdapter;
import cn.ralvitor.padcalendar.R;

class WhiteBackgroundAdapter extends FeedCardAdapter {
   final TodayListView outer;

   WhiteBackgroundAdapter(TodayListView todayListView, Activity activity, int type, String path) {
      super(activity, type, path);
      this.outer = todayListView;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = super.getView(position, convertView, parent);
      // Runs on recycled rows too, so any background the base adapter sets is always replaced.
      view.setBackgroundResource(R.color.white);
      return view;
   }
}
