/*
 * Runs on the controller's handler to apply a loaded record list. When a request loader exists, it
 * first copies the loaded year and month into the controller and rewrites the loading footer. In
 * every case it then passes the list to updateList.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

class LoadTitleRunnable implements Runnable {
    final DataLoadCallback owner;
    final ArrayList list;

    LoadTitleRunnable(DataLoadCallback dataLoadCallback, ArrayList arrayList) {
        owner = dataLoadCallback;
        list = arrayList;
    }

    @Override
    public void run() {
        if (owner.owner.requestLoader != null) {
            owner.owner.year = owner.owner.requestLoader.getLoadedYear();
            owner.owner.month = owner.owner.requestLoader.getLoadedMonth();
            // The footer shows ymd[0] as the year and ymd[1] padded by formatTwoDigits, so a month
            // of 5 appears as "05".
            int[] ymd = ViewUtils.getYearMonth(owner.owner.year, owner.owner.month);
            owner.owner.loadingFooter.setText(
                    owner.owner.activity.getString(R.string.load) + ymd[0] + owner.owner.activity.getString(R.string.str_year)
                            + ViewUtils.formatTwoDigits(ymd[1]) + owner.owner.activity.getString(R.string.str_month) + owner.owner.activity.getString(R.string.data));
            owner.owner.loadingFooter.setContentVisibility(View.GONE);
        }
        owner.owner.updateList(list);
    }
}
