/*
 * Orders background beans by ascending dateBean.time, which lets BgLoadTask take the last element
 * as the one with the latest date.
 */
package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;

import java.util.Comparator;

class LifeTimeBgDateComparator implements Comparator<LifeTimeMainBgBean> {
	final BgLoadTask owner;
	LifeTimeBgDateComparator(BgLoadTask task){
		owner=task;
	}
	@Override
	public int compare(LifeTimeMainBgBean object1, LifeTimeMainBgBean object2){
		if(object1.dateBean!=null&&object2.dateBean!=null){
			if(object1.dateBean.time<object2.dateBean.time){
				return -1;
			}else if(object1.dateBean.time>object2.dateBean.time){
				return 1;
			}
		}
		// Also reached when either dateBean is null, so such a bean ties with every other bean.
		return 0;
	}
}
