/*
 * Backs the search screen. It keeps keyword history in AppSettings as a JSON array and fetches hot
 * words and jump URLs over the network under per-instance request tags. It also lists recent local
 * records and searches local records by keyword. Local work runs on an RxJava io thread:
 * parseCursor turns a database cursor into EcalendarTableDataBean records, which are filtered,
 * mapped to FindItem with a title that depends on the type, and delivered on the main thread to a
 * subscriber that calls the BaseCallback. The lock state is read once in the constructor and
 * decides, for the life of the instance, whether parseCursor hides some record kinds.
 */
package cn.ralvitor.ecalendar.pad.tools.find.search;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchBaseBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchHotListBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchLocalBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchUrlBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索业务逻辑处理
 */

public class SearchRepository {

    /**
     * toString is not overridden, so Object.toString adds a per-instance hash to each tag; the
     * cancel methods therefore only cancel requests made by this instance.
     */
    private final String hotTag = "request_search_hot" + toString();
    private final String urlTag = "request_search_url" + toString();
    /**
     * Set once in the constructor and read only in parseCursor, so unlocking later does not change
     * filtering for an existing instance.
     */
    private boolean enabled;

    /**
     * Filtering needs the lock to be on and the app not yet unlocked. When it is on, parseCursor
     * drops some record kinds.
     */
    public SearchRepository() {
        ApplicationManager appContext = ApplicationManager.getInstance();
        enabled = appContext.getLockManager().isLockEnabled();
        if (enabled) {
            enabled = appContext.lockRequired;
        }
    }

    /**
     * Only the keyword of each bean is kept, in list order, and the whole array overwrites
     * settings key 124; for example, keywords a and b become [{"keyword":"a"},{"keyword":"b"}]. A
     * null list or any JSON error is caught and logged, and nothing is saved.
     */
    public void saveHistory(List<SearchLocalBean> historys) {
        try {
            JSONArray array = new JSONArray();
            for (SearchBaseBean bean : historys) {
                JSONObject object = new JSONObject();
                object.put("keyword", bean.getKeyword());
                array.put(object);
            }
            AppSettings.getInstance(ApplicationManager.context)
                    .setStringByKey(124,
                            array.toString());
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
        }
    }

    public void fetchHotWords(CallbackHolder.BaseCallback callback) {
        // The hot-word request carries only the common parameters added by HttpManager.
        HashMap<String, String> params = new HashMap<>(16);
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.getJson(hotTag, ApplicationManager.context, AppConfig.SEARCH_HOT_URL,
                params, SearchHotListBean.class, new HotSearchCallback(this, callback));
    }

