/*
 * Drives a birthday detail screen by turning one stored record into text and images for a
 * BirthDayView. A record comes either by id from FestivalReminder or by conversion of table data,
 * and dealWithData then fills the view in a fixed order. calNextTimeInfo first computes the next
 * occurrence in the stored calendar (bean.next*), in the opposite calendar (transOppositeDate),
 * and as a solar Calendar (nextCal); the age, countdown and date steps then read that shared
 * state. isGongli picks which calendar the countdown and dates use, and nextCal depends on it, so
 * after setGongli calNextTimeInfo must run before dealWithBirthDayDetail and dealwithBirthDayDate.
 * Cover and relation edits, click routing, off-main-thread image handling and an EventBus
 * registration released by clear complete the presenter.
 */
package cn.ralvitor.ecalendar.pad.birthday.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.util2.UrlParamUtils;
import cn.ralvitor.ecalendar.pad.ugc.FestivalReminder;
import cn.ralvitor.ecalendar.pad.ugc.recovery.presenter.PicSubscriber;
import cn.ralvitor.ecalendar.pad.feature.birthday.view.BirthDayView;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.DateManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestival4BirBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.RoleItem;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinHelper;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.notebook.ImagePathHelper;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notice.BirthdaySmsActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalBeanHelper;
import cn.ralvitor.ecalendar.pad.tools.notice.net.ShareUrlRequest;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BirthDayDetailPresenter implements Cache {

    /**
     * Request code handed to BirthdaySmsActivity.start when the SMS action is clicked.
     */
    private static final int SEND_SMS = 3000;
    /**
     * Holds the last resolved cover path, even one whose local file is missing, and
     * showChangePicDialog passes it to the view.
     */
    private String cover;// 封面图
    /**
     * True when the countdown and next dates are shown in the solar calendar. dealWithData sets it
     * from bean.isNormal and setGongli overrides it.
     */
    public boolean isGongli;
    /**
     * When non-empty, the collectBless action opens this URL in WebViewActivity and skips the sid
     * lookup and sync path.
     */
    String mContentUrl;
    /**
     * Next occurrence in the calendar opposite to isNormal, laid out as calNextDate returns it:
     * [0] days until, [1] year, [2] month (1-based), [3] day. It is valid only after
     * calNextTimeInfo has run with bean.year > 0.
     */
    private int[] transOppositeDate = new int[4];
    /**
     * Solar date and time of the next occurrence in the calendar chosen by isGongli, with seconds
     * set to 0. Age and countdown compare it with today by year, month and day.
     */
    private Calendar nextCal = Calendar.getInstance();
    /**
     * The record on display. It is null until a getBirthDayData overload runs. handlerRelationEdit
     * and checkIsCsUrl return early on null, but most other methods require it to be set.
     */
    public EcalendarTableDataFestivalBean bean;
    BirthDayView mIBirthDayView;
    FestivalReminder mBirthDayModel;
    /**
     * Countdown text in the form days followed by 天, for example "12天". dealWithBirthDayDetail
     * rewrites it.
     */
    String remainTime;
    /**
     * Converts between lunar and solar dates. Result arrays are read as [0] year, [1] month, [2]
     * day, and calNextTimeInfo compares [6] of calGongliToNongli with 1 to get today's leap-month
     * flag.
     */
    private CnNongLiManager cnNongLiManager;

    /**
     * Only creates the model and the converter. Nothing is loaded or shown until a getBirthDayData
     * overload is called.
     */
    public BirthDayDetailPresenter(BirthDayView birthDayView) {
        this.mIBirthDayView = birthDayView;
        mBirthDayModel = new FestivalReminder();
        cnNongLiManager = new CnNongLiManager();
    }

    //初始化分享通知
    private void initShareNotice(Context context) {
        // Requests the share URL for bean.sid. ShareNoticeListener receives this presenter and the
        // context, so it handles the response outside this method.
        ShareUrlRequest request = new ShareUrlRequest(context);
        request.setCallback(new ShareNoticeListener(this, context));
        request.loadShareUrl(bean.sid);
    }

    /**
     * Loads by id with needDelete true, which enables the delete button and click handling. If the
     * model returns null, dealWithData returns at once and the view is left as it was.
     */
    public void getBirthDayData(int id, Context context) {
        bean = mBirthDayModel.loadFestival(id, context);
        dealWithData(bean, true, context);
    }

    /**
     * Populates every part of the detail view from one record. calNextTimeInfo must run before the
     * age, countdown and date steps, because they read the bean's next* fields, nextCal and
     * transOppositeDate, which it fills. isGongli starts as the stored calendar type (isNormal 1
     * means solar). needDelete is true only for a record loaded by id; it controls the delete
     * button, is passed to the ad view, and gates dealWithClick.
     */
    private void dealWithData(EcalendarTableDataFestivalBean festivalBean, boolean needDelete, Context context) {
        if (festivalBean == null) {
            return;
        }
        // This runs on every load, so a calendar choice made earlier through setGongli is reset to
        // the record's own calendar.
        isGongli = festivalBean.isNormal == 1;
        getAdInfo(context,needDelete);
        initShareNotice(context);
        calNextTimeInfo();
        dealWithCover(context);
        dealWithName(context);
        dealWithbirthInfo(context);
        dealWithRelationInfo(context);
        dealWithBirthDayDetail();
        dealWithBirthDayDateStr(context);
        dealwithBirthDayDate(context);
        dealwithBirthDayBaziStr();
        dealwithBirthDayDaysStr();
        dealwithBirthDayPhoneStr();
        dealwithBirthDayNoticeStr(context);
        // needDelete also marks the view as being in recovery mode.
        mIBirthDayView.setRecoveryMode(needDelete);
        dealwithNoteStr();
    }

    /**
     * Passes the current bean to the model's reminder scheduling, so a record must already be
     * loaded.
     */
    public void saveData(Context context) {
        mBirthDayModel.scheduleReminder(bean, context);
    }

    /**
     * Builds a record from table data with needDelete false, so dealWithClick ignores every click
     * for this record.
     */
    public void getBirthDayData(Context context, EcalendarTableDataBean tableData) {
        bean = mBirthDayModel.convertToFestival(tableData, context);
        dealWithData(bean, false, context);
    }

    /**
     * Writes path under the "cover" key of the bean.data JSON and keeps the other keys, starting a
     * new object when data is empty. cover is assigned first, so it holds the new path even if
     * parsing or the update then throws. Any exception, including malformed JSON, is swallowed.
     */
    public void handlerPic(String path, Context context) {
        try {
            this.cover = path;
            JSONObject mainObj;
            if (TextUtils.isEmpty(bean.data)) {
                mainObj = new JSONObject();
            } else {
                mainObj = new JSONObject(bean.data);
            }
            mainObj.put("cover", path);
            CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
            bean.flag = 6;
            bean.isSyn = 0;
            bean.data = mainObj.toString();
            dbManager.update(bean);
            // Redraws from the JSON just written, so the new cover appears only if it is an http
            // URL or an existing local file.
            dealWithCover(context);
        } catch (Exception ignored) {
        }
    }

    /**
     * Changes only the in-memory role and redraws the relation line, and nothing is written to the
     * database here. When bean is set, it requires bean.birthdayBean.role to be non-null.
     */
    public void handlerRelationEdit(int sex, String relationDesc, Context context) {
        if (bean == null) {
            return;
        }
        RoleItem item = bean.birthdayBean.role;
        item.sex = sex;
        item.relation_desc = relationDesc;
        // A non-empty relationDesc takes precedence over the numeric relation in
        // dealWithRelationInfo.
        dealWithRelationInfo(context);
    }

    /**
     * Only stores the flag and redraws nothing; the caller must rerun the calculation and display
     * steps.
     */
    public void setGongli(boolean gongli) {
        isGongli = gongli;
    }

    public void showChangePicDialog() {
        mIBirthDayView.showCoverDialog(cover);
    }

    /**
     * Sets a default first and then lets a stored cover override it. With a version tag starting
     * with bg_skin_ (any case), the skin's avatar background is used if found; otherwise the
     * default cover is shown.
     */
    private void dealWithCover(Context mContext) {
        if(AppSettings.getInstance(mContext).getVersionTag().toLowerCase().startsWith("bg_skin_")){
            cover = SkinHelper.getSkinPath(mContext ,"skin_img_avatar_bg.jpg");
            if(!TextUtils.isEmpty(cover)){
                mIBirthDayView.setCover(cover);
            }else {
                mIBirthDayView.showDefaultCover();
            }
        }else {
            mIBirthDayView.showDefaultCover();
        }
        if (!TextUtils.isEmpty(bean.data)) {
            try {
                JSONObject burstObj = new JSONObject(bean.data);
                if (burstObj.has("cover") && !TextUtils.isEmpty(burstObj.optString("cover"))) {
                   cover = burstObj.optString("cover");
                    // In effect this accepts any path starting with http, or a local path whose
                    // file exists; other stored covers leave the default on screen.
                    if (cover.startsWith("http") || (!cover.startsWith("http") && fileIsExists(cover))) {
                        mIBirthDayView.setCover(cover);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false on any exception as well as for a missing file.
     */
    private boolean fileIsExists(String fileUrl) {
        try {
            File f = new File(fileUrl);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An empty title falls back to the default title for the record's subCatId.
     */
    private void dealWithName(Context context) {
        if (!TextUtils.isEmpty(bean.title)) {
            mIBirthDayView.setName(bean.title);// 设置title
        } else {
            mIBirthDayView.setName(ViewUtils.getDefaultTitle(context, bean.subCatId));
        }
    }

    /**
     * Priority order: a custom relation_desc, then the numeric relation as a 1-based index into
     * bir_remind_relation_array, then a formatted sentence with the name. Only the last case
     * passes true to setRelation.
     */
    private void dealWithRelationInfo(Context mContext) {
        if (bean != null && bean.birthdayBean != null && bean.birthdayBean.role != null && !TextUtils.isEmpty(bean.birthdayBean.role.relation_desc)) {
            String relationStr = bean.birthdayBean.role.relation_desc;
            mIBirthDayView.setRelation(relationStr, false);
            return;
        }
        String relationStr;
        String[] relationArr = mContext.getResources().getStringArray(R.array.bir_remind_relation_array);
        // relation 1 selects element 0. A value of 0, a negative value or one past the array end
        // falls through to the formatted fallback.
        if (bean != null && bean.birthdayBean != null && bean.birthdayBean.role != null && bean.birthdayBean.role.relation - 1 >= 0 && bean.birthdayBean.role.relation - 1 < relationArr.length) {
            relationStr = relationArr[bean.birthdayBean.role.relation - 1]; //把数字转换字符串
            mIBirthDayView.setRelation(relationStr, false);
        } else {
            relationStr = mContext.getString(R.string.birthday_relation_str, !TextUtils.isEmpty(bean.title) ? bean.title : ViewUtils.getDefaultTitle(mContext, bean.subCatId));
            mIBirthDayView.setRelation(relationStr, true);
        }
    }


    /**
     * Fetches ad JSON for the "birth_detail" slot, parses it with AdParser against
     * CalendarPreferences, and passes needDelete on to the view.
     */
    private void getAdInfo(Context mContext, boolean needDelete) {
        String json = PeacockManager.getInstance(mContext, AppConfig.PEACOCK_APP_KEY).getCommonADJSONData(mContext, 74, "birth_detail");
        AdParser adParser = AdParser.parseAdList(json, CalendarPreferences.getInstance(mContext));
        mIBirthDayView.setAdList(adParser,needDelete);
    }

    /**
     * 设置出生信息：周岁、星座、属相
     */
    private void dealWithbirthInfo(Context context) {
        String leftStr = "";
        int ageNum = 0;
        if (bean.year > 0) {

            // When the display calendar matches the stored one, the age is next occurrence year
            // minus birth year. Otherwise the birth date is converted into the display calendar
            // and its year is subtracted from the opposite next year in transOppositeDate[1]. For
            // example, a lunar record shown in solar uses the solar birth year against the solar
            // next year.
            if ((isGongli && bean.isNormal == 1) || (!isGongli && bean.isNormal != 1)) {
                ageNum = bean.nextYear - bean.year;
            } else {
                if (isGongli) {
                    int isLeap = bean.birthdayBean != null ? bean.birthdayBean.isLeapMonth : 0;
                    long[] lunarOfBeginYear = cnNongLiManager.nongliToGongli(bean.year, bean.month, bean.date, isLeap == 1);
                    ageNum = (int) (transOppositeDate[1] - lunarOfBeginYear[0]);
                } else {
                    long[] lunarOfBeginYear = cnNongLiManager.calGongliToNongli(bean.year, bean.month, bean.date);
                    ageNum = (int) (transOppositeDate[1] - lunarOfBeginYear[0]);
                }
            }

            ageNum = ageNum > 0 ? ageNum : 0;
            Calendar today = Calendar.getInstance();
            // ageNum above is the age reached at the next birthday. It is reduced by one unless
            // the next birthday is today, so it becomes the current age; for example, born
            // 1990-05-10, viewed 2025-03-01, gives 35 - 1 = 34 周岁. An age of 0 shows no age text.
            if (today.get(Calendar.DAY_OF_MONTH) != nextCal.get(Calendar.DAY_OF_MONTH) || today.get(Calendar.YEAR) != nextCal.get(Calendar.YEAR) || today.get(Calendar.MONTH) != nextCal.get(Calendar.MONTH)) {
                ageNum--;
            }
            ageNum = ageNum > 0 ? ageNum : 0;
            if (ageNum > 0) {
                leftStr = ageNum + "周岁";
            }
        }
        // The sign is always found from a solar month and day, so lunar records are converted
        // first; the age text and the · separator come before it only when an age is shown.
        String[] astroArray = context.getResources().getStringArray(R.array.astro_name);
        String resultStr;
        if (bean.isNormal == 1) {
            String cons = astroArray[ViewUtils.getAstroIndex(bean.month, bean.date)];
            resultStr = leftStr + (!StringUtils.isEmpty(leftStr) ? "·" : "") + cons;
        } else {
            if (cnNongLiManager == null) {
                cnNongLiManager = new CnNongLiManager();
            }
            int isLeap = bean.birthdayBean != null ? bean.birthdayBean.isLeapMonth : 0;
            long[] solar = cnNongLiManager.nongliToGongli(bean.year, bean.month, bean.date, isLeap == 1);
            String cons = astroArray[ViewUtils.getAstroIndex((int) solar[1], (int) solar[2])];
            resultStr = leftStr + (!StringUtils.isEmpty(leftStr) ? "·" : "") + cons;
        }

        // The zodiac animal needs a birth year. It is computed from the solar birth date, which
        // for a solar record is the stored date unchanged.
        if (bean.year > 0) {//是有年
            int isLeap = bean.birthdayBean != null ? bean.birthdayBean.isLeapMonth : 0;
            long[] solar = bean.isNormal == 1 ? new long[]{bean.year, bean.month, bean.date} : cnNongLiManager.nongliToGongli(bean.year, bean.month, bean.date, isLeap == 1);
            String constellationStr = ViewUtils.getAnimal((int) solar[0], (int) solar[1], (int) solar[2], 1);
            resultStr = resultStr + "·属" + constellationStr;
        }
        mIBirthDayView.setDetailText(resultStr);
    }

    /**
     * Computes the same age as dealWithbirthInfo but without the today adjustment, so it is the
     * age reached at the next birthday. The day count is 0 when nextCal is today. Otherwise it is
     * the difference in DateUtils day indexes between nextCal and now, clamped at 0. For example,
     * viewed on 1 March with the next birthday on 13 March, it gives 12 and remainTime "12天".
     */
    public void dealWithBirthDayDetail() {
        int ageNum = 0;
        if (bean.year > 0) {
            if ((isGongli && bean.isNormal == 1) || (!isGongli && bean.isNormal != 1)) {
                ageNum = bean.nextYear - bean.year;
            } else {
                if (isGongli) {
                    int isLeap = bean.birthdayBean != null ? bean.birthdayBean.isLeapMonth : 0;
                    long[] lunarOfBeginYear = cnNongLiManager.nongliToGongli(bean.year, bean.month, bean.date, isLeap == 1);
                    ageNum = (int) (transOppositeDate[1] - lunarOfBeginYear[0]);
                } else {
                    long[] lunarOfBeginYear = cnNongLiManager.calGongliToNongli(bean.year, bean.month, bean.date);
                    ageNum = (int) (transOppositeDate[1] - lunarOfBeginYear[0]);
                }
            }

            ageNum = ageNum > 0 ? ageNum : 0;
        }

        //判断过了几天
        Calendar today = Calendar.getInstance();
        int days = 0;
        if (today.get(Calendar.DAY_OF_MONTH) != nextCal.get(Calendar.DAY_OF_MONTH)
                || today.get(Calendar.MONTH) != nextCal.get(Calendar.MONTH)
                || today.get(Calendar.YEAR) != nextCal.get(Calendar.YEAR)) {
            int dayattten = (int) (DateUtils.getDayIndex(nextCal.getTimeInMillis()) - DateUtils.getDayIndex(today.getTimeInMillis()));
            days = dayattten >= 0 ? dayattten : 0;
        }
        remainTime = days + "天";
        mIBirthDayView.setDayCount(days, ageNum, isGongli);
    }

    // 设置生日日期
    private void dealWithBirthDayDateStr(Context context) {
        if (bean.isNormal == 1) {
            String dateStr = bean.year + context.getString(R.string.str_year) + ViewUtils.formatTwoDigits(bean.month) + context.getString(R.string.str_month) + ViewUtils.formatTwoDigits(bean.date) + context.getString(R.string.str_day);
            mIBirthDayView.setBirthDayDate(dateStr, true);
        } else {
            int isLeap = bean.birthdayBean != null ? bean.birthdayBean.isLeapMonth : 0;
            String dateStr = NoteTextFormatter.formatDateWithYear(bean.year, bean.month, bean.date, false, true, isLeap);
            mIBirthDayView.setBirthDayDate(dateStr, false);
        }
    }

    // 设置农历生日 公历生日信息
    public void dealwithBirthDayDate(Context context) {
        String currentDate = "";
        String extraDate = "";
        String lunarDate = "";
        String houlinaerDate = "";
        if (bean.isNormal == 1) {
            if (!isGongli) {
                if (bean.year > 0) {
                    // The lunar name arrays are indexed with the 1-based month and day minus one,
                    // so month 1 day 1 reads element 0 of each.
                    lunarDate = CnNongLiManager.lunarMonth[transOppositeDate[2] - 1] + CnNongLiManager.lunarDate[transOppositeDate[3] - 1];
                    long[] currentG = cnNongLiManager.nongliToGongli(transOppositeDate[1], transOppositeDate[2], transOppositeDate[3], bean.leapMonth == 1);
                    currentDate = (int) currentG[0] + context.getString(R.string.str_year) + ViewUtils.formatTwoDigits((int) currentG[1]) + context.getString(R.string.str_month) + ViewUtils.formatTwoDigits((int) currentG[2]) + context.getString(R.string.str_day);
                    houlinaerDate = ViewUtils.getDateDescription((int) currentG[0], (int) currentG[1], (int) currentG[2], 0);
                }
            } else {
                currentDate = bean.nextYear + context.getString(R.string.str_year) + ViewUtils.formatTwoDigits(bean.nextMonth) + context.getString(R.string.str_month) + ViewUtils.formatTwoDigits(bean.nextDate) + context.getString(R.string.str_day);
                houlinaerDate = ViewUtils.getDateDescription(bean.nextYear, bean.nextMonth, bean.nextDate, 0);
            }
        } else {
            if (!isGongli) {
                // A month or day past the end of its name array contributes an empty string
                // instead of throwing.
                lunarDate = (bean.nextMonth - 1 < CnNongLiManager.lunarMonth.length ? CnNongLiManager.lunarMonth[bean.nextMonth - 1] : "")
                        + (bean.nextDate - 1 < CnNongLiManager.lunarDate.length ? CnNongLiManager.lunarDate[bean.nextDate - 1] : "");
                long[] currentG = cnNongLiManager.nongliToGongli(bean.nextYear, bean.nextMonth, bean.nextDate, bean.leapMonth == 1);
                currentDate = (int) currentG[0] + context.getString(R.string.str_year) + ViewUtils.formatTwoDigits((int) currentG[1]) + context.getString(R.string.str_month) + ViewUtils.formatTwoDigits((int) currentG[2]) + context.getString(R.string.str_day);

                houlinaerDate = ViewUtils.getDateDescription((int) currentG[0], (int) currentG[1], (int) currentG[2], 0);
            } else {
                if (bean.year > 0) {
                    currentDate = transOppositeDate[1] + context.getString(R.string.str_year) + ViewUtils.formatTwoDigits(transOppositeDate[2]) + context.getString(R.string.str_month) + ViewUtils.formatTwoDigits(transOppositeDate[3]) + context.getString(R.string.str_day);

                    houlinaerDate = ViewUtils.getDateDescription(transOppositeDate[1], transOppositeDate[2], transOppositeDate[3], 0);
                }
            }
        }
        // The birth time is appended in every case, even when the date strings are empty.
        extraDate += ViewUtils.formatTime(bean.hour, bean.minute);
        mIBirthDayView.setInfoText(extraDate, houlinaerDate, lunarDate, currentDate);
    }

    // 设置八字
    private void dealwithBirthDayBaziStr() {
        String baNaMingStr;
        if (bean.year > 0) {

            baNaMingStr = DateManager.getBaziStr(bean.isNormal == 1, bean.year, bean.month, bean.date, bean.leapMonth, false)
                    + DateManager.getHourBaziStr(bean.isNormal == 1, bean.year, bean.month, bean.date, bean.hour);
            mIBirthDayView.setBaziDetail(baNaMingStr);
        } else {
            mIBirthDayView.setBaziDetail("");
        }
    }

    // 相处设置天数
    private void dealwithBirthDayDaysStr() {
        int day = 0;
        Calendar bir = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        if (bean.year > 0) {

            if (bean.isNormal == 1) {
                bir.set(bean.year, bean.month - 1, bean.date);
            } else {
                if (cnNongLiManager == null) {
                    cnNongLiManager = new CnNongLiManager();
                }
                int isLeap = bean.birthdayBean != null ? bean.birthdayBean.isLeapMonth : 0;
                long[] solar = cnNongLiManager.nongliToGongli(bean.year, bean.month, bean.date, isLeap == 1);
                bir.set((int) solar[0], (int) solar[1] - 1, (int) solar[2]);
            }
            day = (int) ((today.getTimeInMillis() - bir.getTimeInMillis()) / 86400000L);
            mIBirthDayView.setLastDayLeft(day);
        } else {
            mIBirthDayView.setLastDayLeft(-1);
        }

    }

    /**
     * 设置电话
     */
    private void dealwithBirthDayPhoneStr() {
        String phoneStr = "";
        try {
            if (!StringUtils.isEmpty(bean.data)) {
                JSONObject beanjson = new JSONObject(bean.data);
                JSONObject roleObj = beanjson.optJSONObject("role");
                if (roleObj != null && roleObj.has("phone")) {
                    phoneStr = roleObj.optString("phone");
                }
            }
        } catch (Exception ignored) {

        }
        mIBirthDayView.setNotSetText(phoneStr);
    }

    /**
     * 设置提醒设置
     */
    private void dealwithBirthDayNoticeStr(Context context) {
        String noticeStr = "";
        if (bean.isRing == 0) {
            noticeStr = context.getString(R.string.noNotice);
        } else {
            if (bean.birthdayBean != null && bean.birthdayBean.advances != null && bean.birthdayBean.advances.length > 0) {
                noticeStr = NoteTextFormatter.getAdvanceText(bean.birthdayBean.advances);
            } else {
                noticeStr = NoteTextFormatter.formatAdvanceTime(bean.advance);
            }
        }
        mIBirthDayView.setNotice(noticeStr);
    }

    /**
     * 设置详情 多行备注
     */
    private void dealwithNoteStr() {
        // Remarks are pushed only when the note is non-empty; an empty note triggers no view call.
        if (!TextUtils.isEmpty(bean.note)) {
            mIBirthDayView.showRemark(bean.note);
        }
    }

    /**
     * Routes a clicked URL by the action name it contains: SMS, collectBless, birthdayAstro, or
     * otherwise a web page. Clicks are ignored for records opened from table data (needDelete
     * false) and for empty URLs.
     */
    public void dealWithClick(String url, Context mContext, boolean needDelete) {
        if (!needDelete) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("zhwnl://sendBirSms")) {
            // The context is cast to Activity, so a non-Activity context fails here.
            BirthdaySmsActivity.start((Activity) mContext, SEND_SMS, bean.id);
            StatisticsUtil.logEvent("click", -411L, 22, 0, "", "");
        } else if (url.contains("zhwnl://collectBless")) {
            // The preference is changed before the login check, so it is set even when the user is
            // sent to log in.
            CalendarPreferences.getInstance(mContext).setHuangDaXianPlaySoundWhileShake(false);
            String token = SyncPrefs.getInstance(mContext).getToken();
            if (TextUtils.isEmpty(token)) {
                LoginTransActivity.launch((Activity) mContext, mContext.getString(R.string.login2gather_bless));
            } else if (!TextUtils.isEmpty(mContentUrl)) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("webUrl", mContentUrl);
                mContext.startActivity(intent);
            } else {
                // When loadNameIfMissing returns false, the record is synced, and this presenter
                // registers on the default EventBus to receive later events. The isRegistered
                // check matters because EventBus throws when the same subscriber registers twice.
                // clear removes the registration.
                if (FestivalBeanHelper.loadNameIfMissing(mContext, bean)) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("sid", bean.sid);
                    mContext.startActivity(intent);
                } else {
                    SyncManager.getInstance(mContext).sync(bean.id, bean.flag, bean.catId, bean.subCatId);
                    de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();
                    if (!eventBus.isRegistered(this)) {
                        eventBus.register(this);
                    }
                }
            }
            StatisticsUtil.logEvent("click", -412L, 22, 0, "", "");
        } else if (url.contains("zhwnl://birthdayAstro")) {
            // The astro screen receives a solar month and day. A lunar record without a birth year
            // sends no month or date extras, because the conversion needs a year.
            Intent intent = new Intent();
            if (bean.isNormal == 1) {
                intent.putExtra("month", bean.month);
                intent.putExtra("date", bean.date);
            } else {
                if (bean.year > 0) {
                    int isLeap = bean.birthdayBean != null ? bean.birthdayBean.isLeapMonth : 0;
                    long[] solar = cnNongLiManager.nongliToGongli(bean.year, bean.month, bean.date, isLeap == 1);
                    intent.putExtra("month", (int) solar[1]);
                    intent.putExtra("date", (int) solar[2]);
                }
            }
            intent.putExtra("currentPerson", bean.title);
            ViewUtils.startAstroActivity(mContext, intent);
            StatisticsUtil.logEvent("click", -413L, 22, 0, "", "");
        } else {
            //测算链接补充参数
            String resultUrl = checkIsCsUrl(url);
            if(ViewUtils.handleUrl(mContext ,resultUrl)){
                return;
            }
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("webUrl", resultUrl);
            mContext.startActivity(intent);
        }
    }

    /**
     * Converts today to lunar and lets the private overload fill bean.next* and transOppositeDate.
     * It then sets nextCal to the solar form of whichever next date is in the isGongli calendar.
     * Lunar next dates are converted with nongliToGongli, and Calendar months are 0-based, hence
     * the minus one.
     */
    public void calNextTimeInfo() {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentDate = cal.get(Calendar.DAY_OF_MONTH);

        long[] currentNongli = cnNongLiManager.calGongliToNongli(currentYear, currentMonth, currentDate);
        // 计算对应日期,转化 已经过的时间
        calNextTimeInfo(currentYear, currentMonth, currentDate, (int) currentNongli[0], (int) currentNongli[1], (int) currentNongli[2], currentNongli[6] == 1);

        // 计算下次日期
        if (bean.isNormal == 1) {
            if (isGongli) {
                nextCal.set(bean.nextYear, bean.nextMonth - 1, bean.nextDate, bean.nextHour, bean.nextMinute, 0);
            } else {
                long[] tempNongli = cnNongLiManager.nongliToGongli(transOppositeDate[1], transOppositeDate[2],
                        transOppositeDate[3], bean.leapMonth == 1);
                nextCal.set((int) tempNongli[0], (int) tempNongli[1] - 1, (int) tempNongli[2], bean.nextHour, bean.nextMinute, 0);
            }
        } else {
            if (isGongli) {
                nextCal.set(transOppositeDate[1], transOppositeDate[2] - 1, transOppositeDate[3],
                        bean.nextHour, bean.nextMinute, 0);
            } else {
                long[] tempNongli = cnNongLiManager.nongliToGongli(bean.nextYear, bean.nextMonth, bean.nextDate,
                        bean.leapMonth == 1);
                nextCal.set((int) tempNongli[0], (int) tempNongli[1] - 1, (int) tempNongli[2], bean.nextHour, bean.nextMinute, 0);
            }
        }
    }

    /**
     * For a solar record, calNextDate on today's solar date gives the next solar occurrence into
     * bean.next*. With a birth year, the birth date is converted to lunar and calNextDate on
     * today's lunar date gives transOppositeDate. A lunar record does the reverse. Both copy the
     * birth hour and minute as the next time, and without a birth year transOppositeDate is left
     * unchanged.
     */
    private void calNextTimeInfo(int currentYear, int currentMonth, int currentDate, int currentNx, int currentNm, int currentNr, boolean isLeapMonth) {
        if (bean.isNormal == 1) {// 公历,计算已经出生多久，多久后下次
            int[] nongli = CalendarConverter.calNextDate(true, currentYear, currentMonth,
                    currentDate, false, bean.year, bean.month, bean.date, bean.cycle,
                    bean.cycleWeek);
            bean.nextDays = nongli[0];
            bean.nextYear = nongli[1];
            bean.nextMonth = nongli[2];
            bean.nextDate = nongli[3];
            bean.nextHour = bean.hour;
            bean.nextMinute = bean.minute;

            // 出生的农历作为基准
            if (bean.year > 0) {
                long[] nongliOfBeginYear = cnNongLiManager.calGongliToNongli(bean.year, bean.month, bean.date);
                int nx = (int) nongliOfBeginYear[0];
                int nm = (int) nongliOfBeginYear[1];
                int nr = (int) nongliOfBeginYear[2];

                int[] oppositeDate = CalendarConverter.calNextDate(false, currentNx,
                        currentNm, currentNr, isLeapMonth, nx, nm, nr,
                        bean.cycle, bean.cycleWeek);
                transOppositeDate[0] = oppositeDate[0];
                transOppositeDate[1] = oppositeDate[1];
                transOppositeDate[2] = oppositeDate[2];
                transOppositeDate[3] = oppositeDate[3];
            }

        } else {// 农历
            int[] tempNongli = CalendarConverter.calNextDate(false, currentNx, currentNm,
                    currentNr, isLeapMonth, bean.year, bean.month, bean.date, bean.cycle,
                    bean.cycleWeek);

            // For a record with leapMonth 1, the result is recomputed with today's leap flag
            // passed as false, and the first result is discarded.
            if (bean.leapMonth == 1) {
                tempNongli = CalendarConverter.calNextDate(false, currentNx, currentNm,
                        currentNr, false, bean.year, bean.month, bean.date
                        , bean.cycle, bean.cycleWeek);
            }
            bean.nextDays = tempNongli[0];
            bean.nextYear = tempNongli[1];
            bean.nextMonth = tempNongli[2];
            bean.nextDate = tempNongli[3];
            bean.nextHour = bean.hour;
            bean.nextMinute = bean.minute;
            // A next year of 0 from calNextDate is replaced by the current lunar year, so later
            // conversions and age arithmetic get a real year.
            if (bean.nextYear == 0) {
                bean.nextYear = currentNx;
            }
            if (bean.year > 0) {
                int isLeap = bean.birthdayBean != null ? bean.birthdayBean.isLeapMonth : 0;
                long[] solarOfBeginYear = cnNongLiManager.nongliToGongli(bean.year, bean.month, bean.date, isLeap == 1);
                int[] oppositeDate = CalendarConverter.calNextDate(true, currentYear,
                        currentMonth, currentDate, false, (int) solarOfBeginYear[0],
                        (int) solarOfBeginYear[1], (int) solarOfBeginYear[2], bean.cycle,
                        bean.cycleWeek);
                transOppositeDate[0] = oppositeDate[0];
                transOppositeDate[1] = oppositeDate[1];
                transOppositeDate[2] = oppositeDate[2];
                transOppositeDate[3] = oppositeDate[3];
            }
        }
    }

    /**
     * Undoes the EventBus registration that dealWithClick may make, so the default bus keeps no
     * reference to this presenter. It does nothing when no registration exists.
     */
    @Override
    public void clear() {
        de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Only URLs on the two forecast hosts are changed, and only when a record is loaded. Each
     * parameter is added only if the URL does not already contain its name followed by =. nongli
     * carries isNormal as is, date is the year followed by the formatTwoDigits month and day, and
     * shic is formatTwoDigits of the hour.
     */
    private String checkIsCsUrl(String url) {
        try {
            if (bean == null) {
                return url;
            }
            if (url.startsWith("https://forecast.calendar.example/") || url.startsWith("https://test-forecast.calendar.example/")) {
                base.util.log.Logger.debug("check zhwnl ce suan url start, actionUrl=" + url);
                Map<String, List<Object>> paramsMap = new HashMap<String, List<Object>>();
                if (!StringUtils.contains(url, "name=")) {
                    List<Object> params = new ArrayList<Object>();
                    params.add(bean.title);
                    paramsMap.put("name", params);
                }
                if (!StringUtils.contains(url, "sex=")) {
                    List<Object> params = new ArrayList<Object>();
                    if (bean.birthdayBean != null && bean.birthdayBean.role != null) {
                        // The stored sex is inverted for the URL: 1 becomes 0 and 0 becomes 1, and
                        // other values pass unchanged. Without a role no sex parameter is added.
                        int sex = bean.birthdayBean.role.sex;
                        if (sex == 1) {
                            params.add(0);
                        } else if (sex == 0) {
                            params.add(1);
                        } else {
                            params.add(sex);
                        }
                        paramsMap.put("sex", params);
                    }
                }
                if (!StringUtils.contains(url, "nongli=")) {
                    List<Object> params = new ArrayList<Object>();
                    params.add(bean.isNormal);
                    paramsMap.put("nongli", params);
                }
                if (!StringUtils.contains(url, "date=")) {
                    List<Object> params = new ArrayList<Object>();
                    params.add(bean.year + ViewUtils.formatTwoDigits(bean.month) + ViewUtils.formatTwoDigits(bean.date));
                    paramsMap.put("date", params);
                }
                if (!StringUtils.contains(url, "shic=")) {
                    List<Object> params = new ArrayList<Object>();
                    params.add(ViewUtils.formatTwoDigits(bean.hour));
                    paramsMap.put("shic", params);
                }
                // The whole URL, including the appended values, is URL-decoded after appending. On
                // any exception the error is logged and the URL as it stood is returned, so the
                // caller still navigates.
                url = URLDecoder.decode(UrlParamUtils.appendParams(url, paramsMap));
                base.util.log.Logger.debug("check zhwnl ce suan url end, actionUrl=" + url);
            }
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
        }
        return url;
    }

    /**
     * Only the first path and the first orientation are used, with orientation defaulting to 0. A
     * remote image is downloaded, and the remote URL is kept when the download gives no local
     * path. A local image is compressed. An empty string is emitted when the path is empty or
     * compression returns nothing, and PicSubscriber receives the result.
     */
    public void dealImage(ArrayList<String> pathList, ArrayList<Integer> orientationList, Context mContext) {
        if (pathList != null && pathList.size() > 0) {
            // The work runs on the io scheduler and the single emitted path is delivered on the
            // main thread to PicSubscriber, which receives this presenter and the context.
            rx.Observable.<String>create(emitter -> {
                BitmapCompressor bitmapCompressor = new BitmapCompressor();
                int index = 0;
                if (orientationList != null && orientationList.size() > 0) {
                    index = orientationList.get(0);
                }
                String path = pathList.get(0);
                String localPath = "";
                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith("http")) {
                        // pathArr[0] is read as the local file of the downloaded image.
                        String[] pathArr = ImagePathHelper.getInstance().downloadImage(path, AppConfig.IMAGE_CACHE_DIR, 320);
                        if (!TextUtils.isEmpty(pathArr[0])) {
                            localPath = pathArr[0];
                        } else {
                            localPath = path;
                        }
                    } else if (!TextUtils.isEmpty(bitmapCompressor.compressImage(path, index, false))) {
                        localPath = bitmapCompressor.compressImage(path, index, false);
                    }
                }
                emitter.onNext(localPath);
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PicSubscriber(BirthDayDetailPresenter.this, mContext));
        }
    }

}
