/*
 * Singleton that reads one page of records from CalendarDbManager and turns each cursor row into a
 * display bean. loadRecords sets loading to true, refills a reused list and sets hasMore from the
 * row count; it never resets loading, so callers clear it with setLoading(false). Page 1 also
 * resets the temporary list and the counters.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;

import java.util.ArrayList;

public class RecordPageManager {
    private static RecordPageManager instance;
    private Context context;
    private ArrayList<EcalendarTableDataBean> dataList = new ArrayList<>();
    private ArrayList<EcalendarTableDataBean> tempList = new ArrayList<>();
    private int currentPage = 1;
    private boolean hasMore = false;
    private boolean loading = false;
    private int loadedCount;
    private int dataOffset;

    private CnNongLiManager lunarManager = new CnNongLiManager();

    private RecordPageManager(Context context) {
        this.context = context;
    }
    public static RecordPageManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the long-lived instance
            // does not hold on to an Activity.
            instance = new RecordPageManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean hasMore() {
        return hasMore;
    }
    public boolean isLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    /**
     * Returns the same dataList object on every call and clears it at the start, so a caller that
     * kept the previous result sees it emptied.
     */
    public ArrayList<EcalendarTableDataBean> loadRecords(
            int selectCatId, int page) {

        loading = true;

        dataList.clear();
        currentPage = page;

        if (page == 1) {
            dataList.clear();
            tempList.clear();
            dataOffset = 0;
            loadedCount=0;
        }

        Cursor c = CalendarDbManager.getInstance(context).queryRecords(selectCatId, page);

        // When this setting is off, every record's isRing is forced to 0.
        boolean isAllNode = AppSettings.getInstance(context).isAlwaysEnabled();

        if (c != null) {

            int size = c.getCount();

            if (c.moveToFirst()) {
                do {
                    int type = c.getInt(5);
                    int memorial = c.getInt(8);
                    int isLunar = c.getInt(28);
                    // The bean class is chosen from column 5 and column 28; column 8 is stored as
                    // catId and column 28 as subCatId.
                    EcalendarTableDataBean temp = CalendarConverter.createBean(type, isLunar);
                    temp.id = c.getInt(0);
                    temp.sid = c.getString(1);
                    temp.flag = c.getInt(2);
                    temp.isSyn = c.getInt(3);
                    temp.lineType = type;
                    temp.title = c.getString(6);
                    temp.originalTitle = c.getString(6);
                    temp.note = c.getString(7);
                    temp.catId = memorial;
                    temp.subCatId = isLunar;
                    // A title that is blank after trimming gets a default title chosen by subCatId.
                    // originalTitle keeps the raw text.
                    temp.title = TextUtils.isEmpty(temp.title.trim()) ? ViewUtils.getDefaultTitle(context, temp.subCatId) : temp.title;
                    temp.isRing = c.getInt(9);
                    temp.isNormal = c.getInt(11);
                    temp.year = c.getInt(12);
                    temp.month = c.getInt(13);
                    temp.date = c.getInt(14);
                    temp.hour = c.getInt(15);
                    temp.minute = c.getInt(16);
                    temp.cycle = c.getInt(23);
                    temp.cycleWeek = c.getInt(24);
                    temp.data = c.getString(25);
                    temp.otherData = c.getString(26);
                    temp.updateTime = c.getLong(27);
                    // Runs after the scalar fields are set, on the raw string from column 25.
                    temp.parseData(
                            temp.data);
                    temp.displayState = 0;

                    if (!isAllNode) {
                        temp.isRing = 0;
                    }
                    temp.itemType = 5;

                    // prepareBean runs before the lineType checks; lineType 1 rows never ring,
                    // whatever the setting.
                    CalendarConverter.prepareBean(temp);
                    if (temp.lineType == 1) {
                        temp.isRing = 0;
                    }

                    // Rows of lineType 8 or 1 are cast, so createBean must return
                    // EcalendarTableDataRecordBean for those types or the cast throws.
                    if (temp.lineType == 8 || temp.lineType == 1) {
                        EcalendarTableDataRecordBean item = (EcalendarTableDataRecordBean) temp;
                        item.prepareShortDisplayText();
                    }

                    temp.catColor = ViewUtils.getCatColor(temp.catId);
                    dataList.add(temp);
                } while (c.moveToNext());
            }

            // A page with 20 or more rows means more may follow: 20 rows give true and 19 give
            // false.
            if (size < 20) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            c.close();
        } else {
            // A null cursor yields an empty list and no further pages.
            hasMore = false;
        }

        return dataList;


    }
}
