package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;

import java.util.Comparator;

/**
 * Sorts by dateBean.time ascending, so the newest day comes last. A pair where either bean lacks a
 * dateBean compares equal.
 */
public class LifeTimeComparator implements Comparator<LifeTimeMainBgBean> {

    @Override
    public int compare(LifeTimeMainBgBean object1, LifeTimeMainBgBean object2) {
        if (object1.dateBean == null || object2.dateBean == null) {
            return 0;
        }
        return Long.compare(object1.dateBean.time, object2.dateBean.time);
    }
}
