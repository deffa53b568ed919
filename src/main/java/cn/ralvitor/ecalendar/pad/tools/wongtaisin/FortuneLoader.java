/*
 * Loads one random fortune for FortuneDrawView on a worker thread. It picks an id, queries the
 * almanac database, copies the row into a DailyInfoBean, saves a record and stores the id and draw
 * time in settings, then posts the bean to the view's handler. When the query returns no cursor or
 * no row it posts the empty message instead, so the view clears its drawing state.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.DailyInfoBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class FortuneLoader implements Runnable {
    final FortuneDrawView owner;

    FortuneLoader(FortuneDrawView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // nextInt(100) yields 0 to 99, so the id is 1 to 100; it is kept on the owner so the
        // result page later gets the same id.
        this.owner.fortuneId = this.owner.random.nextInt(100) + 1;

        Cursor cursor = owner.fortuneDatabase.queryQian(owner.fortuneId + "");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                DailyInfoBean bean = new DailyInfoBean();
                // Columns 2 to 16 are read by position, so the query's column order must match:
                // name, luck, poem, story, explanation, then ten interpretation texts.
                bean.name = cursor.getString(2);
                bean.luck = cursor.getString(3);
                bean.poem = cursor.getString(4);
                bean.story = cursor.getString(5);
                bean.explanation = cursor.getString(6);
                bean.interpretations[0] = cursor.getString(7);
                bean.interpretations[1] = cursor.getString(8);
                bean.interpretations[2] = cursor.getString(9);
                bean.interpretations[3] = cursor.getString(10);
                bean.interpretations[4] = cursor.getString(11);
                bean.interpretations[5] = cursor.getString(12);
                bean.interpretations[6] = cursor.getString(13);
                bean.interpretations[7] = cursor.getString(14);
                bean.interpretations[8] = cursor.getString(15);
                bean.interpretations[9] = cursor.getString(16);

                bean.qianId = owner.fortuneId;
                QianRecord record = QianRecord.fromBean(bean);
                CalendarDbManager.getInstance(owner.activity).saveQianRecord(record);
                // One timestamp feeds the owner and both pairs of settings; canDrawToday later
                // reads it back through getUserHuangDaXianQianTime.
                owner.drawTime = System.currentTimeMillis();
                owner.settings.setUserHuangDaXianQianId(owner.fortuneId);
                owner.settings.setUserHuangDaXianQianTime(owner.drawTime);

                owner.settings.setHuangDaXianQianId(owner.fortuneId);
                owner.settings.setHuangDaXianQianTime(owner.drawTime);
                // 1001 and 1002 correspond to messageLoaded and messageEmpty in FortuneDrawView.
                owner.handler.obtainMessage(1001, bean).sendToTarget();
            } else {
                owner.handler.sendEmptyMessage(1002);
            }
            // Closed in both the found and the not-found case.
            cursor.close();
        } else {
            owner.handler.sendEmptyMessage(1002);
        }
    }
}
