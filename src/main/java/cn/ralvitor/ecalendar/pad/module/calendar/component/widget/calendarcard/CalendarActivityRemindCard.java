/*
 * A calendar card that lists upcoming activities, each row with a button that adds or removes a
 * local reminder for it. The host calls setBindData with a card bean. The first call for a given
 * bean fills the header texts and hands the bean to setViewData, which reports the module and
 * rebuilds the rows. Each row's button inserts or deletes a reminder record in the calendar
 * database, queues a sync, posts a RemindEvent on the default EventBus and restyles itself.
 * applyTheme recolors the title image and the cached row views, so it can be called again once
 * rows exist. Taps on the more label reach onViewClicked through the view binding.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardActivityBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.bus.event.RemindEvent;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.PlaceItem;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.ReferItem;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ETADLayout, whose setAdInfo, setAdInfoWithArgs and openFeedWithCallback this card calls
 * for reporting and for row taps.
 */
public class CalendarActivityRemindCard extends ETADLayout {

    View calendarActivityRemindTitleImg;
    LinearLayout calendarRemindParent;
    /**
     * Context passed to the constructor; setViewData and applyTheme return early while it is null.
     */
    private Context context2;
    ConstraintLayout mConstraintLayout;
    TextView mConstraintActivityRemindTitle;
    TextView mCalendarMoreTv;
    /**
     * Last bean accepted by setBindData; reportModuleClick reads its module_type.
     */
    private CalendarCardBean cardBean;
    /**
     * Holds the time view and button view of each current row, two per row. It is cleared whenever
     * the rows are rebuilt, so applyTheme only touches live views.
     */
    private ArrayList<TextView> titleViews = new ArrayList<>();
    /**
     * Receives the remind and remind_cancel events sent from the row buttons.
     */
    private PeacockManager peacockManager2;

    public CalendarActivityRemindCard(Context context) {
        this(context, null);
    }

    public CalendarActivityRemindCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarActivityRemindCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view and binds the fields. This must come before applyTheme,
        // which reads calendarActivityRemindTitleImg.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_calendar_activity_remind_card, this, true));
        context2 = context;
        peacockManager2 = PeacockManager.getInstance(context2, AppConfig.peacockAppKey);
        syncManager = SyncPrefs.getInstance(context2);

        try {
            // If the package lookup throws, appVersion stays null and the error is only printed.
            appVersion = "" + context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // At this point titleViews is still empty, so only the title image gets themed.
        applyTheme();
    }

    /**
     * Deletes the reminder by the row's stored id, narrowed to int, and returns the count the
     * database manager reports. The cancel branch syncs and posts an event only when this count is
     * above zero.
     */
    private int removeRemind(LifeItem lifeItem) {
        return CalendarDbManager.getInstance(context2).deleteById((int) lifeItem.remindId);
    }


    SyncPrefs syncManager;
    protected String appVersion;

    /**
     * Starts a FocusRequestThread with this card and the item; both branches of the toggle call
     * this before touching the database.
     */
    private void syncRemindAsync(final LifeItem data) {
        new FocusRequestThread(this, data).start();
    }

