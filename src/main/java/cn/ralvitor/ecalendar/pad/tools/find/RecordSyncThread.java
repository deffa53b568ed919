/*
 * Counts one use of a tool in the local database on a background thread. A row found by id, or for
 * inner tools by source and tool type, has its use count raised by one; if no row is found, a new
 * one is inserted.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class RecordSyncThread extends Thread {
    final AdBean bean;

    RecordSyncThread(AdBean bean) {
        this.bean = bean;
    }

    @Override
    public void run() {
        super.run();
        Cursor c = null;
        CalendarDbManager helper = CalendarDbManager.getInstance(ApplicationManager.appContext);
        // Ids of zero or less skip the id lookup and fall through to the insert path.
        if (bean.id > 0) {
            c = helper.queryToolById(bean.id);
        }
        if (c != null && c.moveToFirst()) {
            // 有记录，需要更新
            int id = c.getInt(0);
            // Column 0 holds the row id and column 14 the use count, so a row with a count of 4 is
            // written back with 5.
            int pv = c.getInt(14);
            helper.updateToolCount(id, bean, pv + 1);
            c.close();
        } else {
            if (c != null) {
                c.close();
            }
            // 无记录，需要插入
            // 先判断下广告是否可以使用原有数据
            if (bean.returnType.equals("inner")) {
                // 内部工具按来源和工具标识查找已有记录
                Cursor c2 = helper.queryToolByType(bean.returnType, bean.innerType);
                if (c2 != null && c2.moveToFirst()) {
                    int id = c2.getInt(0);
                    int pv = c2.getInt(14);
                    helper.updateToolCount(id, bean, pv + 1);
                } else {
                    helper.insertTool(bean);
                }
                if (c2 != null) {
                    c2.close();
                }
            } else {
                // Any other returnType always inserts a new row. returnType must not be null,
                // since equals is called on it above.
                helper.insertTool(bean);
            }
        }
    }
}