    /**
     * Reverses saveHistory. A blank or unparsable stored value gives an empty list. An array
     * element that is not an object makes optJSONObject return null, and the resulting exception
     * is caught, so the entries read before it are still returned.
     */
    public List<SearchLocalBean> loadHistory() {
        List<SearchLocalBean> result = new ArrayList<>();
        try {
            String string = AppSettings.getInstance(ApplicationManager.context)
                    .getTextByKeyString(124);
            if (!StringUtils.isBlank(string)) {
                JSONArray array = new JSONArray(string);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        SearchLocalBean bean = new SearchLocalBean();
                        bean.setKeyword(object.optString("keyword"));
                        result.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
        }
        return result;
    }

    public void cancelUrlRequests() {
        NetRequest.cancelRequest(urlTag, ApplicationManager.context);
    }

    /**
     * Lists recent records from queryRecords(5) with no keyword filter, because parseCursor gets
     * an empty key, and passes the FindItem list to SearchListSubscriber.
     */
    public void loadRecentRecords(final CallbackHolder.BaseCallback callback) {
        rx.Observable.<List<FindItem>>create(subscriber -> {
                List<FindItem> list = new ArrayList<>();
                Cursor cursor = CalendarDbManager.getInstance(ApplicationManager.context).queryRecords(5);
                // A null cursor still produces one onNext with an empty list.
                if(cursor!=null) {
                    List<EcalendarTableDataBean> records;
                    try {
                        records = parseCursor(cursor, "");
                    } finally {
                        cursor.close();
                    }
                    for (EcalendarTableDataBean record : records) {
                        // With an empty key, parseCursor keeps records whose subCatId is 998 or
                        // 999, so they are dropped here.
                        if (record.subCatId == 998
                                || record.subCatId == 999) {
                            continue;
                        }
                        FindItem bean = new FindItem();
                        bean.setId(record.id);
                        bean.setType(record.lineType);
                        bean.setSortTime(record.updateTime);
                        bean.setStatus(record.subCatId);
                        // Type 1 takes its title from the note, type 10 uses a placeholder string
                        // when its title is blank, type 2 appends a date phrase, and any other
                        // type uses the title as stored.
                        if (bean.getType() == 1) {
                            bean.setTitle(record.note);
                        } else if (bean.getType() == 10) {
                            bean.setTitle(StringUtils.isBlank(record.title) ? ApplicationManager.context.getString(R.string.article_empty_title) : record.title);
                        } else if (bean.getType() == 2) {
                            String startOrEnd;
                            // isNormal 1 uses the solar month and day; any other value uses
                            // the lunar ones.
                            if (record.isNormal == 1) {
                                startOrEnd = ApplicationManager.context.getString(R.string.seach_hint_str)
                                        + NoteTextFormatter.formatDateWithoutYear(0, record.month, record.date, true, true)
                                        + ApplicationManager.context.getString(R.string.seach_speacil_str);
                            } else {
                                startOrEnd = ApplicationManager.context.getString(R.string.seach_hint_str)
                                        + NoteTextFormatter.formatDateWithoutYear(0, record.nmonth, record.ndate, false, true)
                                        + ApplicationManager.context.getString(R.string.seach_speacil_str);
                            }
                            bean.setTitle(record.title + startOrEnd);
                        } else {
                            bean.setTitle(record.title);
                        }
                        list.add(bean);
                    }
                }
                // Exactly one list is emitted, followed by completion.
                subscriber.onNext(list);
                subscriber.onCompleted();
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SearchListSubscriber(this, callback));
    }

    /**
     * Same mapping as loadRecentRecords, but rows come from searchData(key, -1, -1), parseCursor
     * filters them by key, and results go to SearchResultSubscriber.
     */
    public void searchLocal(final String key, final CallbackHolder.BaseCallback callback) {
        rx.Observable.<List<FindItem>>create(subscriber -> {
                List<FindItem> list = new ArrayList<>();
                Cursor cursor = CalendarDbManager.getInstance(ApplicationManager.context).searchData(key, -1, -1);
                if (cursor != null) {
                    List<EcalendarTableDataBean> records;
                    try {
                        records = parseCursor(cursor, key);
                    } finally {
                        cursor.close();
                    }
                    for (EcalendarTableDataBean record : records) {
                        // This drops every 998 or 999 record, including those parseCursor kept
                        // because their title contains the key.
                        if (record.subCatId == 998
                                || record.subCatId == 999) {
                            continue;
                        }
                        FindItem bean = new FindItem();
                        bean.setId(record.id);
                        bean.setType(record.lineType);
                        bean.setSortTime(record.updateTime);
                        bean.setStatus(record.subCatId);
                        if (bean.getType() == 1) {
                            bean.setTitle(record.note);
                        } else if (bean.getType() == 10) {
                            bean.setTitle(StringUtils.isBlank(record.title) ? ApplicationManager.context.getString(R.string.article_empty_title) : record.title);
                        } else if (bean.getType() == 2) {
                            String startOrEnd;
                            if (record.isNormal == 1) {
                                startOrEnd = ApplicationManager.context.getString(R.string.seach_hint_str)
                                        + NoteTextFormatter.formatDateWithoutYear(0, record.month, record.date, true, true)
                                        + ApplicationManager.context.getString(R.string.seach_speacil_str);
                            } else {
                                startOrEnd = ApplicationManager.context.getString(R.string.seach_hint_str)
                                        + NoteTextFormatter.formatDateWithoutYear(0, record.nmonth, record.ndate, false, true)
                                        + ApplicationManager.context.getString(R.string.seach_speacil_str);
                            }
                            bean.setTitle(record.title + startOrEnd);
                        } else {
                            bean.setTitle(record.title);
                        }
                        list.add(bean);
                    }
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SearchResultSubscriber(this, callback));
    }

    public void fetchSearchUrl(int type, String key, long id, CallbackHolder.BaseCallback callback) {
        HashMap<String, String> data = new HashMap<>(16);
        // The JSON body holds location ("hot" when type is 2, "box" for any other type), the
        // keyword and the id as a string; for example, type 2, key "x" and id 7 give location hot,
        // keyword x and id "7".
        data.put("location", type == 2 ? "hot" : "box");
        data.put("keyword", key);
        data.put("id", String.valueOf(id));
        Gson gson = new Gson();
        String body = gson.toJson(data);
        // The same map is then cleared and refilled with only the common parameters, which are
        // sent separately from the body.
        data.clear();
        HttpManager.addCommonParams(ApplicationManager.context, data);
        NetRequest.requestWithBody(urlTag, ApplicationManager.context, 1, AppConfig.SEARCH_JUMP_URL,
                data, body, false, SearchUrlBean.class, new SearchUrlCallback(this, callback));
    }

    public void cancelHotRequests() {
        NetRequest.cancelRequest(hotTag, ApplicationManager.context);
    }

    /**
     * Reads columns by fixed index, so the cursor must have the column layout this method reads.
     * An empty or null cursor gives an empty list. When the instance is filtering, rows with adID
     * 8002 or type 1 or 10 are skipped.
     */
    private List<EcalendarTableDataBean> parseCursor(Cursor cursor, String keyStr) {
        EcalendarTableDataBean bean;
        List<EcalendarTableDataBean> records = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    int type = cursor.getInt(5);
                    int adID = cursor.getInt(28);
                    if (enabled && ((8002 == adID)
                            || (1 == type) || (10 == type))) {
                        continue;
                    }
                    bean = CalendarConverter.createBean(type, adID);
                    bean.subCatId = adID;
                    bean.id = cursor.getInt(0);
                    bean.sid = cursor.getString(1);
                    bean.flag = cursor.getInt(2);
                    bean.isSyn = cursor.getInt(3);
                    bean.lineType = cursor.getInt(5);
                    bean.title = cursor.getString(6);
                    // The title column must be non-null because trim is called on it. A blank
                    // title is replaced by a default title for the subCatId before the keyword
                    // check, so the keyword is matched against that default title.
                    bean.title = TextUtils.isEmpty(bean.title.trim()) ? ViewUtils.getDefaultTitle(ApplicationManager.context, bean.subCatId) : bean.title;
                    // rawTitle keeps the stored value from before the default-title substitution.
                    bean.rawTitle = cursor.getString(6);
                    bean.note = cursor.getString(7);
                    // If the title lacks the key, the row survives only when adID is not 998 or
                    // 999 and either the note contains the key or the type is 10. For example, key
                    // "tea", title "Meeting", note "buy tea", type 1 and adID 0 is kept. The note
                    // must be non-null whenever this check is reached.
                    if (!StringUtils.isBlank(keyStr) && !bean.title.contains(keyStr)) {
                        if ((adID == 998)
                                || (adID == 999)
                                || ((!bean.note.contains(keyStr)) && (10 != type))) {
                            continue;
                        }
                    }
                    bean.catId = cursor.getInt(8);
                    bean.isRing = cursor.getInt(9);
                    bean.isNormal = cursor.getInt(11);
                    bean.year = cursor.getInt(12);
                    bean.month = cursor.getInt(13);
                    bean.date = cursor.getInt(14);
                    bean.hour = cursor.getInt(15);
                    bean.minute = cursor.getInt(16);
                    bean.nyear = cursor.getInt(17);
                    bean.nmonth = cursor.getInt(18);
                    bean.ndate = cursor.getInt(19);
                    bean.nhour = cursor.getInt(20);
                    bean.nminute = cursor.getInt(21);
                    bean.cycle = cursor.getInt(23);
                    bean.cycleWeek = cursor.getInt(24);
                    bean.data = cursor.getString(25);
                    bean.otherData = cursor.getString(26);
                    bean.time = cursor.getLong(27);
                    bean.updateTime = cursor.getLong(30);
                    // Only lineType 4 gets showFlag 0; every other line type gets 1.
                    if (bean.lineType == 4) {
                        bean.showFlag = 0;
                    } else {
                        bean.showFlag = 1;
                    }
                    // createBean must return an EcalendarTableDataRecordBean for types 1 and 8, or
                    // this cast fails.
                    if (type == 1 || type == 8) {
                        ((EcalendarTableDataRecordBean) bean).prepareShortDisplayText();
                    }
                    // Runs after all column fields are set; loadState 1 and parsed true then mark
                    // the bean as filled.
                    bean.parseData(bean.data);
                    bean.loadState = 1;
                    bean.parsed = true;
                    records.add(bean);
                } while (cursor.moveToNext());
            }
        }
        return records;
    }
}