    /**
     * Builds a reminder record from the item's activity info, inserts it and returns the new id.
     * It returns -1 when the item or its activity info is null. advance and cycle are parsed from
     * strings, so non-numeric values throw here.
     */
    private long saveRemind(final LifeItem data) {
        long id = -1;
        if (data == null || data.activityInfo == null) {
            return id;
        }
        EcalendarTableDataRecordBean bean = new EcalendarTableDataRecordBean();
        DataRecordBean recordBean = new DataRecordBean();
        CalendarDbManager manager = CalendarDbManager.getInstance(context2);
        Calendar current = Calendar.getInstance();
        bean.lineType = 8;
        bean.note = "";
        bean.catId = -1;
        bean.subCatId = 8001;

        bean.title = data.activityInfo.title;// 标题

        bean.remindMode = 2;
        bean.advance = Long.parseLong(data.activityInfo.advance);
        JSONObject extendObj = new JSONObject();
        try {

            extendObj.put("uuid", data.uuid);
            extendObj.put("url", data.activityInfo.url);
        } catch (JSONException e) {
            base.util.log.Logger.error(e.getMessage());
        }

        bean.extend = extendObj.toString();
        current.setTimeInMillis(data.activityInfo.startTime);
        // Calendar months are zero-based, hence the +1 stored here and the -1 when the time is
        // rebuilt further down.
        bean.year = current.get(Calendar.YEAR);
        bean.month = current.get(Calendar.MONTH) + 1;
        bean.date = current.get(Calendar.DAY_OF_MONTH);
        bean.hour = current.get(Calendar.HOUR_OF_DAY);
        bean.minute = current.get(Calendar.MINUTE);
        current.setTimeInMillis(data.activityInfo.startTime);
        // The n-prefixed fields hold the notify time, which is the start moved back by advance
        // seconds. Example: a 10:00 start with advance "600" gives nhour 9 and nminute 50.
        current.setTimeInMillis(current.getTimeInMillis() - bean.advance * 1000);
        bean.nyear = current.get(Calendar.YEAR);
        bean.nmonth = current.get(Calendar.MONTH) + 1;
        bean.ndate = current.get(Calendar.DAY_OF_MONTH);
        bean.nhour = current.get(Calendar.HOUR_OF_DAY);
        bean.nminute = current.get(Calendar.MINUTE);

        bean.cycle = Integer.parseInt(data.activityInfo.cycle);

        bean.cycleWeek = data.activityInfo.cycleWeek;

        recordBean.end_date = data.activityInfo.endTime;
        recordBean.is_allday = 0;
        recordBean.medias = null;
        recordBean.peoples = null;
        PlaceItem placeItem = new PlaceItem();
        placeItem.x = "";
        placeItem.y = "";
        placeItem.name = data.activityInfo.addr;
        placeItem.address = "";
        // 没有地址信息
        recordBean.place = placeItem;
        ReferItem referItem = new ReferItem();
        referItem.name = data.title;
        // The reference URL prefers the activity's own URL and falls back to the item's URL when
        // that is empty.
        if (TextUtils.isEmpty(data.activityInfo.url)) {
            referItem.url = data.url;
        } else {
            referItem.url = data.activityInfo.url;

        }

        referItem.postid = data.id + "";
        // The cover picture prefers the activity's picUrl, then the item's first picture, and
        // stays unset when neither exists.
        if (!TextUtils.isEmpty(data.activityInfo.picUrl)) {
            referItem.picurl = data.activityInfo.picUrl;
        } else {
            if (data.pictures != null && data.pictures.size() > 0) {
                referItem.picurl = data.pictures.get(0);
            }
        }
        recordBean.refer = referItem;


        bean.recordBean = recordBean;
        // last_happen_date is computed only when the record has a nonzero stop date.
        if (recordBean.stop_date != 0) {
            bean.recordBean.last_happen_date = CalendarConverter.calcLastHappenDate(bean);
        }

        bean.recordBean.advances = null;
        String dataStr = bean.getRecordDataStr();
        bean.data = dataStr;
        bean.updateTime = System.currentTimeMillis();

        // bean.time is rebuilt from the start fields, not from the notify time that the step above
        // left in current.
        current.set(bean.year, bean.month - 1, bean.date, bean.hour, bean.minute);
        bean.time = current.getTimeInMillis();
        // Saved as not yet synced; the click handler queues the sync once insert returns a
        // positive id.
        bean.isSyn = 0;
        bean.flag = 5;
        id = manager.insert(bean);
        return id;
    }

