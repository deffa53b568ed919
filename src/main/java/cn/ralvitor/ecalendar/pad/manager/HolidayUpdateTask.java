/*
 * Parses a holiday JSON payload and replaces the stored holidays for the cn, hk, tw and ma regions
 * inside one database transaction, then posts a HolidayUpdatedEvent on the default EventBus. Any
 * exception is printed and swallowed, so a caller gets no error.
 */
package cn.ralvitor.ecalendar.pad.manager;

import cn.ralvitor.ecalendar.pad.bus.event.HolidayUpdatedEvent;
import cn.ralvitor.ecalendar.pad.common.Db;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.HolidayInfoBean;

final class HolidayUpdateTask implements Runnable {

    private final String jsonData;

    private final Db holidayDb;

    HolidayUpdateTask(String jsonData, Db holidayDb) {
        this.jsonData = jsonData;
        this.holidayDb = holidayDb;
    }

    @Override
    public void run() {

        try {
            HolidayInfoBean holidayInfoBean;
            // JSON数据转换为实体类
            holidayInfoBean = HolidayInfoBean.convert2DataBean(jsonData);

            // markTransactionSuccessful is reached only after the clear, all four saves and the
            // update flag succeed; endTransaction sits in finally so the transaction is ended even
            // when a save throws.
            holidayDb.beginTransaction();
            try {
                holidayDb.clearHolidays();
                HolidayManager.saveHolidays(holidayInfoBean.holidays.cn, holidayDb, "cn");
                HolidayManager.saveHolidays(holidayInfoBean.holidays.hk, holidayDb, "hk");
                HolidayManager.saveHolidays(holidayInfoBean.holidays.tw, holidayDb, "tw");
                HolidayManager.saveHolidays(holidayInfoBean.holidays.ma, holidayDb, "ma");
                holidayDb.saveUpdateInfo("update", "1");
                holidayDb.markTransactionSuccessful();
            } finally {
                holidayDb.endTransaction();
            }

            // Reached only when parsing and the whole transaction block finish without throwing,
            // so a failed update posts no event.
            de.greenrobot.event.EventBus.getDefault().post(new HolidayUpdatedEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
