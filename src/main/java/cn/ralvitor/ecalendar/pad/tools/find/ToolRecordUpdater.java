/*
 * Background thread that records one use of a tool in the calendar database. It raises the stored
 * count of a matching row or inserts a new row. A match is looked up by bean.id when it is
 * positive, and then, for the "inner" return type, by returnType and innerType. insertTool runs
 * only when neither lookup finds a row. ToolUtils.startUpdate creates and starts it.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

final class ToolRecordUpdater extends Thread {
    final AdDexBean bean;
    ToolRecordUpdater(AdDexBean adbean){
        super();
        bean = adbean;
    }
    @Override
    public void run() {
        super.run();
        CalendarDbManager mDbmanager = CalendarDbManager.getInstance(ApplicationManager.context);
        Cursor cursor = null;
        if (bean.id > 0) {
            cursor = mDbmanager.queryToolById(bean.id);
        }
        // 更新数据
        boolean save = true;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            // Column 0 is read as the row id and column 14 as the count, and the row is rewritten
            // with the count plus one, so 3 becomes 4.
            int count = cursor.getInt(14);
            mDbmanager.updateToolCount(id, bean, count + 1);
            cursor.close();
            save = false;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // returnType must be non-null, since equals is called on it.
            if (bean.returnType.equals("inner")) {
                cursor = mDbmanager.queryToolByType(bean.returnType, bean.innerType);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(0);
                    int count = cursor.getInt(14);
                    mDbmanager.updateToolCount(id, bean, count + 1);
                    save = false;
                }
                if (cursor != null)
                    cursor.close();
            }
        }
        // 保存到数据库
        if (save) {
            // Reached when no row matched, including when id is zero or negative and the type is
            // not "inner".
            mDbmanager.insertTool(bean);
        }
    }
}
