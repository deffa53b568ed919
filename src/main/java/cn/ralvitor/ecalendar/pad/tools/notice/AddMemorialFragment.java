/*
 * Builds the form for adding or editing a memorial-day entry and saves it to the calendar
 * database. onCreateView inflates the layout once and then calls readArguments, initViews and
 * initData in that order, so the argument flags and view references exist before initData fills
 * the form. The form is filled from the shared guide preload, from the stored record named by
 * data_id, or from defaults. The time, reminder and repeat dialogs are bound to the shared
 * memorialBean and festivalData and report back through listener objects that hold this fragment.
 * saveData turns those two objects and the text fields into an insert or update and then closes
 * the host activity.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.SharedState;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.RecordGuideNetBean;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoticeSelectDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.CalendarBeanLoader;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class AddMemorialFragment extends Fragment implements View.OnClickListener {
    private ViewGroup timeLayout, noticeLayout, replyLayout;
    TextView timeText, noticeText, replyText, calendarTypeText;
    private EditText remarkEdit;
    EditText titleEdit;
    private View rootView = null;
    private Activity activity = null;
    private boolean isGuideAdd = false;
    /**
     * -1 means a new record; any other value is the id of a stored record that is loaded here and
     * later updated rather than inserted.
     */
    private int dataId = -1;
    /**
     * The record being built or edited; the picker dialogs are bound to it and saveData fills in
     * its remaining fields before writing it.
     */
    EcalendarTableDataFestivalBean memorialBean;
    /**
     * Holds the reminder advances list and the isLeapMonth flag; saveData stores this object back
     * into memorialBean.festivalBean before serialising it.
     */
    DataFestivalBean festivalData;
    private AccountPrefs syncManager;
    private CalendarDbManager dataManager;
    private RecordGuideNetBean.PreloadData guidePreload;
    /**
     * Form snapshot taken right after an existing record is loaded; it stays empty for new
     * records, which getModifiedWarning handles separately.
     */
    private String origianlConten = "";
    private RelativeLayout memorialLayout;
    private boolean isEdit;
    private MemorialClickListener listener;
    private CalendarPreferences settings;

    public interface MemorialClickListener {
        void onMemorialClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached, so inflating and the three init steps run only on the first call.
        // Later calls detach the cached view from its old parent, because a view can be attached
        // to only one parent at a time.
        if (null == rootView) {
            activity = getActivity();
            rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_memorial, null);
            // Order matters: readArguments sets dataId and the flags that initViews and initData
            // branch on, and initViews must find the views before initData writes text into them.
            readArguments();
            initViews();
            initData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Joins title, date-time text, repeat text and remark. The reminder text is not part of it, so
     * changing only the reminder is not reported by getModifiedWarning.
     */
    private String getContentSnapshot() {
        StringBuilder sb = new StringBuilder();
        sb.append(titleEdit.getText()).append(timeText.getText()).append(replyText.getText()).append(remarkEdit.getText());
        return sb.toString();
    }

    private void loadFestivalData() {
        // If the loader returns null, memorialBean keeps the empty bean created in initData, and
        // the form shows that bean's values.
        EcalendarTableDataFestivalBean temp = CalendarBeanLoader.loadFestivalBean(activity, dataId);
        if (temp != null) {
            memorialBean = temp;
            memorialBean.date = temp.date;
        }
    }

    /**
     * Fills a new record. The year, month and date arguments are used only when all three are
     * non-zero; otherwise the date is today. The hour is the current hour and the minute is 0, so
     * a form opened at 14:37 starts at 14:00.
     */
    private void initDefaultDate() {
        Calendar c = Calendar.getInstance();
        Bundle args = getArguments();
        int year = args == null ? 0 : args.getInt("year", 0);
        int month = args == null ? 0 : args.getInt("month", 0);
        int day = args == null ? 0 : args.getInt("date", 0);
        if (year == 0 || month == 0 || day == 0) {
            memorialBean.year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added; month values on the bean, including the
            // "month" argument, are one-based.
            memorialBean.month = c.get(Calendar.MONTH) + 1;
            memorialBean.date = c.get(Calendar.DAY_OF_MONTH);
        } else {
            memorialBean.year = year;
            memorialBean.month = month;
            memorialBean.date = day;
        }
        memorialBean.hour = c.get(Calendar.HOUR_OF_DAY);
        memorialBean.minute = 0;
        // 60*24*60 = 86400. saveData multiplies advance by 1000 and subtracts it in milliseconds,
        // so this is a reminder one day ahead.
        memorialBean.advance = 60 * 24 * 60;
        festivalData.advances = new long[]{memorialBean.advance};
        noticeText.setText(NoteTextFormatter.getAdvanceText(festivalData.advances));
        showDate();
        // The default repeat is cycle 1 with cycleWeek 0.
        memorialBean.cycle = 1;
        memorialBean.cycleWeek = 0;
        replyText.setText(ViewUtils.getCycleText(memorialBean.cycle, memorialBean.cycleWeek));
    }

    /** Shows the date and time, and whether the date is gongli or nongli. */
    void showDate() {
        // The isNormal == 1 test is passed to the formatter as the solar flag, together with the
        // leap-month flag, so the date text and the label below always agree.
        timeText.setText(NoteTextFormatter.formatDateWithYear(memorialBean.year, memorialBean.month,
                memorialBean.date, memorialBean.isNormal == 1, true, festivalData.isLeapMonth) + " " + ViewUtils.formatTime(memorialBean.hour, memorialBean.minute));
        // isNormal 1 shows the gongli label; any other value shows nongli.
        if (memorialBean.isNormal == 1) {
            calendarTypeText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.gongli)));
        } else {
            calendarTypeText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.nongli)));
        }
    }

    private void initData() {
        // Creates both objects together so that every fill path below can write into them.
        if (memorialBean == null) {
            memorialBean = new EcalendarTableDataFestivalBean();
            festivalData = new DataFestivalBean();
        }
        // The guide path wins over data_id and returns early, so no snapshot is taken for it.
        if (isGuideAdd && SharedState.guidePreload != null) {
            guidePreload = SharedState.guidePreload;
            fillFromGuide();
            return;
        }
        if (dataId == -1) {
            initDefaultDate();
        } else {
            loadFestivalData();
            fillFromBean();
            // The snapshot is taken after the fill so that it matches what the fields now show.
            origianlConten = getContentSnapshot();
        }
    }

    private void fillFromBean() {
        if (memorialBean.festivalBean != null) {
            // Reuses the stored festival data, so its advances and isLeapMonth come from the
            // record.
            festivalData = memorialBean.festivalBean;
        } else {
            festivalData = new DataFestivalBean();
        }
        titleEdit.setText(memorialBean.title);
        titleEdit.setSelection(memorialBean.title.length());
        // noticeType 0 means no reminder. advances is still set to a one-day entry so that later
        // code reading it never finds it empty.
        if (memorialBean.noticeType == 0) {
            memorialBean.advance = 60 * 24 * 60;
            festivalData.advances = new long[]{memorialBean.advance};
            noticeText.setText(R.string.noNotice);
        } else {
            // An empty stored list is replaced with the one-day default before it is formatted.
            if (festivalData.advances.length <= 0) {
                festivalData.advances = new long[]{60 * 24 * 60};
            }
            noticeText.setText(NoteTextFormatter.getAdvanceText(festivalData.advances));
        }
        replyText.setText(ViewUtils.getCycleText(memorialBean.cycle, memorialBean.cycleWeek));
        showDate();
        if (!TextUtils.isEmpty(memorialBean.note)) {
            remarkEdit.setText(memorialBean.note);
        }
    }

    private void fillFromGuide() {
        // Starts at the current time; if start_time is empty or fails to parse, the date and time
        // stay at now.
        Calendar c = Calendar.getInstance();

        titleEdit.setText(guidePreload.title);
        titleEdit.setSelection(guidePreload.title.length());
        if (!TextUtils.isEmpty(guidePreload.start_time)) {
            try {
                // start_time is read as epoch milliseconds.
                c.setTimeInMillis(Long.parseLong(guidePreload.start_time));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        memorialBean.year = c.get(Calendar.YEAR);
        memorialBean.month = c.get(Calendar.MONTH) + 1;
        memorialBean.date = c.get(Calendar.DAY_OF_MONTH);
        memorialBean.hour = c.get(Calendar.HOUR_OF_DAY);
        memorialBean.minute = c.get(Calendar.MINUTE);
        // An unparsable is_normal leaves isNormal as it was.
        if (!TextUtils.isEmpty(guidePreload.is_normal)) {
            try {
                memorialBean.isNormal = Integer.parseInt(guidePreload.is_normal);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        showDate();
        // A negative advance switches the reminder off (noticeType 0). An empty value gives the
        // one-day default. A parse failure leaves both advance and advances as they were.
        if (!TextUtils.isEmpty(guidePreload.advance)) {
            try {
                memorialBean.advance = Integer.parseInt(guidePreload.advance);
                if (memorialBean.advance < 0) {
                    memorialBean.noticeType = 0;
                }
                festivalData.advances = new long[]{memorialBean.advance};
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            memorialBean.advance = 60 * 24 * 60;
            festivalData.advances = new long[]{memorialBean.advance};
        }
        noticeText.setText(NoteTextFormatter.getAdvanceText(festivalData.advances));
        // A bad cycle_week also throws before either assignment, so cycle and cycleWeek are set
        // together or not at all.
        if (!TextUtils.isEmpty(guidePreload.cycle_type)) {
            try {
                int cycleType = Integer.parseInt(guidePreload.cycle_type);
                int cycleWeek = 0;
                if (!TextUtils.isEmpty(guidePreload.cycle_week)) {
                    cycleWeek = Integer.parseInt(guidePreload.cycle_week);
                }
                memorialBean.cycle = cycleType;
                memorialBean.cycleWeek = cycleWeek;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            memorialBean.cycle = 1;
            memorialBean.cycleWeek = 0;
        }
        replyText.setText(ViewUtils.getCycleText(memorialBean.cycle, memorialBean.cycleWeek));
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isGuideAdd = bundle.getBoolean("isGuideAdd", false);
            isEdit = bundle.getBoolean("isEdit", false);
            dataId = bundle.getInt("data_id", -1);
        }
        // dataManager is fetched here, once, because saveData needs it for both insert and update.
        dataManager = CalendarDbManager.getInstance(activity);
    }

    private void initViews() {
        settings = CalendarPreferences.getInstance(activity);
        syncManager = AccountPrefs.getInstance(activity);
        titleEdit = (EditText) rootView.findViewById(R.id.et_memorial_title);
        focusTitle();
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_time_memorial);
        timeLayout.setOnClickListener(this);
        noticeLayout = (ViewGroup) rootView.findViewById(R.id.ll_select_notice_memorial);
        noticeLayout.setOnClickListener(this);
        replyLayout = (ViewGroup) rootView.findViewById(R.id.ll_select_reply_memorial);
        replyLayout.setOnClickListener(this);
        timeText = (TextView) rootView.findViewById(R.id.text_time_memorial);
        noticeText = (TextView) rootView.findViewById(R.id.text_notice_memorial);
        replyText = (TextView) rootView.findViewById(R.id.text_reply_memorial);
        remarkEdit = (EditText) rootView.findViewById(R.id.et_remark);
        calendarTypeText = (TextView) rootView.findViewById(R.id.tv_gongli_nongli);
        memorialLayout = (RelativeLayout) rootView.findViewById(R.id.memorial_layout);
        memorialLayout.setOnClickListener(this);
        // The memorial shortcut row is hidden when editing and shown when adding.
        memorialLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
    }

    private void showTimePicker() {
        hideKeyboard();
        FestivalDateTimeDialog daVselectTimeDialog = new FestivalDateTimeDialog(activity, true);
        // The dialog edits memorialBean directly; DateChangeListener receives the result, and
        // selectTab(1) opens the dialog on its second tab.
        daVselectTimeDialog.bindBean(memorialBean, true, true, true, festivalData.isLeapMonth);
        daVselectTimeDialog.setListener(new DateChangeListener(this));
        daVselectTimeDialog.selectTab(1);
        daVselectTimeDialog.show();
    }

    private void showReplyPicker() {
        hideKeyboard();
        RepeatFestivalDialog repeatDialog = new RepeatFestivalDialog(activity);
        repeatDialog.setActionListener(festivalListener);
        repeatDialog.bindBean(memorialBean);
        repeatDialog.show();
    }

    /**
     * These listener fields are set when the fragment is constructed, before onCreateView, and
     * each holds this fragment so the dialogs can write back into it.
     */
    private RepeatFestivalDialog.RepeatActionListener festivalListener = new ModeChangeListener(this);

    private void showNoticePicker() {
        hideKeyboard();
        NoticeSelectDialog dialog = new NoticeSelectDialog(activity);
        dialog.setListener(advanceListener);
        // With no reminder (noticeType 0), the dialog gets -1 and [-1] instead of the stored
        // advance values.
        if (memorialBean.noticeType != 0) {
            dialog.setValues(false, memorialBean.advance, festivalData.advances, 1);
        } else {
            dialog.setValues(false, -1, new long[]{-1}, 1);
        }
        dialog.show();
    }

    private NoticeSelectDialog.ReminderListener advanceListener = new AdvanceCallbackAdapter(this);

    /**
     * Returns the "lose your changes" text or an empty string. A new record counts as changed only
     * when its trimmed title is not blank. An existing record counts as changed when the current
     * snapshot differs from the one taken after loading.
     */
    public String getModifiedWarning() {
        ViewUtils.hideSoftInput(titleEdit);
        if (dataId == -1) {
            if (!TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                return activity.getString(R.string.lose_your_modify);
            } else {
                return "";
            }
        }
        String temp = getContentSnapshot();
        if (!temp.equals(origianlConten)) {
            return activity.getString(R.string.lose_your_modify);
        }
        return "";
    }

    public boolean isTitleEmpty() {
        return TextUtils.isEmpty(titleEdit.getText().toString().trim());
    }

    public void hideKeyboard() {
        ViewUtils.hideSoftInput(titleEdit);
    }

    public void focusTitle() {
        if (titleEdit != null) {
            titleEdit.requestFocus();
            titleEdit.setSelection(titleEdit.getText().toString().trim().length());
            handler.postDelayed(new ShowTitleKeyboardRunnable(this), 100);
        }
    }

    /**
     * Completes memorialBean from the form and writes it: insert when dataId is -1, update
     * otherwise. Either way the host activity gets RESULT_OK and is closed. Returns the database
     * result.
     */
    public long saveData(boolean isFromUser) {
        long ret = 0;
        memorialBean.updateTime = System.currentTimeMillis();
        memorialBean.isSyn = 0;
        memorialBean.lineType = 2;
        if (dataId == -1) {
            // flag 5 marks a new record and 6 an edited one.
            memorialBean.flag = 5;
        } else {
            memorialBean.flag = 6;
        }
        memorialBean.title = titleEdit.getText().toString().trim();
        memorialBean.note = remarkEdit.getText().toString().trim();
        Calendar remindCal = Calendar.getInstance();
        // A year of 0 falls back to the current year. set() does not touch seconds or
        // milliseconds, so those keep the values from the moment Calendar.getInstance() ran.
        remindCal.set(memorialBean.year == 0 ? remindCal.get(Calendar.YEAR) : memorialBean.year,
                memorialBean.month - 1, memorialBean.date, memorialBean.hour, memorialBean.minute);
        memorialBean.time = remindCal.getTimeInMillis();
        // The n-fields hold the moment the reminder fires. Example: month 5, day 10 at 09:00 with
        // advance 86400 gives nmonth 5, ndate 9, nhour 9, nminute 0.
        remindCal.setTimeInMillis(remindCal.getTimeInMillis() - memorialBean.advance*1000L);
        memorialBean.nyear = remindCal.get(Calendar.YEAR);
        memorialBean.nmonth = remindCal.get(Calendar.MONTH) + 1;
        memorialBean.ndate = remindCal.get(Calendar.DAY_OF_MONTH);
        memorialBean.nhour = remindCal.get(Calendar.HOUR_OF_DAY);
        memorialBean.nminute = remindCal.get(Calendar.MINUTE);
        // Every entry saved here gets subCatId 1004.
        memorialBean.subCatId = 1004;
        memorialBean.festivalBean = festivalData;
        // The festival data, advances included, is serialised into the data string only after it
        // has been attached above.
        memorialBean.data = memorialBean.getFestivalDataStr();
        if (dataId == -1) {
            ret = dataManager.insert(memorialBean);
            if (ret > 0) {
                // The shared guide preload is cleared only when the write succeeded and the save
                // came from the user.
                if (isFromUser && SharedState.guidePreload != null) {
                    SharedState.guidePreload = null;
                }
            }
            // The insert result becomes the record id, and the new entry is opened in its detail
            // view.
            memorialBean.id = (int) ret;
            new CalendarEntryActions(activity).viewEntry(memorialBean);
            getActivity().overridePendingTransition(0, 0);// 去除页面切换动画
        } else {
            ret = dataManager.update(memorialBean);
            if (ret > 0) {
                if (isFromUser && SharedState.guidePreload != null) {
                    SharedState.guidePreload = null;
                }
            }
            // After an update, a sync is requested for this id with the flag, line type and
            // sub-category just set.
            SyncManager.getInstance(activity).sync(memorialBean.id, memorialBean.flag, memorialBean.lineType, memorialBean.subCatId);
        }
        activity.setResult(Activity.RESULT_OK);
        ((EFragmentActivity)activity).exitActivity();
        StatisticsUtil.logEvent("click", -13021L, 22, 0, "", "");
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == timeLayout) {
            ViewUtils.hideSoftInput(titleEdit);
            showTimePicker();
        } else if (v == noticeLayout) {
            showNoticePicker();
        } else if (v == replyLayout) {
            showReplyPicker();
        } else if (v == memorialLayout) {
            // The click is logged only when a listener is registered.
            if (listener != null) {
                listener.onMemorialClick();
                StatisticsUtil.logEvent("click", -11101L, 22, 0, "", "");
            }
        }
    }


    public void setMemorialClickListener(MemorialClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set when the fragment is constructed, so it already exists when focusTitle posts to it from
     * initViews.
     */
    Handler handler = new ReminderHandler(this);
}
