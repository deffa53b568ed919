package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.AlarmScheduler;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataAlarmBean;
import cn.ralvitor.ecalendar.pad.settings.NewChooseRingActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.CalendarBeanLoader;
import cn.ralvitor.ecalendar.pad.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provide alarm setting functionality
 * It inflate the normal alarm setting view and save the alarm
 *
 * Alarm saving logic happen here
 */
public class AlarmSettingView implements View.OnClickListener {

    private View rootView = null;//root container
    private Activity activity = null;//parent activity
    private TextView timeText;// time remaining
    private TextView repeatText;// repeat mode text
    private TextView ringText;// ring name
    private EditText titleEdit;//alarm title description
    EcalendarTableDataAlarmBean alarmBean;//alarm model
    /**
     * Selects the save path. -1 inserts a new row, and any other value updates the row with this
     * id.
     */
    private int alarmId = -1;//id of the edited alarm, -1 for a new one
    private String amText = "";// supporting 12/24 hour specification
    private String pmText = "";
    private boolean is24Hour = true;
    private WheelView hourWheel;// hour and minute wheels
    private WheelView minuteWheel;
    private CalendarPreferences settings;
    private CheckBox vibrateBox;
    /**
     * save() sets this and clears it only when the title is rejected, so after one successful save
     * every later call returns false.
     */
    private boolean saving = false;//guards against saving twice
    /**
     * Values 0 to 11 mean 5 to 60 minutes in 5 minute steps, 12 means any other interval, and -1
     * means no snooze.
     */
    int snoozeIndex = 0;// snooze selection index
    private TextView sleepText;
    private CalendarPreferences ringStore;
    /**
     * Set when the ring picker is opened, so onRingChosen only takes the picked ring after a visit
     * to that screen.
     */
    private boolean ringChanged = false;

    /**
     * Public constructor
     * @param activity parent
     * @param alarmId id of the alarm to edit, -1 for a new alarm
     */
    public AlarmSettingView(Activity activity, int alarmId) {

        this.activity = activity;
        this.alarmId = alarmId;

        // Order matters. is24Hour must be known before initViews builds the hour wheel, and the
        // widgets must exist before initAlarmBean fills them.
        this.loadStrings();
        this.initViews();
        this.initAlarmBean();
    }

    /**
     * Initialize alarm bean model
     * a new alarm is shown with defaults, an existing one is loaded first
     */
    private void initAlarmBean() {
        // Starts with default values. The interval is in seconds, so 300 is 5 minutes.
        alarmBean = new EcalendarTableDataAlarmBean();
        alarmBean.alarmBean = new DataAlarmBean();
        alarmBean.hour =8;//8 AM
        alarmBean.minute = 0;//Minute 0
        alarmBean.alarmBean.interval = 300;//Default to 5 min
        if (alarmId == -1){
            this.refreshViews();//If it is new alarm refresh views directly
        } else{
            this.loadExistingAlarm(); //Else, load existing alarm from database
        }
    }

    /**
     * Bind listener to wheel
     */
    private void bindWheels(){
        AlarmWheelListener mHours = new AlarmWheelListener(this);
        ReminderWheelListener mMins = new ReminderWheelListener(this);
        hourWheel.addChangingListener(mHours);
        minuteWheel.addChangingListener(mMins);
    }

    /**
     * Load preferences, AM/PM labels and the 24 hour setting
     */
    private void loadStrings() {
        ringStore = CalendarPreferences.getInstance(activity);
        amText = activity.getString(R.string.am);
        pmText = activity.getString(R.string.pm);
        is24Hour = DateFormat.is24HourFormat(activity);
        settings = CalendarPreferences.getInstance(activity);
    }

    /**
     * Load existing alarm within database
     */
    private void loadExistingAlarm(){
        // If nothing is found for alarmId the defaults stay, but alarmId is unchanged, so saving
        // still takes the update path.
        EcalendarTableDataAlarmBean dbAlarmBean = CalendarBeanLoader.loadAlarmBean(activity, alarmId);
        if ( dbAlarmBean != null ){
            this.alarmBean = dbAlarmBean;
        }
        this.refreshViews();
    }

