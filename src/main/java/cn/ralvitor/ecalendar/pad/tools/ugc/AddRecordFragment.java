/*
 * Runs the form that creates or edits one calendar record: its text, category, start and end time,
 * reminder, repeat rule, place, people, pictures and a voice clip. onCreateView builds everything
 * once, in order: initManagers reads the intent, findViews binds the rows, and setupData picks a
 * path. The path is a system calendar event (filled in later by handler message 2011), a stored
 * record (loadRecordById then loadRecord) or a new one (initNewEvent). Dialogs and child
 * activities write their choices into eventRecord and recordBean, then post handler messages that
 * redraw the matching row. saveRecord folds the form into eventRecord through applyDataToRecord,
 * writes or updates it, starts a sync and closes the screen; a compare key taken at load time lets
 * it skip unchanged records.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.DateSelection;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.PeopleItem;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoticeSelectDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordAttachmentView;
import cn.ralvitor.ecalendar.pad.tools.notebook.RepeatSelectDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.AddressSelectActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.pad.tools.record.CategoryEvent;
import cn.ralvitor.ecalendar.pad.tools.task.SelectContactActivity;
import cn.ralvitor.ecalendar.pad.tools.task.dialog.DateTimeDialog;
import cn.ralvitor.ecalendar.pad.tools.task.util.CalendarAccount;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskBean;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskSyncHelper;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskSyncListener;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every form row and as the callback for its WeakHandler, so view
 * refreshes are queued as numbered messages and handled in handlerMessage.
 */
public class AddRecordFragment extends Fragment implements View.OnClickListener, MessageHandlerCallback {
    private Context appContext = null;
    Activity activity = null;
    private View rootView = null;
    EditText contentEdit;
    private RelativeLayout categoryLayout;
    private TextView categoryText;
    private RelativeLayout startTimeLayout;
    private TextView startTimeText;
    private RelativeLayout endTimeLayout;
    private TextView endTimeText;
    private RelativeLayout noticeLayout;
    private TextView noticeText;
    private RelativeLayout cycleLayout;
    private TextView cycleText;
    private RelativeLayout addressLayout;
    private TextView addressText;
    private RelativeLayout peopleLayout;
    private TextView peopleText;
    private LinearLayout attachmentLayout;
    private RecordAttachmentView attachView;
    /**
     * Record being edited. loadRecordById replaces it wholesale, so keep no references to the old
     * instance.
     */
    EcalendarTableDataRecordBean eventRecord = new EcalendarTableDataRecordBean();
    /**
     * Extra record data: place, people, media, end_date, stop_date, advances and the all-day flag.
     * loadRecord swaps in eventRecord.recordBean when one exists, and applyDataToRecord attaches
     * this object back onto eventRecord before saving.
     */
    DataRecordBean recordBean = new DataRecordBean();
    private CalendarPreferences categoryManager;
    private AccountPrefs syncManager;
    private CalendarDbManager dataManager;
    private CnNongLiManager lunarManager;
    private TaskBean calendarInfo;
    /**
     * Messages sent here arrive in handlerMessage.
     */
    WeakHandler handler = new WeakHandler(this);
    /**
     * True when the intent asks to edit a system calendar event; that path hides several rows and
     * saves through saveEditedRecord instead of the local database.
     */
    private boolean isSysCalendar = false;
    /**
     * Whether the end-time row is shown and end_date is kept on save; applyDataToRecord zeroes
     * end_date when this is false.
     */
    private boolean hasEndTime = false;
    UGCDataAddActivity.FragmentCallback mediaListener;
    TaskSyncHelper reminderManager;
    long eventId;
    long startMillis;
    /**
     * Compare key of the record as loaded; it stays empty for a new record, whose id of -1 forces
     * an insert anyway.
     */
    String originalKey = "";
    /**
     * Read in handlerMessage case 2011 to find the calendar that owns the system event.
     */
    ArrayList<CalendarAccount> calendarList = new ArrayList<>();

    /**
     * Pictures and voice clips are kept apart for the UI and merged into recordBean.medias only
     * when saving, voices first.
     */
    ArrayList<MediaItem> pictureItems = new ArrayList<MediaItem>();
    ArrayList<MediaItem> voiceItems = new ArrayList<MediaItem>();

    /**
     * Callback objects built once with a reference to this fragment and handed to the dialogs and
     * to TaskSyncHelper.
     */
    private NoticeSelectDialog.ReminderListener attachListener = new AdvancesCallback(this);
    private RepeatSelectDialog.RepeatChangeListener cycleListener = new StopDateCallback(this);
    private DateTimeDialog.DateTimeListener timePickListener = new ReminderChoiceCallback(this);
    TaskSyncListener reminderListener = new CalendarQueryCallback(this);

    public static AddRecordFragment newInstance() {
        return new AddRecordFragment();
    }

