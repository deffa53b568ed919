/*
 * Collects data for the "mine" screen: local schedule entries, alarms and Peacock ad slots, plus
 * toggling an alarm on or off. loadSchedule and loadTopAd run their work on the RxJava io
 * scheduler and deliver to the main thread through TableDataSubscriber and PopInfoSubscriber.
 * Those subscribers forward the result to an EmptyCallback. getVipBanners and saveCommonData run
 * on the calling thread. updateAlarm writes the changed alarm to the database, notifies listeners
 * and schedules a sync for it.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.AlarmScheduler;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.MineFragment;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.pad.tools.alarm.AlarmFragment;
import cn.ralvitor.ecalendar.pad.tools.find.ToolsCardManager;
import cn.ralvitor.ecalendar.pad.tools.record.NoticeRecordLoader;
import cn.ralvitor.ecalendar.pad.tools.record.RecordItem;
import cn.psea.sdk.PeacockManager;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MinePopManager {

    private final String popTag = "request_pop_info" + this.toString();

    private Comparator<EcalendarTableDataTodoBean> todoComparator = new TodoStarComparator(this); // 待办的排序

    private ToolsCardManager findDataManager;
    private CalendarPreferences configManager;
    private CalendarDbManager alAarmManager;
    private NoticeRecordLoader recordManager;

    /**
     * The tool-card, preferences and database managers are shared instances taken from the
     * application context; the record loader is created fresh for each manager.
     */
    public MinePopManager() {
        findDataManager = ToolsCardManager.getInstance(ApplicationManager.appContext);
        configManager = CalendarPreferences.getInstance(ApplicationManager.appContext);

        alAarmManager = CalendarDbManager.getInstance(ApplicationManager.appContext);
        recordManager = new NoticeRecordLoader(ApplicationManager.appContext);
    }

    /**
     * 解析广告数据并更新工具卡片
     *
     * @param data
     */
    public void saveCommonData(String data) {
        // Parses the ad JSON with the preferences and passes the parsed result to the tool-card
        // manager.
        AdParser parser = AdParser.parseAdList(data, configManager);
        findDataManager.updateFromConfig(parser);
    }

    /**
     * 获取日程、公告和闹钟列表
     */
    public void loadSchedule(final CallbackHolder.EmptyCallback callback) {
        // All loading and sorting below happens off the main thread; only the result list reaches
        // TableDataSubscriber on the main thread.
        rx.Observable.<List<EcalendarTableDataBean>>unsafeCreate(subscriber -> {
            List<EcalendarTableDataBean> toneRecordValues = new ArrayList<>();
            List<EcalendarTableDataBean> tableDataValues = getTableDataBeans();
            List<EcalendarTableDataBean> noticeValues = getNoticeBeans();
            List<EcalendarTableDataAlarmBean> alarmValues = getAlarmList();

            toneRecordValues.addAll(tableDataValues);
            toneRecordValues.addAll(noticeValues);
            // Festivals and notices are sorted together by EventTimeComparator before the alarms
            // are added, so alarms are not part of that sort.
            sortByTime(toneRecordValues);
            // Alarms, already ordered by AlarmPollComparator, are inserted ahead of everything
            // else, so the list is alarms first, then dated entries by time.
            toneRecordValues.addAll(0, alarmValues);

            // Exactly one list is emitted, possibly empty, and onCompleted is never signalled.
            subscriber.onNext(toneRecordValues);
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TableDataSubscriber(this, callback));
    }

    /**
     * 获取会员页面底部广告
     */
    public List<AdDexBean> getVipBanners() {
        List<AdDexBean> beans;

        // Slot 67 with key vip_below is read synchronously from the Peacock SDK.
        String mineVipBelow = PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey)
                .getCommonADJSONData(ApplicationManager.appContext, 67, "vip_below");
        if (!StringUtils.isBlank(mineVipBelow)) {
            AdParser parser = AdParser.parseAdList(mineVipBelow, CalendarPreferences.getInstance(ApplicationManager.appContext));
            if (parser != null && parser.adList != null && !parser.adList.isEmpty()) {
                // The parser's own list is returned as is; otherwise a new empty list is returned,
                // so the result is never null.
                beans = parser.adList;
                return beans;
            }
        }
        return new ArrayList<>();
    }

    public void loadTopAd(final CallbackHolder.EmptyCallback callback) {
        // Reads slot 67 with key zhitou; when the data is blank or has no ads nothing is emitted,
        // so the callback receives no call.
        rx.Observable.<AdDexBean>unsafeCreate(subscriber -> {
            String minePulldown = PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey)
                    .getCommonADJSONData(ApplicationManager.appContext, 67, "zhitou");
            if (!StringUtils.isBlank(minePulldown)) {
                AdParser parser = AdParser.parseAdList(minePulldown, CalendarPreferences.getInstance(ApplicationManager.appContext));
                if (parser != null && parser.adList != null && !parser.adList.isEmpty()) {
                    // Only the first ad of the parsed list is used.
                    AdDexBean data = parser.adList.get(0);
                    subscriber.onNext(data);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PopInfoSubscriber(this, callback));
    }

    /**
     * Loads the stored alarms and keeps only those that will still ring, sorted by
     * AlarmPollComparator.
     */
    private List<EcalendarTableDataAlarmBean> getAlarmList() {
        List<EcalendarTableDataAlarmBean> list = new ArrayList<>();
        List<EcalendarTableDataAlarmBean> alarmBeens = recordManager.loadAlarms();
        if (!alarmBeens.isEmpty()) {
            Calendar now = Calendar.getInstance();
            for (EcalendarTableDataAlarmBean tableDataAlarmBean : alarmBeens) {
                if (tableDataAlarmBean != null) {
                    // The next-ring fields are converted to epoch milliseconds and stored on the
                    // bean, with the month shifted to Calendar's zero-based form.
                    now.set(tableDataAlarmBean.nextYear, tableDataAlarmBean.nextMonth - 1, tableDataAlarmBean.nextDate,
                            tableDataAlarmBean.nextHour, tableDataAlarmBean.nextMinute, 0);
                    tableDataAlarmBean.timeInMillis = now.getTimeInMillis();
                    // An alarm is kept only if isRing is non-zero and it has not already passed
                    // today.
                    if (tableDataAlarmBean.isRing != 0 && !tableDataAlarmBean.isTodayAlarmButPassed) {
                        list.add(tableDataAlarmBean);
                    }
                }
            }
        }
        if (!list.isEmpty()) {
            Collections.sort(list, new AlarmFragment.AlarmPollComparator());
        }
        return list;
    }

    /**
     * 公告
     */
    private List<EcalendarTableDataBean> getNoticeBeans() {
        List<EcalendarTableDataBean> list = new ArrayList<>();
        ArrayList<RecordItem> noticeItems = new ArrayList<>();
        recordManager.loadNotices(noticeItems);
        if (!noticeItems.isEmpty()) {
            for (RecordItem item : noticeItems) {
                // Only subCatIds 1003 to 1005 that are light notice beans with daysLeft of 0 or
                // more are kept; 0 still counts.
                if (item != null && item.bean != null && (item.bean.subCatId == 1003 ||
                        item.bean.subCatId == 1004 || item.bean.subCatId == 1005)) {
                    EcalendarTableDataBean noticeBean = item.bean;
                    if (noticeBean instanceof EcalendarNoticeLightBean) {
                        EcalendarNoticeLightBean noticeBean1 = (EcalendarNoticeLightBean) noticeBean;
                        if (noticeBean1.daysLeft >= 0) {
                            list.add(noticeBean);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Copies every festival record's bean, skipping null items and null beans, without filtering
     * by type or date.
     */
    private List<EcalendarTableDataBean> getTableDataBeans() {
        List<EcalendarTableDataBean> list = new ArrayList<>();
        ArrayList<RecordItem> items = new ArrayList<>();
        recordManager.loadFestivals(items);
        if (!items.isEmpty()) {
            for (RecordItem item : items) {
                if (item != null && item.bean != null) {
                    EcalendarTableDataBean data = item.bean;
                    list.add(data);
                }
            }
        }
        return list;
    }

    private void sortByTime(List<EcalendarTableDataBean> alreadyAlarmItemBeanArrayList) {
        // Lists that are null or hold one entry or none are left untouched.
        if (null != alreadyAlarmItemBeanArrayList && alreadyAlarmItemBeanArrayList.size() > 1) {
            Collections.sort(alreadyAlarmItemBeanArrayList, new EventTimeComparator(this));
        }
    }

    /**
     * 修改闹钟
     */
    public void updateAlarm(EcalendarTableDataAlarmBean data) {
        try {
            // flag and isSyn are set before either write path below, and the same values are
            // passed to the sync scheduler.
            data.flag = 6;
            data.isSyn = 0;
            // Toggles ringing: an alarm that rings and has not passed today goes to 0. Anything
            // else goes to 2, for example isRing 0, or isRing 1 already passed today.
            data.isRing = data.isRing != 0 && !data.isTodayAlarmButPassed ? 0 : 2;
            // An alarm already passed today is moved to today's date and its next reminder time
            // recomputed, so a full row update is needed.
            if (data.isTodayAlarmButPassed) {
                int[] todayTime = ViewUtils.getTodayDateTime();
                data.year = todayTime[0];
                data.month = todayTime[1];
                data.date = todayTime[2];
                // Integers are concatenated without padding, so month 3 and minute 5 appear as "3"
                // and "5" in the strings given to computeNextTime.
                String time = data.year + "-" + data.month + "-" + data.date;
                String time1 = data.nhour + ":" + data.nminute;
                long mill = AlarmScheduler.computeNextTime(1, time, time1, false);
                data.nextRemindTimeMills = mill;
                alAarmManager.update(data);
            } else {
                // Without a date change, only the id, flag, sync and ring state columns are
                // written.
                alAarmManager.updateAlarmState(data.id, data.flag, data.isSyn, data.isRing);
            }
            // Notification and sync scheduling run on both paths, after the database write.
            alAarmManager.notifyDataChanged(data.id);
            SyncManager.getInstance(ApplicationManager.appContext).scheduleSync(data.id, data.flag, data.lineType, data.subCatId,
                    false, MineFragment.class.getName());
        } catch (Exception e) {
            // Any exception, from the database or the scheduler, is only logged, and the caller
            // gets no signal.
            Logger.error(e.getMessage());
        }
    }
}
