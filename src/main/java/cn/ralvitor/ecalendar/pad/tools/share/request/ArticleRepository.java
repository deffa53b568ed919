/*
 * Reads, edits and deletes articles in the local calendar database, and requests share info and
 * watcher lists over HTTP. updateArticle and deleteArticle share one order: change the bean, write
 * the row, post an ArticleEvent on EventBus, then pass id, flag, lineType and subCatId to
 * SyncManager.sync. Neither writes anything for a null bean or id -1. HTTP calls add the common
 * parameters, go out under this instance's tags and report through the package's callback adapters
 * to a BaseCallback.
 */
package cn.ralvitor.ecalendar.pad.tools.share.request;

import android.database.Cursor;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumWatchersBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.share.event.ArticleEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 嘟嘟相册数据层
 */
public class ArticleRepository {
    private CalendarDbManager db;
    private final String shareRequestTag;
    private final String wxRequestTag;

    public ArticleRepository() {
        db = CalendarDbManager.getInstance(ApplicationManager.context);
        // Appending the default Object.toString (class name plus identity hash) gives each
        // repository its own request tags, so cancelRequests normally stops only this instance's
        // requests.
        shareRequestTag = "request_share_info" + toString();
        wxRequestTag = "request_wx_info" + toString();
    }

    /**
     * 根据嘟嘟Id查询实体类
     */
    public ECalendarTableArticleBean queryArticle(int id) {
        // A new bean is returned even when no row matches or the cursor is null, so callers get
        // default field values instead of null.
        ECalendarTableArticleBean article = new ECalendarTableArticleBean();// 嘟嘟内容
        Cursor cursor;
        cursor = db.queryById(id);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Columns are read by fixed position, with only sid read by name, so these
                    // indexes must follow the article table's column order; a reordered table
                    // would fill the wrong fields.
                    article.id = cursor.getInt(0);
                    article.sid = cursor.getString(cursor.getColumnIndex("sid"));
                    article.flag = cursor.getInt(2);
                    article.isSyn = cursor.getInt(3);
                    article.lineType = cursor.getInt(5);
                    article.title = cursor.getString(6);
                    article.year = cursor.getInt(12);
                    article.month = cursor.getInt(13);
                    article.date = cursor.getInt(14);
                    article.hour = cursor.getInt(15);
                    article.minute = cursor.getInt(16);
                    article.data = cursor.getString(25);
                    article.cycle = cursor.getInt(8);
                    article.time = cursor.getLong(27);
                    article.subCatId = cursor.getInt(28);
                    article.updateTime = cursor.getLong(30);

                    // parseData runs last so it sees the data string just read from column 25.
                    article.parseData(article.data);
                }
            }
            cursor.close();
        }

        return article;
    }

    /**
     * @Description：修改嘟嘟
     */
    public void updateArticle(ECalendarTableArticleBean article) {
        if(article == null){
            return;
        }
        // The timestamp and the rebuilt data string are set on the bean before the id check, so a
        // bean with id -1 is still changed here even though nothing is written or synced.
        article.updateTime = System.currentTimeMillis();
        article.data = article.buildData();
        if (article.id != -1) {
            // flag and isSyn are set before the db write, event and sync call, so all three
            // see the same values.
            article.flag = 6;
            article.isSyn = 0;
            // The result is only logged; the event and sync follow whatever it is.
            long ret = db.updateArticle(article);
            Logger.debug("Update one article, the number of rows affected is ["
                    + ret + "]");
            EventBus.getDefault().post(
                    new ArticleEvent(1, article));
            SyncManager.getInstance(ApplicationManager.context).sync(article.id, article.flag,
                    article.lineType, article.subCatId);
        }
    }

    public void dismissNotice(int dkSelectId) {
        // Stores the given id as the last selected category in AppSettings; nothing else is
        // changed here.
        AppSettings.getInstance(ApplicationManager.context).setLastSelectCatId(dkSelectId);
    }

    /**
     * ecalendar table collection data to table article date
     */
    public ECalendarTableArticleBean copyFromTableData(EcalendarTableDataBean detail) {
        // Copies each field one for one, then runs parseData on the copied data string; a null
        // detail throws NullPointerException at the first read.
        ECalendarTableArticleBean article = new ECalendarTableArticleBean();
        article.id = detail.id;
        article.sid = detail.sid;
        article.flag = detail.flag;
        article.isSyn = detail.isSyn;
        article.lineType = detail.lineType;
        article.title = detail.title;
        article.year = detail.year;
        article.month = detail.month;
        article.date = detail.date;
        article.hour = detail.hour;
        article.minute = detail.minute;
        article.data = detail.data;
        article.cycle = detail.cycle;
        article.time = detail.time;
        article.subCatId = detail.subCatId;
        article.updateTime = detail.updateTime;
        article.parseData(article.data);
        return article;
    }

    public void deleteArticle(ECalendarTableArticleBean article) {
        if (article == null) {
            return;
        }
        long ret;
        if (article.id != -1) {
            // The row is deleted outright only when neither the bean nor the table has a sid.
            // Otherwise it is kept and marked flag 7 with isSyn 0.
            if (StringUtils.isBlank(article.sid)
                    && StringUtils.isBlank(db.querySid(article.id))) {
                // This branch leaves article.flag unchanged, so sync below receives the bean's
                // existing flag.
                ret = db.deleteById(article.id);
            } else {
                article.flag = 7;
                article.isSyn = 0;
                ret = db.updateFlag(article.id, article.flag, article.isSyn, true);
            }
            Logger.debug("Delete one article, the result is [" + ret + "]");
            // Unlike an update, the event carries only the id, not the bean.
            EventBus.getDefault().post(new ArticleEvent(2, article.id));
            SyncManager.getInstance(ApplicationManager.context).sync(article.id, article.flag,
                    article.lineType, article.subCatId);
        }
    }

    public void shareArticle(String noteId, final CallbackHolder.BaseCallback callback) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The note id goes out as content_id alongside the parameters from addCommonParams;
        // ArticleShareCallback handles the parsed ArticleShareResultBean.
        paramsMap.put("content_id", noteId);
        HttpManager.addCommonParams(ApplicationManager.context, paramsMap);
        NetRequest.getJson(shareRequestTag, ApplicationManager.context, AppConfig.ARTICLE_SHARE_URL,
                paramsMap, ArticleShareResultBean.class, new ArticleShareCallback(this, callback));
    }

    public void loadWatchers(String noteId, long startTime, CallbackHolder.BaseCallback callback) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // start_time is sent as a decimal string (0 becomes "0"), while noteId goes into the path,
        // giving ALBUM_URL + noteId + "/access_record".
        paramsMap.put("start_time", String.valueOf(startTime));
        HttpManager.addCommonParams(ApplicationManager.context, paramsMap);
        NetRequest.getJson(wxRequestTag, ApplicationManager.context,
                AppConfig.ALBUM_URL + noteId + "/access_record", paramsMap,
                AlbumWatchersBean.class, new AlbumWatchersCallback(this, callback));
    }

    public void cancelRequests() {
        // Cancels requests under shareRequestTag and wxRequestTag.
        NetRequest.cancelRequest(shareRequestTag, ApplicationManager.context);
        NetRequest.cancelRequest(wxRequestTag, ApplicationManager.context);
    }
}