    /**
     * The category comes from the intent extra; -1 falls back to the last chosen category, and any
     * other value is remembered as the new last choice.
     */
    private void initNewEvent() {
        eventRecord.catId = activity.getIntent()
                .getIntExtra("catId", -1);
        if (eventRecord.catId == -1)
            eventRecord.catId = categoryManager.getLastSelectCatId();
        else
            categoryManager.setLastSelectCatId(eventRecord.catId);
        refreshCategory();

        Calendar calendar = Calendar.getInstance();
        int year = activity.getIntent().getIntExtra("year", 0);
        int month = activity.getIntent().getIntExtra("month", 0);
        int day = activity.getIntent().getIntExtra("date", 0);
        // All three extras must be non-zero to use the passed date; the month extra is 1-based,
        // hence month - 1. The current hour and minute are kept either way.
        if (year != 0 && month != 0 && day != 0)
            calendar.set(year, month - 1, day, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        int offMin = minutesToNextQuarter(calendar.get(Calendar.MINUTE));
        // Start is one hour ahead, rounded up to the next quarter hour. For example, at 10:07
        // offMin is 8, so start becomes 10:07 + 60 + 8 minutes = 11:15.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + 60 * 60 * 1000 + offMin * 60 * 1000);
        eventRecord.year = calendar.get(Calendar.YEAR);
        eventRecord.month = calendar.get(Calendar.MONTH) + 1;
        eventRecord.date = calendar.get(Calendar.DAY_OF_MONTH);
        eventRecord.hour = calendar.get(Calendar.HOUR_OF_DAY);
        eventRecord.minute = calendar.get(Calendar.MINUTE);
        // Zero makes setEndDate compute a default end one hour past the start but leave hasEndTime
        // false, so the end row stays hidden.
        setEndDate(0);
        refreshTimeText(false);
        cycleText.setText(R.string.norepeat);
        noticeText.setText(R.string.notice_on_time);
    }

    private void setupData() {
        // A system event has no repeat, reminder, people or attachment rows here. The form is
        // filled in by handlerMessage case 2011, not directly in this branch.
        if (isSysCalendar) {
            cycleLayout.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
            peopleLayout.setVisibility(View.GONE);
            attachmentLayout.setVisibility(View.GONE);
            // The calendar query is made only on API level 14 and above.
            if (Build.VERSION.SDK_INT >= 14)
                reminderManager.queryAllCalendars(reminderListener);
        } else {
            // Without a data_id extra the form starts a new record; otherwise the stored record is
            // loaded first.
            int dataId = activity.getIntent().getIntExtra("data_id",
                    -1);
            if (dataId == -1) {
                initNewEvent();
            } else {
                // If no record is found, eventRecord stays the blank default and loadRecord still
                // fills the form from it.
                loadRecordById(dataId);
                loadRecord();
            }
            ViewUtils.showSoftInput(contentEdit);
        }
    }

    /**
     * Must run before findViews and setupData: setupData reads isSysCalendar and uses
     * reminderManager, and setEndDate relies on lunarManager being set.
     */
    private void initManagers() {
        dataManager = CalendarDbManager.getInstance(activity);
        categoryManager = CalendarPreferences.getInstance(appContext);
        syncManager = AccountPrefs.getInstance(appContext);
        lunarManager = new CnNongLiManager();
        reminderManager = new TaskSyncHelper(activity);

        isSysCalendar = activity.getIntent().getBooleanExtra(
                "isSysCalendar", false);
        // Both extras default to -1 when absent; eventId addresses the system event in
        // saveEditedRecord's reminder calls.
        eventId = activity.getIntent().getLongExtra("eventId", -1);
        startMillis = activity.getIntent().getLongExtra(
                "startMillis", -1);
    }

    /**
     * Each row registers this fragment as its click listener; onClick tells the rows apart by
     * comparing view identity.
     */
    private void findViews() {
        contentEdit = (EditText) rootView.findViewById(R.id.editText_content);
        categoryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_category);
        categoryLayout.setOnClickListener(this);
        categoryText = (TextView) rootView.findViewById(R.id.text_category);
        startTimeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_start_time);
        startTimeLayout.setOnClickListener(this);
        startTimeText = (TextView) rootView.findViewById(R.id.text_start_time);
        endTimeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_end_time);
        endTimeLayout.setOnClickListener(this);
        endTimeText = (TextView) rootView.findViewById(R.id.text_end_time);
        noticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_notice);
        noticeLayout.setOnClickListener(this);
        noticeText = (TextView) rootView.findViewById(R.id.text_notice);
        cycleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cycle);
        cycleLayout.setOnClickListener(this);
        cycleText = (TextView) rootView.findViewById(R.id.text_cycle);
        addressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_address);
        addressLayout.setOnClickListener(this);
        addressText = (TextView) rootView.findViewById(R.id.text_address);
        peopleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_people);
        peopleLayout.setOnClickListener(this);
        peopleText = (TextView) rootView.findViewById(R.id.text_people);
        attachmentLayout = (LinearLayout) rootView.findViewById(R.id.ll_record_attachment);
        attachmentLayout.setOnClickListener(this);
        attachView = (RecordAttachmentView) rootView.findViewById(R.id.record_attach);
        // The attachment view is editable here, and item taps go to AttachmentListener.
        attachView.setModifiabled(true);
        attachView.setListener(new AttachmentListener(this));
    }

    /**
     * True when there is trimmed text, any picture or voice clip, a place name or address, or any
     * person. Category, time, reminder or repeat changes alone do not count, so they neither
     * trigger the exit prompt nor allow a save.
     */
    private boolean hasContent() {
        return !TextUtils.isEmpty(contentEdit.getText().toString().trim()) || pictureItems.size() > 0 ||
                !TextUtils.isEmpty(recordBean.place.name) || !TextUtils.isEmpty(recordBean.place.address)
                || recordBean.peoples.size() > 0 || voiceItems.size() > 0;
    }

    /**
     * Used only for system calendar events. Reminders are changed first: no ringing deletes the
     * event's reminders, and ringing with advance 0 inserts a single reminder built as
     * Reminder.create(0, 1). Other advance values make no reminder call in this method.
     */
    private void saveEditedRecord() {
        if (eventRecord.isRing == 0) {
            reminderManager.deleteReminders(eventId, reminderListener);
        } else {
            if (eventRecord.advance == 0) {
                ArrayList<TaskBean.Reminder> reminders = new ArrayList<>();
                reminders.add(TaskBean.Reminder.create(0, 1));
                reminderManager.insertReminders(eventId, reminders, reminderListener);
            }
        }

        applyDataToRecord();
        // If the compare key is unchanged after applyDataToRecord, the screen closes with
        // RESULT_CANCELED and the event is not updated.
        if (originalKey.equals(eventRecord.getCompareKey())) {
            ViewUtils.showToast(activity, "内容未进行修改");
            activity.setResult(Activity.RESULT_CANCELED);
            ((EFragmentActivity) activity).exitActivity();
        } else {
            eventRecord.updateTime = System.currentTimeMillis();
            TaskBean task = new TaskBean(activity);
            // The task is built from the record, then takes its calendar id and account from
            // calendarInfo, which handlerMessage case 2011 builds.
            CalendarBeanLoader.fillTaskFromRecord(activity, task, eventRecord);
            if (calendarInfo != null) {
                task.calendarId = calendarInfo.calendarId;
                task.accountName = calendarInfo.accountName;
            }
            reminderManager.updateEvent(task, calendarInfo, 0);
            SyncManager.getInstance(appContext).sync(
                    eventRecord.id, eventRecord.flag, eventRecord.lineType,
                    eventRecord.subCatId);
            // The event cache is cleared after the update so other views reload the changed event.
            CalendarEventManager.clearCache();
            ViewUtils.showToast(activity, "编辑成功");
            activity.setResult(Activity.RESULT_OK);
            ((EFragmentActivity)activity).exitActivity();
        }
    }

    /**
     * Shows the address when present; otherwise it shows the place name, which may itself be
     * empty.
     */
    private void refreshAddress() {
        if (!TextUtils.isEmpty(recordBean.place.address)) {
            addressText.setText(recordBean.place.address);
        } else {
            addressText.setText(recordBean.place.name);
        }
    }

    /**
     * Title wins over note; applyDataToRecord always saves the text as title with an empty note,
     * so note only shows for records saved elsewhere. The cursor is put at the end of the text.
     */
    private void fillContent() {
        if (!TextUtils.isEmpty(eventRecord.title)) {
            contentEdit.setText(eventRecord.title);
            contentEdit.setSelection(eventRecord.title.length());
        } else if (!TextUtils.isEmpty(eventRecord.note)) {
            contentEdit.setText(eventRecord.note);
            contentEdit.setSelection(eventRecord.note.length());
        }
    }

    /**
     * Copies the form into eventRecord: fixed lineType 8 and subCatId 8001, the trimmed text as
     * title, and a cleared note. saveToDatabase and saveEditedRecord both call this before
     * comparing keys.
     */
    private void applyDataToRecord() {
        Calendar calendar = Calendar.getInstance();
        String content = contentEdit.getText().toString().trim();
        eventRecord.lineType = 8;
        eventRecord.subCatId = 8001;
        eventRecord.title = content;
        eventRecord.note = "";
        // The n-fields hold the reminder time, which is the start minus advance seconds. For
        // example, a start of 09:00 with advance 900 gives 08:45, and a start of 00:10 with
        // advance 900 rolls back to 23:55 on the previous day.
        if (eventRecord.advance == 0) {
            eventRecord.nyear = eventRecord.year;
            eventRecord.nmonth = eventRecord.month;
            eventRecord.ndate = eventRecord.date;
            eventRecord.nhour = eventRecord.hour;
            eventRecord.nminute = eventRecord.minute;
        } else {
            calendar.set(eventRecord.year, eventRecord.month - 1, eventRecord.date,
                    eventRecord.hour, eventRecord.minute);
            calendar.setTimeInMillis(calendar.getTimeInMillis()
                    - eventRecord.advance * 1000);
            eventRecord.nyear = calendar.get(Calendar.YEAR);
            eventRecord.nmonth = calendar.get(Calendar.MONTH) + 1;
            eventRecord.ndate = calendar.get(Calendar.DAY_OF_MONTH);
            eventRecord.nhour = calendar.get(Calendar.HOUR_OF_DAY);
            eventRecord.nminute = calendar.get(Calendar.MINUTE);
        }

        // A stop date earlier than the start time is dropped
        if (recordBean.stop_date != 0) {
            if (eventRecord.isNormal == 1) {
                calendar.set(eventRecord.year, eventRecord.month - 1, eventRecord.date,
                        eventRecord.hour, eventRecord.minute);
                if (calendar.getTimeInMillis() > recordBean.stop_date)
                    recordBean.stop_date = 0;
            } else {
                // Lunar records store lunar year, month and day, so the start is converted to a
                // Gregorian date before it is compared with the millisecond stop_date.
                if (lunarManager == null)
                    lunarManager = new CnNongLiManager();
                long[] gongliTime = lunarManager.nongliToGongli(
                        eventRecord.year, eventRecord.month, eventRecord.date, false);
                calendar.set((int) gongliTime[0], (int) gongliTime[1] - 1,
                        (int) gongliTime[2], eventRecord.hour, eventRecord.minute);
                if (calendar.getTimeInMillis() > recordBean.stop_date)
                    recordBean.stop_date = 0;
            }
        }

        if (hasEndTime) {
            // For lunar records, setEndDate stored end_date with lunar fields for display; this
            // converts it back to a Gregorian date, keeping the hour and minute. A second call
            // without setEndDate in between would convert it twice.
            if (eventRecord.isNormal != 1) {
                if (lunarManager == null)
                    lunarManager = new CnNongLiManager();
                calendar.setTimeInMillis(recordBean.end_date);
                long[] gongliTime = lunarManager.nongliToGongli(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH), false);
                calendar.set((int) gongliTime[0], (int) gongliTime[1] - 1,
                        (int) gongliTime[2], calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                recordBean.end_date = calendar.getTimeInMillis();
            }
        } else {
            // Without an end time, any default end computed by setEndDate is discarded.
            recordBean.end_date = 0;
        }

        // Media is rebuilt from the two lists on every save, so removals from the lists take
        // effect here.
        recordBean.medias.clear();
        recordBean.medias.addAll(voiceItems);
        recordBean.medias.addAll(pictureItems);
        eventRecord.recordBean = recordBean;
        // The last occurrence date is computed only for repeats with a stop date, after stop_date
        // may have been cleared above.
        if (recordBean.stop_date != 0) {
            eventRecord.recordBean.last_happen_date = CalendarConverter.calcLastHappenDate(eventRecord);
        }
        // Serialized last so the data string reflects every field set above.
        eventRecord.data = eventRecord.getRecordDataStr();
    }

    private void refreshCategory() {
        // -1 means no category and shows the default group name.
        if (eventRecord.catId == -1)
            categoryText.setText(R.string.defaultgroup);
        else
            categoryText.setText(NoteTextFormatter.getGroupName(appContext, eventRecord.catId));
    }

    private void showAttachmentMenu() {
        hideKeyboard();
        AddVoiceOrPicDialog dlg = new AddVoiceOrPicDialog(activity);
        // The picture or voice choice comes back through PictureSelectCallback.
        dlg.setListener(new PictureSelectCallback(this));
        dlg.show();
    }

    private void confirmExit() {
        // Guarded because the dialog needs an attached activity and resources; when detached, back
        // does nothing here.
        if (isAdded() && getActivity() != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setTitleText(getResources().getString(R.string.wenxintishi));
            confirmDialog.setMessageText(getResources().getString(R.string.is_exit_edit));
            // Only the exit button gets a listener; the continue button has none.
            confirmDialog.setPositiveButton(getResources().getString(R.string.menu_exit), new CloseClickListener(this));
            confirmDialog.setNegativeButton(getResources().getString(R.string.manager_continue), null);
            confirmDialog.show();
        }
    }

    /**
     * Fills every row from eventRecord. System events show their calendar account name as the
     * category.
     */
    private void loadRecord() {
        if (isSysCalendar) {
            if (!TextUtils.isEmpty(eventRecord.sysCalendarData.calendarAccount))
                categoryText.setText(eventRecord.sysCalendarData.calendarAccount);
            else
                categoryText.setText(R.string.defaultgroup);
        } else {
            refreshCategory();
        }

        if (eventRecord.recordBean != null) {
            // Taking over the loaded bean means later edits change the record's own object.
            recordBean = eventRecord.recordBean;
            cycleText.setText(NoteTextFormatter.getCountdownText(eventRecord.cycle, eventRecord.cycleWeek,
                    recordBean.stop_date, eventRecord.isNormal));
            if (eventRecord.isRing == 0) {
                noticeText.setText(R.string.noNotice);
            } else {
                // All-day records describe the reminder from the single advance value; other
                // records use the advances list.
                noticeText.setText(recordBean.is_allday == 1 ? NoteTextFormatter.formatNoticeAllDay(
                        eventRecord.advance) : NoteTextFormatter.getAdvanceText(recordBean.advances));
            }

            // Runs before refreshTimeText so hasEndTime is set from the stored end_date.
            setEndDate(recordBean.end_date);
            refreshTimeText(hasEndTime);

            if (recordBean.medias != null && recordBean.medias.size() > 0) {
                int size = recordBean.medias.size();
                pictureItems.clear();
                voiceItems.clear();
                for (int i = 0; i < size; i++) {
                    // Type 1 goes to pictures and type 2 to voices. Items of any other type land
                    // in neither list, and applyDataToRecord rebuilds medias from these lists
                    // only.
                    if (recordBean.medias.get(i).type == 1)
                        pictureItems.add(recordBean.medias.get(i));
                    else if (recordBean.medias.get(i).type == 2)
                        voiceItems.add(recordBean.medias.get(i));
                }
                // Message 2001 pushes both lists into the attachment view.
                handler.sendEmptyMessage(2001);
            }
            if (recordBean.peoples != null && recordBean.peoples.size() > 0)
                peopleText.setText(NoteTextFormatter.joinPeopleNames(recordBean.peoples));

            if (recordBean.place != null
                    && (!TextUtils.isEmpty(recordBean.place.address) ||
                    !TextUtils.isEmpty(recordBean.place.name)))
                refreshAddress();
        } else {
            // Records without extra data get the new-record defaults: a hidden end time, a
            // reminder label from advance alone, and a plain cycle label. recordBean is still the
            // fresh field instance here.
            setEndDate(0);
            refreshTimeText(false);
            if (eventRecord.isRing == 0) {
                noticeText.setText(R.string.noNotice);
            } else {
                noticeText.setText(recordBean.is_allday == 1 ? NoteTextFormatter.formatNoticeAllDay(
                        eventRecord.advance) : NoteTextFormatter.getNoticeName(
                        eventRecord.advance));
            }
            cycleText.setText(ViewUtils.getCycleText(eventRecord.cycle, eventRecord.cycleWeek));
        }

        // The text is filled last, after all rows are set.
        fillContent();
    }

    private void showNoticeDialog() {
        hideKeyboard();
        NoticeSelectDialog dialog = new NoticeSelectDialog(activity);
        dialog.setListener(attachListener);
        // With ringing off, the dialog gets -1 and {-1} as the current selection instead of the
        // stored values.
        if (eventRecord.isRing == 0) {
            dialog.setValues(recordBean.is_allday == 1, -1, new long[]{-1},
                    1);
        } else {
            dialog.setValues(recordBean.is_allday == 1, eventRecord.advance,
                    recordBean.advances, 1);
        }
        dialog.show();
    }

    private void showCycleDialog() {
        hideKeyboard();
        RepeatSelectDialog dialog = new RepeatSelectDialog(activity);
        dialog.setRepeatChangeListener(cycleListener);
        // The dialog gets both beans; its result comes back through cycleListener.
        dialog.setRepeatData(eventRecord, recordBean);
        dialog.show();
    }

    private void showPeoplePicker() {
        hideKeyboard();
        Intent intent = new Intent(activity, SelectContactActivity.class);
        // Current people are sent as a JSON array string, or an empty string when there are none.
        // An item that fails to serialize is skipped, and the rest are still sent.
        int size = recordBean.peoples.size();
        JSONArray jArray = new JSONArray();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                try {
                    jArray.put(recordBean.peoples.get(i).toJsonObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("contacts", jArray.toString());
        } else {
            intent.putExtra("contacts", "");
        }
        // The result returns to onActivityResult with request code 1002.
        startActivityForResult(intent, 1002);
    }

    final void showPicturePicker() {
        hideKeyboard();
        Intent intent = new Intent(activity, DealImageActivity.class);
        // The picker gets a fixed limit of 12 plus the number of pictures already attached, which
        // is sent only when there are some.
        intent.putExtra("canselectPicNums", 12);
        int size = pictureItems.size();
        if (size > 0) {
            intent.putExtra("imagesNum", size);
        }
        intent.putExtra("actionType", 2);
        // The chosen pictures return to onActivityResult with request code 1001.
        startActivityForResult(intent, 1001);
    }

    private void loadRecordById(int id) {
        EcalendarTableDataRecordBean bean = CalendarBeanLoader
                .loadRecordBean(appContext, id);
        if (bean != null) {
            eventRecord = bean;
            // The key is captured before any edit so saves can detect an unchanged record.
            originalKey = eventRecord.getCompareKey();
        }

    }

    /**
     * Asks before leaving when hasContent finds anything to lose; otherwise it exits at once.
     */
    public void handleBack() {
        hideKeyboard();
        if (hasContent()) {
            confirmExit();
        } else {
            ((EFragmentActivity)activity).exitActivity();
        }
    }

    /**
     * Always returns true, so back is always consumed here. Unlike handleBack, it does not hide
     * the keyboard first.
     */
    public boolean onBackPressed() {
        if (hasContent()) {
            confirmExit();
            return true;
        } else {
            ((EFragmentActivity)activity).exitActivity();
        }
        return true;
    }

    public void saveRecord() {
        hideKeyboard();

        // System events never use the local database.
        if (isSysCalendar) {
            saveEditedRecord();
        } else {
            if (hasContent()) {
                // Result codes: a positive value is the written row id, -1 means an unchanged
                // existing record, and any other value, such as 0, counts as a failure.
                long id = saveToDatabase();
                if (id > 0) {
                    boolean isAdd = eventRecord.id == -1;
                    if (isAdd) {
                        SyncManager.getInstance(appContext).sync((int) id,
                                eventRecord.flag, eventRecord.lineType,
                                eventRecord.subCatId);
                    } else {
                        SyncManager.getInstance(appContext).sync(
                                eventRecord.id, eventRecord.flag, eventRecord.lineType,
                                eventRecord.subCatId);
                    }
                    eventRecord.id = (int) id;
                    ViewUtils.showToast(activity, isAdd ? "添加成功" : "编辑成功");
                    StatisticsUtils.logEvent("click", -11031L, 22, 0, "", "");
                    // Closing is posted to the UI thread through FinishRunnable.
                    activity.runOnUiThread(new FinishRunnable(this));
                } else if (id == -1) {
                    ViewUtils.showToast(activity, "内容未修改");
                    activity.setResult(Activity.RESULT_CANCELED);
                    ((EFragmentActivity) activity).exitActivity();
                } else {
                    // Restores the display form of end_date that applyDataToRecord converted for
                    // storage, and recomputes the default when it is 0, so a retry starts from the
                    // same state.
                    setEndDate(recordBean.end_date);
                    ViewUtils.showToast(appContext, "未保存成功，请重试");
                }
            } else {
                ViewUtils.showToast(appContext, "请添加内容后进行保存");
            }
        }
    }

    public void hideKeyboard() {
        // May run before findViews, when contentEdit is still null.
        if (contentEdit != null)
            ViewUtils.hideSoftInput(contentEdit);
    }

    // Returns -1 when an existing record was not changed
    public long saveToDatabase() {
        // Always runs first, so the compare key below reflects the current form.
        applyDataToRecord();
        // A new record is always written; an existing one only if its compare key changed.
        if (eventRecord.id == -1 || !originalKey.equals(eventRecord.getCompareKey())) {
            eventRecord.updateTime = System.currentTimeMillis();
            Calendar c = Calendar.getInstance();
            c.set(eventRecord.year, eventRecord.month - 1, eventRecord.date,
                    eventRecord.hour, eventRecord.minute);
            // time holds the start as epoch milliseconds in the device time zone.
            eventRecord.time = c.getTimeInMillis();
            if (eventRecord.id == -1) {
                // Each write marks the record unsynced; flag 5 for insert and 6 for update then go
                // to SyncManager.sync in saveRecord.
                eventRecord.isSyn = 0;
                eventRecord.flag = 5;
                return dataManager.insert(eventRecord);
            } else {
                eventRecord.isSyn = 0;
                eventRecord.flag = 6;
                return dataManager.update(eventRecord);
            }
        } else {
            return -1;
        }
    }

    public void focusContent() {
        if (contentEdit != null) {
            contentEdit.requestFocus();
            // The trimmed length is never longer than the text, so the selection stays in range.
            contentEdit.setSelection(contentEdit.getText().toString().trim().length());
            // The keyboard is shown 100 ms later through ShowInputRunnable.
            handler.postDelayed(new ShowInputRunnable(this), 100);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Each code redraws one part of the form after its data changed: 2009 repeat, 2008
        // reminder, 2006 category, 2001 attachments, 2007 place, 2004 people, and 2011 the whole
        // form.
        switch (msg.what) {
            case 2009:
                cycleText.setText(NoteTextFormatter
                        .getCountdownText(eventRecord.cycle, eventRecord.cycleWeek,
                                recordBean.stop_date, eventRecord.isNormal));
                break;
            case 2008:
                if (eventRecord.isRing == 0) {
                    noticeText.setText(R.string.noNotice);
                } else {
                    noticeText
                            .setText(recordBean.is_allday == 1 ? NoteTextFormatter.formatNoticeAllDay(
                                    eventRecord.advance) : NoteTextFormatter.getAdvanceText(
                                    recordBean.advances));
                }
                break;
            case 2006:
                refreshCategory();
                break;
            // Voices come first, matching the order applyDataToRecord uses in medias.
            case 2001:
                ArrayList<MediaItem> list = new ArrayList<MediaItem>();
                list.addAll(voiceItems);
                list.addAll(pictureItems);
                attachView.setAttachments(list);
                break;
            case 2007:
                refreshAddress();
                break;
            case 2004:
                peopleText.setText(NoteTextFormatter.joinPeopleNames(recordBean.peoples));
                break;
            case 2011:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (isSysCalendar) {
                        // findCalendarIndex returns 0 when no calendar matches, so the event then
                        // takes the first listed calendar and its account.
                        int index = findCalendarIndex(calendarList, eventRecord.sysCalendarData.calendarId);
                        eventRecord.sysCalendarData.calendarId = calendarList.get(index).calendarId;
                        eventRecord.sysCalendarData.calendarAccount = calendarList.get(index).accountName;
                        // Kept in calendarInfo so saveEditedRecord can restore the calendar id and
                        // account on the updated task.
                        calendarInfo = new TaskBean(activity);
                        CalendarBeanLoader.fillTaskFromRecord(activity, calendarInfo, eventRecord);
                    }
                }
                loadRecord();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled or failed results are ignored, leaving the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    ArrayList<String> list = intent.getStringArrayListExtra("pictures");
                    ArrayList<Integer> list2 = intent.getIntegerArrayListExtra("orientation");
                    // Picture paths and their orientations are added on a background thread.
                    addPictures(list, list2);
                    break;
                case 1002:
                    try {
                        String data = intent.getStringExtra("contacts");
                        // People are cleared before parsing. A parse error keeps the people read
                        // so far, and message 2004 is still sent.
                        recordBean.peoples.clear();
                        JSONArray jArray = new JSONArray(data);
                        if (jArray.length() > 0) {
                            int length = jArray.length();
                            for (int i = 0; i < length; i++) {
                                PeopleItem peopleItem = new PeopleItem();
                                JSONObject obj = jArray.getJSONObject(i);
                                // Missing keys leave that field at its PeopleItem default.
                                if (obj.has("icon"))
                                    peopleItem.icon = obj
                                            .getString("icon");
                                if (obj.has("phone"))
                                    peopleItem.phone = obj
                                            .getString("phone");
                                if (obj.has("name"))
                                    peopleItem.name = obj
                                            .getString("name");
                                recordBean.peoples.add(peopleItem);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(2004);
                    break;

                case 1003:
                    recordBean.place.address = intent
                            .getStringExtra("address");
                    recordBean.place.name = intent.getStringExtra("name");
                    recordBean.place.x = intent.getStringExtra("lat");
                    recordBean.place.y = intent.getStringExtra("lon");
                    handler.sendEmptyMessage(2007);
                    break;
                case 1000:
                    // The extra key is lowercase catid, unlike the catId intent extra; a missing
                    // value resets to -1, the default group.
                    eventRecord.catId = intent.getIntExtra("catid", -1);
                    categoryManager.setLastSelectCatId(eventRecord.catId);
                    handler.sendEmptyMessage(2006);
                    break;
                case 1004:
                    ArrayList<Integer> deleteArray = intent.getIntegerArrayListExtra("DelPositionArray");
                    if (deleteArray != null && deleteArray.size() > 0) {
                        int len = deleteArray.size();
                        for (int i = 0; i < len; i++) {
                            // The int cast selects List.remove(int index) rather than
                            // remove(Object).
                            pictureItems.remove((int) deleteArray.get(i));
                        }
                        handler.sendEmptyMessage(2001);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity with the views bound in findViews.
        if (v == categoryLayout) {
            // System events keep their calendar, so the category row only shows a tip.
            if (isSysCalendar) {
                ViewUtils.showToast(activity, R.string.add_record_system_cat_tips);
            } else {
                hideKeyboard();
                Intent intent = new Intent(activity,
                        NoteBookGroupActivity.class);
                intent.putExtra("type", "TASK");
                intent.putExtra("isAdd", true);
                startActivityForResult(intent, 1000);
            }
        } else if (v == startTimeLayout) {
            showTimePicker(false);
        } else if (v == endTimeLayout) {
            showTimePicker(true);
        } else if (v == noticeLayout) {
            showNoticeDialog();
        } else if (v == cycleLayout) {
            showCycleDialog();
        } else if (v == addressLayout) {
            hideKeyboard();
            Intent mIntent = new Intent(activity, AddressSelectActivity.class);
            startActivityForResult(mIntent, 1003);
        } else if (v == peopleLayout) {
            showPeoplePicker();
        } else if (v == attachmentLayout) {
            showAttachmentMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy so onEvent stops after the
        // fragment is gone.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and all state are built once and reused when the fragment's view is recreated;
        // on reuse it is detached from its old parent, since Android lets a view have only one
        // parent.
        if (rootView == null) {
            activity = getActivity();
            appContext = getActivity().getApplicationContext();
            rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_record,
                    null);
            initManagers();
            findViews();
            setupData();
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events for the current category matter. Type 2 resets the record to the default group
     * and stores that choice; any match redraws the category name.
     */
    public void onEvent(CategoryEvent event) {
        if (event != null) {
            if (event.catId == eventRecord.catId) {
                if (event.type == 2) {
                    eventRecord.catId = -1;
                    categoryManager.setLastSelectCatId(eventRecord.catId);
                }
                handler.sendEmptyMessage(2006);
            }
        }
    }

    /**
     * Callers pass either 0 or recordBean.end_date itself, so a solar record only needs the flag
     * set. A lunar record has the solar end date turned into lunar fields, with its hour and
     * minute kept, for display; applyDataToRecord converts it back.
     */
    private void setEndDate(long endDate) {
        Calendar calendar = Calendar.getInstance();
        if (endDate > 0) {
            hasEndTime = true;
            if (eventRecord.isNormal != 1) {
                calendar.setTimeInMillis(endDate);
                long[] nlTime = lunarManager.calGongliToNongli(
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                calendar.set((int) nlTime[0], (int) nlTime[1] - 1, (int) nlTime[2], calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                recordBean.end_date = calendar.getTimeInMillis();
            }
        } else {
            // Default end is the start plus one hour, rounded up to a quarter hour. For example, a
            // start of 11:15 has offMin 0 and gives 12:15.
            hasEndTime = false;
            calendar.set(eventRecord.year, eventRecord.month - 1, eventRecord.date, eventRecord.hour, eventRecord.minute);
            int offMin = minutesToNextQuarter(calendar.get(Calendar.MINUTE));
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 60 * 60 * 1000 + offMin * 60 * 1000);
            recordBean.end_date = calendar.getTimeInMillis();
        }
    }

    /**
     * The parameter shadows the field of the same name. Start shows date, weekday and time, and
     * the end row is shown only when the parameter is true.
     */
    private void refreshTimeText(boolean hasEndTime) {
        Calendar calendar = Calendar.getInstance();
        if (hasEndTime) {
            endTimeLayout.setVisibility(View.VISIBLE);
            calendar.set(eventRecord.year, eventRecord.month - 1, eventRecord.date,
                    eventRecord.hour, eventRecord.minute);
            String str = NoteTextFormatter.formatDate(eventRecord.year, eventRecord.month, eventRecord.date, eventRecord.isNormal == 1) + " "
                    + NoteTextFormatter.getWeekdayName(eventRecord.year, eventRecord.month, eventRecord.date, eventRecord.isNormal == 1)
                    + " " + ViewUtils.formatTime(eventRecord.hour, eventRecord.minute);
            startTimeText.setText(str);
            calendar.setTimeInMillis(recordBean.end_date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int date = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            String formatDate;
            // An end on the same calendar day as the start shows a fixed same-day label instead of
            // its date.
            if (year == eventRecord.year && month == eventRecord.month
                    && date == eventRecord.date)
                formatDate = "当日";
            else {
                formatDate = NoteTextFormatter.formatDate(year, month, date, eventRecord.isNormal == 1) + " "
                        + NoteTextFormatter.getWeekdayName(year, month, date, eventRecord.isNormal == 1);
            }
            str = formatDate + " " + ViewUtils.formatTime(hour, min);
            endTimeText.setText(str);
        } else {
            endTimeLayout.setVisibility(View.GONE);
            String str = NoteTextFormatter.formatDate(eventRecord.year, eventRecord.month, eventRecord.date, eventRecord.isNormal == 1) + " "
                    + NoteTextFormatter.getWeekdayName(eventRecord.year, eventRecord.month, eventRecord.date, eventRecord.isNormal == 1)
                    + " " + ViewUtils.formatTime(eventRecord.hour, eventRecord.minute);
            startTimeText.setText(str);
        }
    }

    private void showTimePicker(boolean isEndTime) {
        hideKeyboard();
        // The dialog starts from the current start fields, end millis, calendar type and all-day
        // flag; isEndTime picks which part it edits.
        DateSelection dateSelection = new DateSelection(
                eventRecord.year, eventRecord.month,
                eventRecord.date, eventRecord.hour, eventRecord.minute,
                recordBean.end_date, eventRecord.isNormal, recordBean.is_allday == 1);
        DateTimeDialog mTimeTaskDialog = new DateTimeDialog(activity);
        mTimeTaskDialog.setDateSelection(dateSelection, isEndTime);
        mTimeTaskDialog.setListener(timePickListener);
        mTimeTaskDialog.show();
    }

    /**
     * Holds at most one voice clip; a new recording replaces the old. The size is the file length
     * in bytes, as a string.
     */
    public void addVoice(String path, int length) {
        voiceItems.clear();
        MediaItem item = new MediaItem();
        item.path = path;
        item.name = NoteTextFormatter.getFileNameFromUrl(path);
        item.size = String.valueOf((new File(path).length()));
        item.type = 2;
        item.action = "A";
        item.length = length;
        voiceItems.add(item);
        handler.sendEmptyMessage(2001);
    }

    public void setMediaListener(UGCDataAddActivity.FragmentCallback listener) {
        this.mediaListener = listener;
    }

    /**
     * Called with the date dialog's result. The end is stored as device-local millis built from
     * the selected end fields.
     */
    void applyDateSelection(DateSelection date, boolean selectEnd) {
        eventRecord.year = date.startYear;
        eventRecord.month = date.startMonth;
        eventRecord.date = date.startDay;
        eventRecord.hour = date.startHour;
        eventRecord.minute = date.startMinute;
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.endYear, date.endMonth - 1, date.endDay, date.endHour, date.endMinute);
        recordBean.end_date = calendar.getTimeInMillis();
        // Switching between solar and lunar clears the repeat rule and stop date, since both
        // depend on the calendar type.
        if (eventRecord.isNormal != date.isSolar) {
            eventRecord.isNormal = date.isSolar;
            recordBean.stop_date = 0;
            eventRecord.cycle = 0;
            eventRecord.cycleWeek = 0;
            cycleText.setText(NoteTextFormatter.getCountdownText(
                    eventRecord.cycle, eventRecord.cycleWeek,
                    recordBean.stop_date, eventRecord.isNormal));
        }
        boolean hasAllday = recordBean.is_allday == 1;
        boolean isAllday = date.isAllDay == 1;
        // Switching all-day on or off resets the reminder to advance 0 and a single advance of 0.
        if (hasAllday != isAllday) {
            recordBean.is_allday = isAllday ? 1 : 0;
            eventRecord.advance = 0;
            recordBean.advances = new long[]{0};
            if (eventRecord.isRing == 0) {
                noticeText.setText(R.string.noNotice);
            } else {
                noticeText.setText(recordBean.is_allday == 1 ? NoteTextFormatter.formatNoticeAllDay(
                        eventRecord.advance) : NoteTextFormatter.getAdvanceText(
                        recordBean.advances));
            }
        }

        // Choosing an end shows the end row; nothing in this method hides it again.
        if (selectEnd)
            hasEndTime = true;
        refreshTimeText(hasEndTime);
    }

    void openMedia(MediaItem item) {
        int type = item.type;
        if (type == 1) {
            hideKeyboard();
            int size = pictureItems.size();
            String[] paths = new String[size];
            int position = -1;
            for (int i = 0; i < size; i++) {
                paths[i] = pictureItems.get(i).path;
                // The position is the last picture whose path contains the tapped item's path;
                // with no match, nothing opens.
                if (paths[i].contains(item.path)) {
                    position = i;
                }
            }
            if (position == -1)
                return;
            Intent intent = new Intent(activity, ImageViewer.class);
            intent.putExtra("pic_paths", paths);
            intent.putExtra("isAddData", true);
            intent.putExtra("position", position);
            // Deletions made in the viewer come back as request 1004.
            startActivityForResult(intent, 1004);
        } else if (type == 2) {
            // Voice items are handed to mediaListener, when one is set, to handle.
            if (mediaListener != null)
                mediaListener.onPathSelected(item.path);
        }
    }

    private void addPictures(ArrayList<String> list, ArrayList<Integer> list2) {
        // Null or empty selections are ignored.
        if (list != null && list.size() > 0) {
            ApplicationManager.getInstance().executeBackground(new AddMediaItemsRunnable(this, list, list2));
        }
    }

    /**
     * Linear search by calendar id; returns 0, not -1, when none matches.
     */
    private int findCalendarIndex(ArrayList<CalendarAccount> list, long id) {
        for (int i = 0; i < list.size(); i++) {
            CalendarAccount account = list.get(i);
            if (account.calendarId == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Minutes left to the next quarter hour, where an exact quarter gives 0. For example, 7 gives
     * 8, 16 gives 14, 30 gives 0 and 50 gives 10. Values outside 0 to 60 also give 0.
     */
    private int minutesToNextQuarter(int min) {
        if (min == 0) {
            return 0;
        } else if (min <= 15) {
            return 15 - min;
        } else if (min <= 30) {
            return 30 - min;
        } else if (min <= 45) {
            return 45 - min;
        } else if (min <= 60) {
            return 60 - min;
        }
        return 0;
    }
}
