/*
 * Builds the "recent" section for RecordFragment2's host. It takes up to five records whose
 * lineType is not 3 and puts a title item in front of them. The result is stored in
 * owner.host.recentItems. A null or empty list leaves recentItems unchanged.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

class RecentRecordsTask implements Runnable {
    final ArrayList records;
    final RecordFragment2 owner;

    RecentRecordsTask(RecordFragment2 owner, ArrayList records) {
        this.owner = owner;
        this.records = records;
    }

    @Override
    public void run() {
        if (records != null) {
            if (records.size() > 0) {
                // Take up to five records whose line type is not 3, then prepend a title item
                final ArrayList<EcalendarTableDataBean> recentList = new ArrayList<>();
                int recentCount = 0;
                int size = records.size();
                // Stops at the list end or at five picks; seven records with two of type 3 yield
                // five entries.
                for (int i = 0; i < size && recentCount < 5; i++) {
                    if (((EcalendarTableDataBean) records.get(i)).lineType != 3) {
                        recentCount++;
                        recentList.add((EcalendarTableDataBean) records.get(i));
                    }
                }
                EcalendarTableDataBean data = new EcalendarTableDataBean();
                data.groupId = 0;
                data.isTitleItem = true;
                data.title = owner.host.context.getString(R.string.recent);
                data.lineType = 3;
                // The title goes at index 0, so five picks make a six-item list; it uses lineType
                // 3, the type the loop skips.
                recentList.add(0, data);
                owner.host.recentItems = recentList;
            }
        }
    }
}
