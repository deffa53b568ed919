/*
 * Builds a panel listing the days in a chosen range whose yi list (or ji list, when isSuitable is
 * false) contains a keyword. The constructor sets the start date, derives an end date three months
 * later, inflates the views and starts a first calculation. calculate hands a ResultLoaderTask to
 * a cached thread pool, while ResultHandler, bound to handler, filters a message-101 list of day
 * beans and creates or refreshes the ChooseDayAdapter. The start and end rows open a wheel
 * DatePickerDialog whose confirm listeners change the range. share turns the adapter's current
 * items into text and schedules a screenshot for the share dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AlmanacBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.datepicker.LunarMonthUtil;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.tools.wheel.DatePickerDialog;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChooseDayView implements View.OnClickListener {

    /**
     * Root inflated from view_chooseday; getRootView hands it to the host, which must add it to
     * its layout.
     */
    private View dayView;
    Activity activity;
    /**
     * Filled by showDate with the formatted Gregorian date, weekday and lunar date of each range
     * bound.
     */
    TextView startTimeView, endTimeView;
    /**
     * Range bounds use 1-based months, as resetEndDate converts to and from Calendar's 0-based
     * months; ResultHandler reads them at handling time to decide how many day beans to examine.
     */
    int startYear;
    int startMonth;
    int startDay;
    int endYear;
    int endMonth;
    int endDay;
    private SharePopupDialog shareDialog;

    /**
     * When true, calculate shows a toast and starts no new load.
     */
    boolean calculating;
    ArrayList<AlmanacBean> results;
    /**
     * Replaced by the constructor argument; ResultHandler ignores every message while it is null,
     * and initViews looks up its explanation.
     */
    String keyword = "嫁娶";
    /**
     * True matches the keyword against each bean's yi list, false against its ji list; it also
     * switches the wording in the share text and the header tips.
     */
    boolean isSuitable = true;

    /**
     * Holds only the most recent picker; each tap on a date row replaces it with a new dialog.
     */
    DatePickerDialog wheelDialog;
    ListView resultList;
    ChooseDayAdapter adapter;
    TextView totalText, tipsText, tips2Text;
    /**
     * When checked, ResultHandler keeps only weekend days; its state is read when a result is
     * handled, not when the load starts.
     */
    CheckBox onlyWeekCheck;
    /**
     * Converts Gregorian dates to the lunar value arrays read by showDate and the adapter's
     * getView.
     */
    CnNongLiManager lunarManager;
    /**
     * Matches the message what value that ResultHandler handles.
     */
    private final int msgResult = 101;
    /**
     * Created during field initialisation, so it binds to the Looper of the thread that constructs
     * this view; that thread must have one, and it is the thread on which ResultHandler touches
     * the views.
     */
    Handler handler = new ResultHandler(this);
    /**
     * A cached pool created per instance; each calculate call queues one ResultLoaderTask on it.
     */
    private Executor executor;

    /**
     * Order matters: setStartDate must derive the end date before initViews displays both dates
     * and calls calculate, and lunarManager must exist before showDate uses it.
     */
    public ChooseDayView(Activity act, int y, int m, int d, String event, boolean suitable) {
        activity = act;
        keyword = event;
        isSuitable = suitable;
        lunarManager = new CnNongLiManager();
        executor = Executors.newCachedThreadPool();

        setStartDate(y, m, d);
        initViews();
    }

    /**
     * Both rows open the same kind of picker, differing only in the initial date and the confirm
     * listener: DateConfirmClickListener for the start row, DateRangeClickListener for the end
     * row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_time:
                wheelDialog = new DatePickerDialog(activity, true, startYear, startMonth, startDay, 0);
                wheelDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new DateConfirmClickListener(this));
                wheelDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
                wheelDialog.show();
                break;
            case R.id.ll_end_time:
                wheelDialog = new DatePickerDialog(activity, true, endYear, endMonth, endDay, 0);
                wheelDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new DateRangeClickListener(this));
                wheelDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
                wheelDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the end date to three months after the start date. Because Calendar.add(MONTH) pins an
     * invalid day to the month's last day, start month 5 day 31 ends on month 8 day 31, but start
     * month 11 day 30 ends on month 2 day 28 (29 in a leap year) of the next year. The time of day
     * stays at the current time and is ignored.
     */
    final void resetEndDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, startDay);
        cal.set(Calendar.MONTH, startMonth - 1);
        cal.set(Calendar.YEAR, startYear);
        cal.add(Calendar.MONTH, 3);
        endYear = cal.get(Calendar.YEAR);
        endMonth = cal.get(Calendar.MONTH) + 1;
        endDay = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The range line and the day list are appended only once the adapter exists, which is after
     * the first result is handled; before that the text is only the trailing signature. With
     * results, each matching day adds one getDateString line ending in a newline.
     */
    private String buildShareText() {
        StringBuilder sb = new StringBuilder();
        if (adapter != null) {
            sb.append(NoteTextFormatter.formatDateWithoutYear(startYear, startMonth, startDay, true, false) + " 至 " + NoteTextFormatter.formatDateWithoutYear(endYear,
                    endMonth, endDay, true, false));
            ArrayList<AlmanacBean> result = adapter.getItems();
            int rlen = result.size();
            if (rlen == 0) {
                sb.append((isSuitable ? "不宜\"" : "不忌\"") + keyword + "\"。");
            } else {
                sb.append(isSuitable ? "适宜" : "禁忌");
                sb.append("\"" + keyword + "\"的日子有：\n");
                for (int i = 0; i < rlen; i++) {
                    sb.append(result.get(i).getDateString());
                    sb.append("\n");
                }
            }
        }
        sb.append("\n@中华万年历");
        return sb.toString();
    }

    /**
     * Inflates the panel and a header holding the keyword's explanation and the result counters.
     * The header and an 8 dp blank footer are added before any adapter is set; ResultHandler sets
     * the adapter later. calculate runs last, so every view ResultHandler writes to already
     * exists.
     */
    private void initViews() {
        dayView = LayoutInflater.from(activity).inflate(R.layout.view_chooseday, null);
        View headView = LayoutInflater.from(activity).inflate(R.layout.view_chooseday_head, null);
        TextView detailText = (TextView) headView.findViewById(R.id.tv_detail);
        AlmanacManager dbManager = AlmanacManager.getInstance(activity);
        String detail = dbManager.getExplanation(keyword);
        detailText.setText(keyword + "：" + detail);

        totalText = (TextView) headView.findViewById(R.id.text_total);
        tipsText = (TextView) headView.findViewById(R.id.text_tips);
        tips2Text = (TextView) headView.findViewById(R.id.text_tips_2);

        LinearLayout startLL = (LinearLayout) dayView.findViewById(R.id.ll_start_time);
        LinearLayout endLL = (LinearLayout) dayView.findViewById(R.id.ll_end_time);

        startTimeView = (TextView) dayView.findViewById(R.id.start_time);
        endTimeView = (TextView) dayView.findViewById(R.id.end_time);

        startLL.setOnClickListener(this);
        endLL.setOnClickListener(this);

        resultList = (ListView) dayView.findViewById(R.id.lv_result);
        resultList.setScrollingCacheEnabled(true);
        resultList.setHeaderDividersEnabled(false);
        resultList.addHeaderView(headView);

        onlyWeekCheck = (CheckBox) dayView.findViewById(R.id.check_only_week);
        // Toggling the weekend-only box goes through ToggleCheckListener.
        onlyWeekCheck.setOnCheckedChangeListener(new ToggleCheckListener(this));

        TextView emptyView = new TextView(activity);
        emptyView.setHeight(ViewUtils.dip2px(activity, 8.0F));
        resultList.addFooterView(emptyView);

        showDate(startYear, startMonth, startDay, startTimeView);
        showDate(endYear, endMonth, endDay, endTimeView);

        calculate();
    }

    /**
     * Runs the load on the executor, off the calling thread; the guard blocks a new run only while
     * calculating is true.
     */
    final void calculate() {
        if (calculating) {
            ViewUtils.showToast(activity, "正在计算中，请稍后再试...");
            return;
        }
        executor.execute(new ResultLoaderTask(this));
    }

    public View getRootView() {
        return dayView;
    }

    /**
     * Creates a new dialog on each call, whose image path is shot.jpg in picDir. 100 ms after show
     * is called, DelayedShareTask saves a screenshot, passing handler and code 12.
     */
    public void share() {
        String shareText = buildShareText();
        shareDialog = new SharePopupDialog(activity);
        shareDialog.enableAllShares();
        shareDialog.setLifeCircleMode(true);
        shareDialog.shareWithContent("中华万年历——择日", shareText, AppConfig.picDir + "shot.jpg", AppConfig.shareLink);
        shareDialog.show();
        handler.postDelayed(new DelayedShareTask(this), 100);
    }

    /**
     * Every new start date also resets the end date to three months later, discarding any end date
     * chosen before.
     */
    private void setStartDate(int y, int m, int d) {
        startYear = y;
        startMonth = m;
        startDay = d;
        resetEndDate();
    }

    /**
     * Produces text such as y.MM.dd, then the weekday, then the lunar month name and lunar day.
     * Element 2 of the lunar array indexes lunarDate after subtracting 1, so it is 1-based;
     * elements 0, 1 and 6 pick the month name through LunarMonthUtil.
     */
    final void showDate(int y, int m, int d, TextView textView) {
        String date = y + "." + ViewUtils.formatTwoDigits(m) + "." + ViewUtils.formatTwoDigits(d);
        String week = NoteTextFormatter.getWeekdayName(y, m, d, true);
        long[] nongli = lunarManager.calGongliToNongli(y, m, d);
        String nongDate = LunarMonthUtil.getLunarMonthNames((int) nongli[0])[LunarMonthUtil.getLunarMonthIndex((int) nongli[0], (int) nongli[1], (int) nongli[6])]
                + CnNongLiManager.lunarDate[(int) nongli[2] - 1];
        textView.setText(date + " " + week + " " + nongDate);
    }

    /**
     * Only sends the dialog a refresh message; it does nothing if share has never been called.
     */
    public void dismissShareDialog() {
        if (shareDialog != null)
            shareDialog.sendRefreshMessage();
    }

    /**
     * Shows the filtered result days below the header; ResultHandler swaps its list in and
     * notifies it.
     */
    class ChooseDayAdapter extends BaseAdapter {
        private ArrayList<AlmanacBean> items = new ArrayList<AlmanacBean>();
        Context context;
        /**
         * A single field reused on each getView call; the holder for each row lives in that row
         * view's tag.
         */
        private ViewHolder holder;
        final ChooseDayView owner;

        public ChooseDayAdapter(Context context) {
            owner = ChooseDayView.this;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its views are looked up once; recycled rows get them back
            // from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.choose_day_result_item, null);
                holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.ll_time_date);
                holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
                holder.dateText = (TextView) convertView.findViewById(R.id.text_date);
                holder.daysText = (TextView) convertView.findViewById(R.id.text_days);
                holder.weekText = (TextView) convertView.findViewById(R.id.text_week);
                holder.lunarText = (TextView) convertView.findViewById(R.id.text_nongli);
                holder.lunarText1 = (TextView) convertView.findViewById(R.id.text_nongli_1);
                holder.lunarText2 = (TextView) convertView.findViewById(R.id.text_nongli_2);
                holder.lunarText3 = (TextView) convertView.findViewById(R.id.text_nongli_3);
                holder.addButton = (ImageView) convertView.findViewById(R.id.btn_add);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AlmanacBean item = items.get(position);
            holder.timeText.setText(item.year + "." + ViewUtils.formatTwoDigits(item.month));
            holder.dateText.setText(ViewUtils.formatTwoDigits(item.day));
            holder.weekText.setText(NoteTextFormatter.getWeekdayName(item.year, item.month, item.day, true));
            // Weekend days get one highlight color on date, month and weekday; other days reset
            // all three colors, so a recycled row does not keep a weekend color.
            if (NoteTextFormatter.isWeekend(item.year, item.month, item.day, true)) {
                holder.dateText.setTextColor(activity.getResources().getColor(R.color.color_F5521F));
                holder.timeText.setTextColor(activity.getResources().getColor(R.color.color_F5521F));
                holder.weekText.setTextColor(activity.getResources().getColor(R.color.color_F5521F));
            } else {
                holder.dateText.setTextColor(activity.getResources().getColor(R.color.color_222222));
                holder.timeText.setTextColor(activity.getResources().getColor(R.color.color_333333));
                holder.weekText.setTextColor(activity.getResources().getColor(R.color.color_888888));
            }

            // Elements 3, 4 and 5 of the lunar array go to cyclicalm with year, month and day
            // suffixes, and element 0 goes to AnimalsYear for the bracketed suffix.
            long[] lunar = lunarManager.calGongliToNongli(item.year, item.month, item.day);
            String lunarMonth = LunarMonthUtil.getLunarMonthNames((int) lunar[0])[LunarMonthUtil.getLunarMonthIndex((int) lunar[0], (int) lunar[1], (int) lunar[6])];
            holder.lunarText.setText(lunarMonth + CnNongLiManager.lunarDate[(int) lunar[2] - 1]);

            String tiangan = lunarManager.AnimalsYear((int) lunar[0]);
            String ganzhi1 = lunarManager.cyclicalm((int) lunar[3]) + activity.getString(R.string.str_year);
            String ganzhi2 = lunarManager.cyclicalm((int) lunar[4]) + activity.getString(R.string.str_month);
            String ganzhi3 = lunarManager.cyclicalm((int) lunar[5]) + activity.getString(R.string.str_day);
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(ganzhi1).append(" ");
            strBuffer.append(ganzhi2).append(" ");
            strBuffer.append(ganzhi3).append("[属");
            strBuffer.append(tiangan).append("]");
            holder.lunarText1.setText(strBuffer.toString());

            String zodiacStr = activity.getResources().getString(R.string.about10) + "：" + item.zodiac;
            String festival = "十二神：" + item.festival;
            holder.lunarText2.setText(zodiacStr + "    " + festival);
            String xingxiu = "星宿：" + item.xingxiu;
            holder.lunarText3.setText(xingxiu);
            holder.daysText.setText(item.getDayLabel());
            // New listeners are bound on each call, so a recycled row always acts on the item it
            // currently shows.
            holder.dateLayout.setOnClickListener(new DetailClickListener(this, item));
            holder.addButton.setOnClickListener(new AddToDiaryClickListener(this, item));
            return convertView;
        }

        /**
         * Stores the given list by reference, not a copy; callers must call notifyDataSetChanged
         * afterwards when the adapter is already attached.
         */
        public void setItems(ArrayList<AlmanacBean> arr) {
            items = arr;
        }

        public ArrayList<AlmanacBean> getItems() {
            return items;
        }

        class ViewHolder {
            private LinearLayout dateLayout;
            private TextView timeText, dateText, daysText, weekText, lunarText, lunarText1, lunarText2, lunarText3;
            private ImageView addButton;
        }
    }

}
