/*
 * Builds the "recent" block from a month result: up to five non-title rows in list order, with a
 * new title row in front. The block is stored in the owner's dataList for ListUiUpdater to
 * prepend.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

class RecentListBuilder implements Runnable
{
    final ArrayList items;
    final FutureMainLoadCallback owner;

    RecentListBuilder(FutureMainLoadCallback owner, ArrayList items)
    {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run()
    {
        // An empty or null result leaves dataList as it was.
        if ((items != null) && (items.size() > 0))
        {
            ArrayList localArrayList = new ArrayList();
            int i = items.size();
            int j = 0;
            // Title rows are skipped and do not count toward the five, so [title, a, b, title, c,
            // d, e, f] yields a, b, c, d, e.
            for(int k = 0; ((k < i) && (j < 5)); k++)
                if (((EcalendarTableDataBean)items.get(k)).itemType != 3)
                {
                    j++;
                    localArrayList.add(items.get(k));
                }
            EcalendarTableDataBean localEcalendarTableDataBean = new EcalendarTableDataBean();
            localEcalendarTableDataBean.lineType = 0;
            localEcalendarTableDataBean.isTitle = true;
            localEcalendarTableDataBean.title = owner.owner.activity.getString(R.string.recent);
            localEcalendarTableDataBean.itemType = 3;
            localArrayList.add(0, localEcalendarTableDataBean);
            owner.owner.dataList = localArrayList;
        }
    }
}