    /**
     * Reports the module through the inherited ad reporting, attaching the card's module_type as
     * the task argument. When no bean is set, it falls back to setAdInfo without arguments.
     */
    private void reportModuleClick() {
        JSONObject jsonObject = null;
        try {

            if (cardBean != null) {
                jsonObject = new JSONObject();
                jsonObject.put("task", cardBean.module_type);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            setAdInfoWithArgs(-1L, 88, 0, jsonObject.toString());
        } else {
            setAdInfo(-1L, 88, 0);
        }
    }

    /**
     * Rebuilds the row list from the bean's activity list. It returns without touching the views
     * when the data is not a CalendarCardActivityBean or the list is empty. A row is built only
     * when the context is an Activity and the entry's value is a LifeItem; other entries are
     * skipped.
     */
    private void setViewData(CalendarCardBean cardBean) {
        if (context2 == null) {
            return;
        }
        if (!(cardBean.data instanceof CalendarCardActivityBean)) {
            return;
        }
        CalendarCardActivityBean activityBean = (CalendarCardActivityBean) cardBean.data;
        if (activityBean.getActivity_list() == null || activityBean.getActivity_list().size() <= 0) {
            return;
        }
        // The report and making the container visible happen only after the list passes the checks
        // above.
        reportModuleClick();
        mConstraintLayout.setVisibility(View.VISIBLE);
        // Time labels show month-day and 24-hour time, for example 03-05 14:30.
        final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
        // Old rows and their cached views are dropped so that repeated calls don't stack rows or
        // theme stale views.
        calendarRemindParent.removeAllViews();
        titleViews.clear();
        for (int i = 0; i < activityBean.getActivity_list().size(); i++) {
            ValueHolder valueHolder = activityBean.getActivity_list().get(i);
            if (!(context2 instanceof Activity)) {
                continue;
            }
            if (!(valueHolder.value instanceof LifeItem)) {
                continue;
            }
            final LifeItem forecastData = (LifeItem) valueHolder.value;

            View view = LayoutInflater.from(context2).inflate(R.layout.item_activity_remind_view, calendarRemindParent, false);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvContent = view.findViewById(R.id.tv_content);
            TextView tvTime = view.findViewById(R.id.tv_time);
            RoundedImageView imgCover = view.findViewById(R.id.img_cover);
            TextView tvNotice = view.findViewById(R.id.tv_notice);

            tvTitle.setText(forecastData.title);
            // The second line shows the address when one is set, otherwise the item's description.
            if (!TextUtils.isEmpty(forecastData.activityInfo.addr)) {
                tvContent.setText(forecastData.activityInfo.addr);
            } else {
                tvContent.setText(forecastData.desc);
            }
            // A positive remindId means a saved reminder exists, so the button starts in the added
            // state. remindState mirrors this for the click handler.
            if (forecastData.remindId > 0) {
                forecastData.remindState = 1;
                tvNotice.setText(context2.getResources().getString(R.string.yi_tianjia));
                tvNotice.setBackgroundDrawable(context2.getResources().getDrawable(R.drawable.bg_already_remind_btn));
                tvNotice.setTextColor(context2.getResources().getColor(R.color.white));
            } else {
                forecastData.remindState = 0;
                ViewUtils.setStateBackground(tvNotice, context2.getResources().getDimensionPixelSize(R.dimen.common_len_1px), AppConfig.themeStrokeColor, AppConfig.themeStrokeColor, context2.getResources().getColor(R.color.white), context2.getResources().getColor(R.color.white), context2.getResources().getDimensionPixelSize(R.dimen.common_len_4px));
                tvNotice.setTextColor(AppConfig.themeTextColor);
            }
            // Chooses between adding and removing a reminder based on remindState. The state is
            // flipped before the work is done, so the next tap takes the other branch.
            tvNotice.setOnClickListener(view1 -> {
                if (forecastData.remindState == 0) {
                    forecastData.remindState = 1;
                    ADEventBean eventBean = new ADEventBean("remind", System.currentTimeMillis(), forecastData.id, 1, forecastData.adArgs);
                    peacockManager2.addAdEventUGC(ApplicationManager.appContext, eventBean);
                    syncRemindAsync(forecastData);
                    // The record is inserted on the click thread, and only a positive id counts as
                    // success.
                    long remindId = saveRemind(forecastData);
                    if (remindId > 0) {
                        forecastData.remindId = remindId;
                        // The sync arguments repeat the flag, lineType and subCatId values that
                        // saveRemind writes.
                        SyncManager.getInstance(context2).sync((int) remindId, 5, 8, 8001);
                        forecastData.remindCount++;
                        RemindEvent remindEvent = new RemindEvent();
                        remindEvent.recordId = (int) remindId;
                        remindEvent.uuid = forecastData.uuid;
                        EventBus.getDefault().post(remindEvent);
                        tvNotice.setText(context2.getResources().getString(R.string.yi_tianjia));
                        tvNotice.setBackgroundDrawable(context2.getResources().getDrawable(R.drawable.bg_already_remind_btn));
                        tvNotice.setTextColor(context2.getResources().getColor(R.color.white));
                    } else {
                        // On failure the state is rolled back, so the button stays in the
                        // remind-me state and the user can try again.
                        forecastData.remindState = 0;
                        ViewUtils.showToast(context2, "未保存成功，请重试");
                    }
                } else {
                    forecastData.remindState = 0;
                    ADEventBean eventBean = new ADEventBean("remind_cancel", System.currentTimeMillis(), forecastData.id, 1, forecastData.adArgs);
                    peacockManager2.addAdEventUGC(ApplicationManager.appContext, eventBean);
                    syncRemindAsync(forecastData);
                    // The item's remindId is read here, before it is reset to -1 further down.
                    final int deleteNum = removeRemind(forecastData);
                    tvNotice.setText(context2.getResources().getString(R.string.remind_me));

                    ViewUtils.setStateBackground(tvNotice, context2.getResources().getDimensionPixelSize(R.dimen.common_len_1px), AppConfig.themeStrokeColor, AppConfig.themeStrokeColor, context2.getResources().getColor(R.color.white), context2.getResources().getColor(R.color.white), context2.getResources().getDimensionPixelSize(R.dimen.common_len_4px));
                    tvNotice.setTextColor(AppConfig.themeTextColor);
                    forecastData.remindId = -1;

                    if (deleteNum > 0) {
                        // Only an actual deletion triggers the sync and the event, which carries
                        // recordId -1 together with the item's uuid.
                        SyncManager.getInstance(context2).sync(-1, 7, 8, 8001);

                        RemindEvent remindEvent = new RemindEvent();
                        remindEvent.recordId = -1;
                        remindEvent.uuid = forecastData.uuid;
                        EventBus.getDefault().post(remindEvent);
                    }

                }
            });

            ImageLoader imageLoader = ImageLoaderHolder.getInstance();
            Context context = context2;
            ArrayList<String> pictures = forecastData.pictures;
            // An empty URL is passed when the item has no pictures.
            imageLoader.loadUrl(context,
                    imgCover, pictures != null && pictures.size() > 0 ? forecastData.pictures.get(0) : "");
            tvTime.setText(timeFormat.format(new Date(forecastData.activityInfo.startTime)));
            tvTime.setTextColor(AppConfig.themeTextColor);
            // Kept so applyTheme can reapply theme colors to the time and notice views.
            titleViews.add(tvTime);
            titleViews.add(tvNotice);
            // Tapping the row itself opens the item through the inherited openFeedWithCallback.
            view.setOnClickListener(v -> openFeedWithCallback(forecastData, null));

            calendarRemindParent.addView(view);

            // A 1px divider, inset on both sides by the 30px dimension, follows each built row
            // except the one at the last list index.
            if (i < activityBean.getActivity_list().size() - 1) {

                View divide = new View(context2);
                LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context2.getResources().getDimensionPixelSize(R.dimen.common_len_1px));
                divideParams.leftMargin = context2.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
                divideParams.rightMargin = context2.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
                divide.setLayoutParams(divideParams);
                divide.setBackgroundColor(context2.getResources().getColor(R.color.color_efefef));
                calendarRemindParent.addView(divide);
            }
        }

    }