    /**
     * Initialize views
     */
    private void initViews(){

        /* Normal alarm views */
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_add_normal_alarm, null);
        hourWheel = (WheelView) rootView.findViewById(R.id.wv_alarmsetting_hour);
        hourWheel.setCyclic(true);
        hourWheel.setVisibleItems(3);

        // This assigns the wheel's 24 hour flag and branches on it in one step. In 24 hour mode
        // the item index equals the hour. In 12 hour mode index 0 is hour 1.
        if (hourWheel.twentyFourHour = is24Hour) {
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        } else {
            hourWheel.setAdapter(new NumericWheelAdapter(1, 12,"%02d"));
        }

        minuteWheel = (WheelView) rootView.findViewById(R.id.wv_alarmsetting_min);
        minuteWheel.setCyclic(true);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));

        // Unit labels are only set in 24 hour mode. In 12 hour mode the left label holds the AM/PM
        // text that saving reads back.
        if ( is24Hour ){
            this.hourWheel.setLabel(activity.getString(R.string.shijian_shi));
            this.minuteWheel.setLabel(activity.getString(R.string.shijian_fen));
        }

        this.bindWheels();//Attach listener to wheels

        timeText = (TextView) rootView.findViewById(R.id.tv_timeing);
        ringText = (TextView)rootView.findViewById(R.id.tv_alarmsetting_ringchose);
        sleepText = (TextView)rootView.findViewById(R.id.tv_alarmsetting_sleeptime);
        titleEdit = (EditText) rootView.findViewById(R.id.edt_alarmsetting_title);

        ((LinearLayout)rootView.findViewById(R.id.ll_alarmsetting_ringchose)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.ll_alarmsetting_sleeptime)).setOnClickListener(this);
        ((LinearLayout)rootView.findViewById(R.id.ll_repeat)).setOnClickListener(this);
        ((LinearLayout)rootView.findViewById(R.id.ll_vibration)).setOnClickListener(this);

        repeatText = (TextView) rootView.findViewById(R.id.tv_alarmsetting_repeat);

        vibrateBox = (CheckBox) rootView.findViewById(R.id.checkBox_vibration);
        // Clicks are handled by the ll_vibration row, and the box only shows the state.
        vibrateBox.setClickable(false);
    }

    /**
     * Save current alarm. The content of the alarm state
     * is provided in alarmBean
     * This method is invoked when user click finish
     */
    private void saveAlarm(){

        int day[];

        alarmBean.lineType = 5;//Set alarm type
        alarmBean.subCatId = 5001;
        alarmBean.isRing = 1;//Set alarm enabled

        // The date starts as today, and adjustDate may move it to tomorrow.
        day = ViewUtils.getTodayDateTime();
        /* Based on selected date time modify alarm date and time*/
        alarmBean.year = day[0];
        alarmBean.month = day[1];
        alarmBean.date = day[2];

        /* Save up */
        int hour = 0;
        hour = hourWheel.getCurrentItem();

        // Index to hour: adding 1 gives 1-12. With PM, 12 is added except for 12 itself. With AM,
        // 12 becomes 0. For example, index 2 with PM gives 15, and index 11 with AM gives 0. Both
        // branches apply the same rule.
        if ( is24Hour == false ){
            hour = hour + 1;

            /* compute hour based on selected period*/
            if ( hourWheel.isScrolling() ){
                if ( amText.equals(hourWheel.getLeftLabel()) == false ){
                    if ( hour != 12 ) hour += 12;
                }
                else{
                    if  ( hour + 12 == 24 ) hour = 0 ;
                }
            }
            else{
                if ( amText.equals(hourWheel.getLeftLabel()) == false ){
                    if ( hour != 12 ) hour += 12;
                }
                else{
                    if  ( hour + 12 == 24 ) hour = 0 ;
                }
            }
        }
        /* Set alarm list fields */
        alarmBean.hour = hour;
        alarmBean.minute = minuteWheel.getCurrentItem();

        //Compute the next alarm date and modify alarmBean final date values
        this.adjustDate();
        alarmBean.data = alarmBean.getAlarmDataStr();
        alarmBean.title = titleEdit.getText().toString().trim();
        if (alarmBean.title.length() > 100) {
            alarmBean.title = alarmBean.title.substring(0, 99);
        }

        /* Save end */
        /* Write ring setting to alarm config to remember to user choice */
        JSONObject json = new JSONObject();
        try {
            json.put("type", 0);
            json.put("ring", alarmBean.ring);
            json.put("time", alarmBean.alarmBean.interval);
            settings.setAlarmSetDate(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CalendarDbManager manager = CalendarDbManager.getInstance(this.activity);
        Calendar date = Calendar.getInstance();
        // Calendar months are zero based, so month - 1 is passed. The five argument set keeps the
        // current seconds and milliseconds.
        date.set(alarmBean.year, alarmBean.month - 1, alarmBean.date, alarmBean.hour, alarmBean.minute);
        alarmBean.time = date.getTimeInMillis();

        /* Create new alarm, their save logic is differ */
        if (alarmId == -1) {
            alarmBean.updateTime = System.currentTimeMillis();
            alarmBean.flag = 5;
            alarmBean.isSyn = 0;
            // The new row id is stored in the bean because the sync call below needs alarmBean.id.
            long nId = manager.insert(alarmBean);
            alarmBean.id = (int)nId;

        } else { /* Edit existing */
            alarmBean.updateTime = System.currentTimeMillis();
            // Edits pass flag 6 and clear syncTag, while inserts pass flag 5. Both reset isSyn
            // to 0 before sync is called with the flag.
            alarmBean.flag = 6;
            alarmBean.isSyn = 0;
            alarmBean.syncTag = "";
            manager.update(alarmBean);
        }
        /* Add alarm notification to system. */
        SyncManager.getInstance(activity).sync(alarmBean.id, alarmBean.flag, alarmBean.lineType, alarmBean.subCatId);
    }

    /**
     * Modify date and time to actual value based on user's selection
     * Adjusted values are saved into the next date fields of alarmBean
     */
    private void adjustDate(){

        // Only one-off alarms (cycle 0 or no weekdays) are moved. A time at or before the
        // current minute goes to tomorrow, e.g. at 08:30 an 08:30 alarm is set for tomorrow.
        // Repeating alarms keep their date.
        int hour = 0, minute = 0;
        int[] today = ViewUtils.getTodayDateTime(); // 今天的年月日小时分钟数组

        hour = alarmBean.hour;
        minute = minuteWheel.getCurrentItem();

        /* 得到正确的年月日时分 */
        if (alarmBean.cycle == 0 || alarmBean.cycleWeek == 0 ) {
            if ( hour < today[3] || ( hour == today[3] && minute <= today[4]) ) {
                int[] tomorrow = ViewUtils.getTomorrow();
                alarmBean.nyear = tomorrow[0];
                alarmBean.nmonth = tomorrow[1];
                alarmBean.ndate = tomorrow[2];
                /* Correction of date value for correct local recording */
                alarmBean.year = alarmBean.nyear;
                alarmBean.month = alarmBean.nmonth;
                alarmBean.date = alarmBean.ndate;

            }else {
                alarmBean.nyear = alarmBean.year;
                alarmBean.nmonth = alarmBean.month;
                alarmBean.ndate = alarmBean.date;
            }
        } else {
            alarmBean.nyear = alarmBean.year;
            alarmBean.nmonth = alarmBean.month;
            alarmBean.ndate = alarmBean.date;
        }
    }

    /**
     * Set text of repeat field
     */
    final void updateRepeatText(){
        this.repeatText.setText(alarmBean.getRepeatText());
    }

    /**
     * Set text of ring chose field
     */
    private void updateRingText(){
        if (TextUtils.isEmpty(alarmBean.ring)){
            this.ringText.setText(R.string.defaultRing);
        } else{
            // An empty path or a missing file shows the default ring. Otherwise the file name is
            // shown without directory and extension, cut to 15 characters plus "..", e.g. "Morning
            // Birds Song.mp3" shows "Morning Birds S..". A name without a "." is kept whole. A one
            // character path leaves the text unchanged.
            File mp3 = new File(alarmBean.ring);
            //检查铃声文件是否存在
            if ( mp3.exists() == true){
                //获取mp3文件的名字
                if ( alarmBean.ring.length() > 1 ) {
                    String ringName=alarmBean.ring.substring(alarmBean.ring.lastIndexOf("/")+1);
                    if (ringName.lastIndexOf(".") >= 0) {
                        ringName=ringName.substring(0,ringName.lastIndexOf("."));
                    }
                    if ( ringName.length() > 15 ){
                        ringName = ringName.substring(0,15)+"..";
                    }
                    this.ringText.setText(ringName);
                }
            }else{//如果文件不存在设置默认铃声
                this.ringText.setText(R.string.defaultRing);
            }
        }
    }

    /**
     * Set text of snooze field
     */
    final void updateSnoozeText(){

        int text;
        // For index 12 the minutes come from the interval, e.g. 5400 s shows 90. Indexes 0-11 show
        // (index + 1) * 5, e.g. 3 shows 20.
        if ( snoozeIndex < 0 ){//No snooze
            this.sleepText.setText(R.string.alarmsetting_snooze_no);
        }else if ( snoozeIndex > 11 ){//More than 60 minutes
            text = alarmBean.alarmBean.interval / 60;
            String min = activity.getResources().getString(R.string.min);
            this.sleepText.setText(text+min);
        }else {
            text = (1+snoozeIndex)*5;
            String min = activity.getResources().getString(R.string.min);
            this.sleepText.setText(text+min);
        }
    }

    /**
     * Refresh all views. This is a heavy method
     * Call with caution
     */
    private void refreshViews(){
        int hour, minute;
        int interval = 0;

        /* Set title text */
        if (!TextUtils.isEmpty(this.alarmBean.title)) {
            this.titleEdit.setText(this.alarmBean.title);
            this.titleEdit.setSelection(this.alarmBean.title.length());
        }

        // Maps a 0-23 hour to the 12 hour wheel. For example, 0 gives 12 AM, 8 gives 8 AM, 12
        // gives 12 PM and 15 gives 3 PM. The wheel item is then hour - 1.
        if ( is24Hour == false ) {
            String leftLable="";
            hour = alarmBean.hour;
            minute = 12 - hour;

            if ( minute > 0 ){
                if ( hour == 0 ) hour = 12;
                leftLable = amText;
            }else{
                hour = Math.abs(minute);
                if ( hour == 0 ) hour = 12;
                leftLable = pmText;
            }

            hourWheel.setLeftLabel(leftLable);
            hourWheel.setCurrentItem(hour-1);
        } else {
            hourWheel.setCurrentItem(alarmBean.hour);
        }

        /* Set minute value */
        minuteWheel.setCurrentItem(alarmBean.minute);

        // Settings from the last save. The stored ring only fills an empty ring, and the
        // stored interval only replaces a non-positive one of a new alarm. A malformed value is
        // logged and skipped.
        String jsonStr = settings.getAlarmSetDate();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                interval = json.getInt("time");

                if (TextUtils.isEmpty(alarmBean.ring)) {
                    alarmBean.ring = json.getString("ring");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (interval != 0 && alarmId == -1 && alarmBean.alarmBean.interval <= 0) {
            alarmBean.alarmBean.interval = interval;
        }
        // Interval to index. Over 60 minutes gives 12, none gives -1, and multiples of 5 give min
        // / 5 - 1 (300 s gives 0, 3600 s gives 11). Anything else gives 12.
        int snoozeMin = alarmBean.alarmBean.interval / 60;
        if (snoozeMin > 60){
            snoozeIndex = 12;
        }else if ( alarmBean.alarmBean.interval <= 0){
            snoozeIndex = -1;
        }else{
            if ( snoozeMin % 5 == 0 ) {
                snoozeIndex = (snoozeMin / 5) - 1;
            }else{
                snoozeIndex = 12;
            }
        }
        this.updateSnoozeText();
        /* Ring mode, ring choose*/
        this.updateRingText();
        /* Time left , Alert time*/
        this.updateTimeText();
        /* vibrate? */
        this.vibrateBox.setChecked(alarmBean.vibrateMode==2);
        /* refresh repeat text */
        this.updateRepeatText();
    }

    /**
     * Show repeat selection dialog
     */
    private void showRepeatDialog(){

        RepeatAlarmDialog dialog = new RepeatAlarmDialog(activity);
        dialog.setListener(repeatListener);
        dialog.bindRepeat(alarmBean, alarmBean.alarmBean.skip_holiday, alarmBean.alarmBean.custom_skip_holidays);
        dialog.show();
    }

    /**
     * Show snooze selection dialog
     */
    private void showSnoozeDialog(){
        SnoozeDialog snoozeDialog = new SnoozeDialog(activity);
        snoozeDialog.setSnoozeMinutes(snoozeIndex);
        snoozeDialog.setSnoozeListener(new AlarmSnoozeListener(this));
        snoozeDialog.show();
    }

    /**
     * Event dispatch method of normal alarm view
     * @param v the view clicked
     */
    @Override
    public void onClick(View v) {
        this.hideKeyboard();

        switch (v.getId()) {
        case R.id.ll_alarmsetting_ringchose:// Ring mode, ring selection
            Intent intent = new Intent(activity, NewChooseRingActivity.class);
            intent.putExtra("selectedPath", alarmBean.ring);
            intent.putExtra("activityComeFrom", "AlarmSettingActivity");
            // The flag is set before leaving, so onRingChosen applies the picker's result on
            // return.
            ringChanged = true;
            activity.startActivity(intent);
            break;
        case R.id.ll_repeat:
            showRepeatDialog();
            break;
        case R.id.ll_alarmsetting_sleeptime:// Show snooze dialog selector
            showSnoozeDialog();
            break;
        case R.id.ll_vibration:// Click vibration mode
            // Toggles between 2, which the box shows as checked, and 1.
            alarmBean.vibrateMode = alarmBean.vibrateMode == 2 ? 1 : 2;
            vibrateBox.setChecked(alarmBean.vibrateMode == 2);
            break;
        }
    }

    /**
     * Modify time label text dynamically based on user selection
     */
    final void updateTimeText(){
        int[] day = null, today = null;

        // Same index to hour rule as in saveAlarm.
        int hour = hourWheel.getCurrentItem();
        if ( is24Hour == false ){
            hour = hour + 1;
            if ( hourWheel.isScrolling() ){
                if ( amText.equals(hourWheel.getLeftLabel()) == false ){
                    if ( hour != 12 ) hour = hour + 12;
                }else{
                    if ( (hour+12) == 24 ) hour = 0;
                }
            }else{
                if ( amText.equals(hourWheel.getLeftLabel()) == false ){
                    if ( hour != 12 ) hour = hour + 12;
                }else{
                    if ( hour+12 == 24 ) hour = 0;
                }
            }
        }
        int minute = minuteWheel.getCurrentItem();
        // The minute is not zero padded, e.g. "7:5".
        String timeString = hour + ":" +minute;

        today = ViewUtils.getTodayDateTime();

        long alarmTime = 0;

        /* Compute number of days to wake up */
        if (alarmBean.cycle == 0 || alarmBean.cycleWeek == 0 ) {
            // For a one-off alarm the day is today if the time is later than the current minute,
            // else tomorrow.
            String strAlarmDay = "";
            if ( hour < today[3] || ( hour == today[3] && minute <= today[4]) ) {
                day = ViewUtils.getTomorrow();

                String tempMonth = "" + day[1];
                String tempDay = "" + day[2];
                strAlarmDay = day[0] + "-" + tempMonth + "-" + tempDay;
            }else {//Between now and midnight
                String tempMonth = "" + today[1];
                String tempDay = "" + today[2];
                strAlarmDay = today[0] + "-" + tempMonth + "-" + tempDay;

            }
            alarmTime = AlarmScheduler.computeNextTime(1, strAlarmDay, timeString, false);//First non repeat hour, minute alarm set
        } else {
            /* Repeat mode */
            //如果跳过法定节假日
            if (this.alarmBean.alarmBean != null && (this.alarmBean.alarmBean.skip_holiday == 1 || this.alarmBean.alarmBean.custom_skip_holidays == 1)) {
                // When skipping holidays, the date comes from getNextValidDate. If that is empty
                // it falls back to today or tomorrow, and here an equal minute stays today.
                String strAlarmDay = AlarmScheduler.getInstance(activity).getNextValidDate(today[0], today[1], today[2], hour, minute);
                if (TextUtils.isEmpty(strAlarmDay)) {
                    if ( hour < today[3] || ( hour == today[3] && minute < today[4]) ) {

                        day = ViewUtils.getTomorrow();
                        strAlarmDay = day[0] + "-" + day[1] + "-" + day[2];
                    }else {//Between now and midnight
                        strAlarmDay = today[0] + "-" + today[1] + "-" + today[2];
                    }
                }
                alarmTime = AlarmScheduler.computeNextTime(1, strAlarmDay, timeString, false);//First non repeat hour, minute alarm set
            } else {
                // For a weekly repeat the weekday list is passed, e.g. cycleWeek 124 gives
                // "1,2,3,4,5".
                alarmTime = AlarmScheduler.computeNextTime(2, getRepeatLabel(alarmBean.cycleWeek), timeString, false);
            }
        }
        // One minute is added so the shown time rounds up. For example, 90 s left becomes 150 s
        // and shows 2 minutes.
        String timeRemain = formatDuration((alarmTime - System.currentTimeMillis() + 60 * 1000));
        this.timeText.setText(timeRemain);
        this.timeText.setTextColor(AppConfig.themeColor);
    }

    /**
     * Hide soft keyboard
     */
    public void hideKeyboard(){
        if ( this.titleEdit != null ){
            ViewUtils.hideSoftInput(this.titleEdit);
        }
    }

    /**
     * Invoked by activity on ring chose activity callback
     */
    public void onRingChosen(){
        if (this.ringChanged){
            String selectedRing = ringStore.getTempAlarmRingPath();
            alarmBean.ring = selectedRing;
            this.updateRingText();
            this.ringChanged = false;
        }
    }

    /**
     * Save normal alarm. The whole manipulation of alarm view is here
     * Control reach here if user press finish
     */
    public boolean save() {
        // Titles of 100 or more characters, counted before trimming, are rejected with an error on
        // the field. The guard is then released so the user can retry.
        if(saving) return false;
        saving = true;
        //Check title length
        if (this.titleEdit.getText().toString().length() >= 100) {
            //Alarm title too long
            this.titleEdit.setError(ViewUtils.getResString(this.activity, R.string.notice_title_err));
            this.titleEdit.requestFocus();
            this.saving = false;
        } else {
            this.saveAlarm();//Save alarm here
            return true;
        }
        return false;
    }
    /**
     * Get root view
     * @return root view
     */
    public View getView(){
        return this.rootView;
    }

    /**
     * Listener for repeat selection
     */
    private RepeatAlarmDialog.RepeatAlarmListener repeatListener = new AlarmRepeatListener(this);

    public String getRepeatLabel(int days) {
        // Values 124 and 127 map directly. Otherwise each true entry at position i adds day i + 1.
        // At least one entry must be true, because with none t is empty and substring(0, -1)
        // throws.
        StringBuffer sb = new StringBuffer();
        String result = "";
        boolean[] state = ViewUtils.toBooleanArray(ViewUtils.toBinaryString(days));

        if (days == 124) {//Weekdays
            result = "1,2,3,4,5";
        } else if (days == 127) {//Every day
            result = "1,2,3,4,5,6,7";
        } else {//Weekend and others
            for (int i = 0; i < state.length; i++) {
                if (state[i]) {
                    sb.append(i + 1 + ",");
                }
            }
            String t = sb.toString().trim();
            result = t.substring(0, t.length() - 1);
        }
        return result;
    }

    // formats milliseconds as days, hours and minutes
    public String formatDuration(long t) {
        // Each unit is floored. Days and hours appear only when at least 1, and minutes always
        // appear. For example, 90,061,000 ms gives 1 day, 1 hour and 1 minute.
        StringBuffer sb = new StringBuffer();
        Long day = t / (24 * 60 * 60 * 1000);
        if (day >= 1) {
            sb.append(day + ApplicationManager.appContext.getString(R.string.day));
        }
        t -= (day * (24 * 60 * 60 * 1000));
        long hour = t / (60 * 60 * 1000);
        if (hour >= 1) {
            sb.append(hour + ApplicationManager.appContext.getString(R.string.hour));
        }
        t -= (hour * (60 * 60 * 1000));
        long min = t / (60 * 1000);
        sb.append(min + ApplicationManager.appContext.getString(R.string.min));
        return sb.toString();
    }
}
