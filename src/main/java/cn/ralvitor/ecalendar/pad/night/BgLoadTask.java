/*
 * Picks today's main background from the cached list and posts it to a handler; NightBgHelper
 * queues it on the application's background executor. Beans starting no later than 23:59 today are
 * expanded to one bean per cycle date, and only one bean is kept for each distinct date. The
 * latest-dated survivor is sent as the obj of message 0, and nothing is sent when the cache is
 * empty or no bean qualifies.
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

final class BgLoadTask implements Runnable {
	final Handler handler;
	final Context context;
	BgLoadTask(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
	}
	@Override
	public void run() {
		LifeCircleRequest request=new LifeCircleRequest(NightTalkManager.class.getName());
		ArrayList<LifeTimeMainBgBean> resources = request.getCachedMainBgList(context);
		if (resources != null && resources.size() > 0) {
			ArrayList<LifeTimeMainBgBean> mBeans=new ArrayList<LifeTimeMainBgBean>();
			ArrayList<Long> tempArrays = new ArrayList<Long>();
			Calendar calendar=Calendar.getInstance();
			// The +1 - 1 leaves the month unchanged, and only hour and minute are set, so seconds
			// and milliseconds keep their current values.
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1 - 1, calendar.get(Calendar.DAY_OF_MONTH), 23, 59);
			long endTime=calendar.getTimeInMillis();
			for (int i = 0; i < resources.size(); i++) {
				LifeTimeMainBgBean bgBean = resources.get(i);
				long startTime = bgBean.startTime;
				if (endTime >= startTime) {
					ArrayList<DateBean> dateList = ViewUtils.getCycleDates(startTime, bgBean.cycle);
					if (dateList.size() > 1) {
						for (int j = 0; j < dateList.size(); j++) {
							LifeTimeMainBgBean beanClone = new LifeTimeMainBgBean();
							beanClone.setData(bgBean.getData());
							beanClone.dateBean = dateList.get(j);
							// The first bean seen for a date time is kept, and later ones with the
							// same time, from this bean or any later one, are dropped.
							if (!tempArrays.contains(beanClone.dateBean.time)) {
								tempArrays.add(beanClone.dateBean.time);
								mBeans.add(0, beanClone);
							}
						}
					} else {
						bgBean.dateBean = dateList.get(0);
						if (!tempArrays.contains(bgBean.dateBean.time)) {
							tempArrays.add(bgBean.dateBean.time);
							mBeans.add(0, bgBean);
						}
					}
				}
			}
			if(mBeans.size()>0){
				Collections.sort(mBeans,new LifeTimeBgDateComparator(this));
				// After the ascending sort the last element has the latest date, e.g. beans for
				// day 3 and day 1 sort to [day 1, day 3] and the day 3 bean is sent.
				LifeTimeMainBgBean mMainBgBean = mBeans.get(mBeans.size() - 1);
				handler.obtainMessage(0,mMainBgBean).sendToTarget();
			}
		}
	}
		
}
