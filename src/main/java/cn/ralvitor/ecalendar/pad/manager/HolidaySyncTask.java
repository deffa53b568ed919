/*
 * Parses a holiday JSON string and writes the cn, hk, tw and ma holiday lists into the store
 * inside one transaction, then sets update to 1 and posts a DataEvent on the default EventBus. Any
 * exception is printed and swallowed, so nothing is posted when parsing or writing fails.
 */
package cn.ralvitor.ecalendar.pad.manager;

import cn.ralvitor.ecalendar.pad.bus.event.DataEvent;
import cn.ralvitor.ecalendar.pad.common.HolidayStore;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.HolidayInfoBean;

class HolidaySyncTask implements Runnable { final String json; final HolidayStore store;

    HolidaySyncTask(String json, HolidayStore store) { this.json = json; this.store = store; }

    @Override public void run() {
        try {
            HolidayInfoBean holidayInfoBean = HolidayInfoBean.convert2DataBean(json);
            store.open();
            store.beginTransaction();
            try {
            FestivalManager.access$5000(holidayInfoBean.holidays.cn, store, "cn");
            FestivalManager.access$5000(holidayInfoBean.holidays.hk, store, "hk");
            FestivalManager.access$5000(holidayInfoBean.holidays.tw, store, "tw");
            FestivalManager.access$5000(holidayInfoBean.holidays.ma, store, "ma");
            store.putValue("update", "1");
            store.setTransactionSuccessful();
            } finally {
            // Runs even when a write throws, so the transaction is always ended;
            // setTransactionSuccessful is reached only after all four lists and the flag are
            // written.
            store.endTransaction();
            }
            de.greenrobot.event.EventBus.getDefault().post(new DataEvent());
        } catch (Exception e) { e.printStackTrace(); }
    } }
