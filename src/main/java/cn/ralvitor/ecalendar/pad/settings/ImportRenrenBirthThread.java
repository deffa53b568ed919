/*
 * Background import of selected friends' birthdays into the calendar database. An empty friend
 * list sends message 5 and stops. Otherwise each selected friend with a nonzero birthDay becomes a
 * birthday festival record at 10:00, with its day clamped for calendarType 0. The record is then
 * looked up in the database and either updated or inserted. Exceptions are caught per friend so
 * the rest are still tried, and message 2 is sent once the loop ends.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.database.Cursor;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestival4BirBean;

import java.util.Calendar;

class ImportRenrenBirthThread extends Thread {
    final ImportRenrenBirthActivity activity;

    ImportRenrenBirthThread(ImportRenrenBirthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
       
            if (this.activity.friends.size() < 1) {
                this.activity.messageHandler.sendEmptyMessage(5);
                return;
            }
            CalendarDbManager db = CalendarDbManager.getInstance(this.activity.getApplicationContext());
            for (ImportRenrenBirthActivity.FriendInfo f : this.activity.friends) {
                try {
                    if (f.selected && f.birthDay != 0){
                        EcalendarTableDataFestivalBean festivalItem = new EcalendarTableDataFestivalBean();
                        // Type 0 is stored with isNormal 0 and a clamped day; type 1 copies the
                        // date as given with isNormal 1. Any other type leaves year, month and
                        // date unset by this code.
                        if (f.calendarType == 0) {
                            festivalItem.isNormal = 0;
                            festivalItem.year = f.birthYear;
                            festivalItem.month = f.birthMonth;
                            // With no year the month length cannot be looked up, so any day above
                            // 30 is capped at 30; for example 31 becomes 30.
                            if (festivalItem.year == 0){//无年信息
                                if (f.birthDay > 30) {
                                    festivalItem.date = 30;
                                }else {
                                    festivalItem.date = f.birthDay;
                                }
                            }else{//有年信息
                                CnNongLiManager theMonthDays = new CnNongLiManager();
                                // The month length for that year and month comes from
                                // CnNongLiManager; a larger birthDay is stored as the last day, so
                                // 30 in a 29-day month becomes 29.
                                int monthDays = theMonthDays.monthDays(festivalItem.year, festivalItem.month);
                                if (f.birthDay > monthDays){
                                    festivalItem.date = monthDays;
                                }
                                else
                                    festivalItem.date = f.birthDay;
                            }
                        }else if (f.calendarType == 1){
                            festivalItem.isNormal = 1;
                            festivalItem.year = f.birthYear;
                            festivalItem.month = f.birthMonth;
                            festivalItem.date = f.birthDay;
                        }
                        // The n-prefixed fields get the same date and time values as the plain
                        // ones.
                        festivalItem.nyear = festivalItem.year;
                        festivalItem.nmonth = festivalItem.month;
                        festivalItem.ndate = festivalItem.date;

                        // Every imported birthday gets a fixed time of 10:00.
                        festivalItem.hour = 10;
                        festivalItem.minute = 0;
                        festivalItem.nhour = festivalItem.hour;
                        festivalItem.nminute = festivalItem.minute;
                        
                        //构造fesData
                        DataFestival4BirBean dataFestivalbirthday_4 = new DataFestival4BirBean();
                        dataFestivalbirthday_4.peoples.name = f.name;
                        dataFestivalbirthday_4.peoples.icon = f.avatarUrl;
                        festivalItem.title = f.name;
                        festivalItem.catId = 2;
                        festivalItem.isRing = 1;
                        festivalItem.lineType = 2;
                        festivalItem.subCatId = 1003;
                        Calendar resultCal = Calendar.getInstance();
                        // Calendar months are zero-based, hence month - 1. Only five fields are
                        // set, so the seconds and milliseconds keep the values of the moment
                        // getInstance was called.
                        resultCal.set(festivalItem.year,festivalItem.month - 1,festivalItem.date,festivalItem.hour,festivalItem.minute);
                        festivalItem.time = resultCal.getTimeInMillis();
                        festivalItem.updateTime = System.currentTimeMillis();
                        festivalItem.birthdayBean = dataFestivalbirthday_4;
                        festivalItem.data = festivalItem.getFestivalDataStr();
                        // push to db
                        Cursor c = db.query(festivalItem);
                        if(c != null && c.moveToFirst()){
                            festivalItem.id = c.getInt(0);
                            // 当前同步状态设置为–修改
                            festivalItem.flag = 6;
                        }else{
                            // 当前同步状态设置为–添加
                            festivalItem.flag = 5;
                        }
                        if(c != null){
                            c.close();
                        }
                        
                        // An id other than -1 means a matching row was found, so that row is
                        // updated; otherwise a new row is inserted.
                        if(festivalItem.id != -1){
                            db.update(festivalItem);
                        }else{
                            db.insert(festivalItem);
                        }

                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Sent after every friend has been tried, whether or not any record was written.
            this.activity.messageHandler.sendEmptyMessage(2);
        
    }
}
