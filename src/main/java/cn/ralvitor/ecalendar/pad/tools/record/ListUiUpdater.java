/*
 * Applies a loaded range to the owner's list on the handler's thread. It labels the loading view
 * with the month just loaded, puts any pending recent block at the front and passes the result to
 * setData.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

class ListUiUpdater implements Runnable
{
    final ArrayList items;
    final FutureMainLoadCallback owner;

    ListUiUpdater(FutureMainLoadCallback owner, ArrayList items)
    {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run()
    {
        if (owner.owner.dataLoader != null)
        {
            owner.owner.year = owner.owner.dataLoader.getLoadedYear();
            owner.owner.month = owner.owner.dataLoader.getLoadedMonth();
            int[] arrayOfInt = ViewUtils.getYearMonth(owner.owner.year, owner.owner.month);
            owner.owner.loadingView.setText(owner.owner.activity.getString(R.string.load) + arrayOfInt[0] + owner.owner.activity.getString(R.string.str_year) + ViewUtils.formatTwoDigits(arrayOfInt[1]) + owner.owner.activity.getString(R.string.str_month) + owner.owner.activity.getString(R.string.data));
        }
        if ((owner.owner.dataList != null) && (owner.owner.dataList.size() > 0))
        {
            // The recent block is inserted once and then cleared, so a later range does not repeat
            // it at the top.
            items.addAll(0, owner.owner.dataList);
            owner.owner.dataList.clear();
        }
        owner.owner.loadingView.setContentVisibility(View.GONE);
        owner.owner.setData(items, true);
    }
}
