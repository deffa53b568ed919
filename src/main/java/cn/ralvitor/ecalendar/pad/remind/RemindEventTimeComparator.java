/*
 * Orders reminder beans by time of day, earliest first. It is used to sort the activity's remind
 * list.
 */
package cn.ralvitor.ecalendar.pad.remind;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

import java.util.Comparator;

class RemindEventTimeComparator implements Comparator<EcalendarTableDataBean> {

    final RemindDataLoadListener remindDataLoadListener;

    RemindEventTimeComparator(RemindDataLoadListener remindDataLoadListener) {
        this.remindDataLoadListener = remindDataLoadListener;
    }

    @Override
    public int compare(EcalendarTableDataBean bean1, EcalendarTableDataBean bean2) {
        // For example, 08:30 becomes 510 and 09:05 becomes 545, so compare returns -35 and 08:30
        // sorts first.
        int ms1 = bean1.hour * 60 + bean1.minute;
        int ms2 = bean2.hour * 60 + bean2.minute;
        return ms1 - ms2;
    }
}
