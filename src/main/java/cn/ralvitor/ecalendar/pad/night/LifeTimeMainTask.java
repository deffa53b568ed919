/*
 * Picks one life-time background entry to show. It reads the cached list from LifeCircleRequest,
 * keeps entries that start by the end of today, and expands each into its cycle dates via
 * ViewUtils.getCycleDates. It then drops repeats of the same date time, sorts with
 * LifeTimeDateComparator and posts the last element to the handler as message 0. No message is
 * sent when the cache is empty or nothing qualifies.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.pad.bean.DateBean;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.circle.LifeCircleRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

class LifeTimeMainTask implements Runnable {
    final Context context;
    final Handler handler;

    public void run() {
        ArrayList<LifeTimeMainBgBean> items = new LifeCircleRequest(NightTalkManager.class.getName()).getCachedMainBgList(context);
        if (items != null && items.size() > 0) {
            ArrayList<LifeTimeMainBgBean> lifeTimeItems = new ArrayList();
            ArrayList<Long> ids = new ArrayList();
            Calendar calendar = Calendar.getInstance();
            // 23:59 of the current day
            calendar.set(calendar.get(1), calendar.get(2) + 1 - 1, calendar.get(5), 23, 59);
            // Holds the end-of-day cutoff rather than the current instant, so an entry starting at
            // 18:00 today still passes the check below.
            long now = calendar.getTimeInMillis();
            for (int i = 0; i < items.size(); i++) {
                LifeTimeMainBgBean itemBean = items.get(i);
                if (itemBean.startTime <= now) {
                    ArrayList<DateBean> dateBeans = ViewUtils.getCycleDates(itemBean.startTime, itemBean.cycleType);
                    // An entry resolving to several dates becomes one copy per date sharing its
                    // data, while a single date is attached to the original bean.
                    if (dateBeans.size() > 1) {
                        for (int j = 0; j < dateBeans.size(); j++) {
                            LifeTimeMainBgBean bean = new LifeTimeMainBgBean();
                            bean.setData(itemBean.getData());
                            bean.dateBean = dateBeans.get(j);
                            // ids keeps each date time once, so the first bean seen for a date
                            // wins; two entries landing on the same day yield only the
                            // earlier-listed one.
                            if (!ids.contains(Long.valueOf(bean.dateBean.time))) {
                                ids.add(Long.valueOf(bean.dateBean.time));
                                lifeTimeItems.add(0, bean);
                            }
                        }
                    } else {
                        itemBean.dateBean = dateBeans.get(0);
                        if (!ids.contains(Long.valueOf(itemBean.dateBean.time))) {
                            ids.add(Long.valueOf(itemBean.dateBean.time));
                            lifeTimeItems.add(0, itemBean);
                        }
                    }
                }
            }
            if (lifeTimeItems.size() > 0) {
                Collections.sort(lifeTimeItems, new LifeTimeDateComparator(this));
                // The element at the end of the comparator's order is the one posted.
                handler.obtainMessage(0, (LifeTimeMainBgBean) lifeTimeItems.get(lifeTimeItems.size() - 1)).sendToTarget();
            }
        }
    }

    LifeTimeMainTask(Context context, Handler handler) {

        this.context = context;
        this.handler = handler;
    }
}