    /**
     * Gives the title image a rounded theme background and recolors the cached row views. Buttons
     * whose text still equals the remind-me string also get the outlined theme background. All
     * other cached views only get the theme text color, so buttons in the added state keep their
     * drawable.
     */
    public void applyTheme() {
        if (context2 == null) {
            return;
        }
        ViewUtils.setThemeBackground(calendarActivityRemindTitleImg, (float) context2.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
        for (int i = 0; i < titleViews.size(); i++) {
            TextView textView = titleViews.get(i);
            if (StringUtils.isEqual(textView.getText().toString(), context2.getResources().getString(R.string.remind_me))) {
                ViewUtils.setStateBackground(textView, context2.getResources().getDimensionPixelSize(R.dimen.common_len_1px), AppConfig.themeStrokeColor, AppConfig.themeStrokeColor, context2.getResources().getColor(R.color.white), context2.getResources().getColor(R.color.white), context2.getResources().getDimensionPixelSize(R.dimen.common_len_4px));
                textView.setTextColor(AppConfig.themeTextColor);
            } else {
                textView.setTextColor(AppConfig.themeTextColor);
            }
        }
    }

    /**
     * Reached from the more label through MoreClickListener; it reports the click event and then
     * starts an activity with the new intent.
     */
    public void onViewClicked() {
        StatisticsUtil.reportEvent("click", -111L, 88, 0, "", "");
        Intent intent = new Intent();
        ViewUtils.startActivity(context2, intent);
    }

    /**
     * Binds each bean at most once: a null bean, or one already marked hasBindData, is ignored,
     * and the flag is set only after setViewData runs. Blank module or action names leave the
     * layout's existing title and more texts in place.
     */
    public void setBindData(final CalendarCardBean cardBean) {
        if (cardBean == null || cardBean.hasBindData) {
            return;
        }
        this.cardBean = cardBean;
        if (!StringUtils.isBlank(cardBean.module_name)) {
            mConstraintActivityRemindTitle.setText(cardBean.module_name);
        }

        if (!StringUtils.isBlank(cardBean.action_name)) {
            mCalendarMoreTv.setText(cardBean.action_name);
        }
        setViewData(cardBean);
        cardBean.hasBindData = true;
    }
}
