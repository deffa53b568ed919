/*
 * Plain data holder for one saved fortune-slip record. Its factory copies the id, name and luck
 * from a DailyInfoBean and stamps the current time.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import cn.ralvitor.ecalendar.pad.bean.DailyInfoBean;

public class QianRecord {
    public int qianId;
    public int recordId;
    public long timestamp;
    public String number;
    public String fortune;
    public String dateText;
    public int state;

    public boolean isUnlocked() {
        // Only state 1 (the unlock column) counts as unlocked.
        return state == 1;
    }

    public static QianRecord fromBean(DailyInfoBean data) {
        QianRecord result = new QianRecord();
        result.qianId = data.qianId;
        result.number = data.name;
        result.fortune = data.luck;
        // recordId, dateText and state keep their defaults, so a record built here reports
        // isUnlocked as false.
        result.timestamp = System.currentTimeMillis();
        return result;
    }
}
