/*
 * Turns loader results into work on the owner's handler. A month result builds the recent block
 * and a range result updates the list, while list results are dropped. Both posts use the same
 * handler, so they run in the order they arrive.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

import java.util.ArrayList;

class FutureMainLoadCallback implements RecordDataLoader.LoadCallback
{
    final FutureMainView owner;

    FutureMainLoadCallback(FutureMainView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onListLoaded(ArrayList<EcalendarTableDataBean> paramArrayList)
    {
    }

    @Override
    public void onMonthLoaded(ArrayList<EcalendarTableDataBean> paramArrayList)
    {
        owner.handler.post(new RecentListBuilder(this, paramArrayList));
    }

    @Override
    public void onRangeLoaded(ArrayList<EcalendarTableDataBean> paramArrayList)
    {
        owner.handler.post(new ListUiUpdater(this, paramArrayList));
    }
}
