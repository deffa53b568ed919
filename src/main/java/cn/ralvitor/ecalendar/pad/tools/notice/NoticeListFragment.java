/*
 * Builds a list of the user's reminders plus festival entries for the next twelve months, and
 * splits them into upcoming and already-passed rows. loadData passes a ListRefreshRunnable to the
 * shared executor. queryNotices runs on the thread that calls it: it reads the notice cursor into
 * beans, and arrangeNotices works out each next occurrence through fillNoticeDates, merges
 * festivals, sorts, and assigns solar dates and year headers. The finished list is posted as
 * message 2 to MessageHandler, which splits it by time and feeds NoticeAdapter. The two steps
 * share the today fields set by loadCurrentDate, the isLoading flag and normalCount.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.life.MyListView;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.bus.event.RefreshEvent;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import android.widget.BaseAdapter;
import cn.ralvitor.ecalendar.pad.common.BaseLazyFragment;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.FestivalManager;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView, called from onCreate, builds rootView once, and onCreateView hands out that same view
 * each time instead of inflating a new one.
 */
public class NoticeListFragment extends BaseLazyFragment {
    ShareDialog shareHelper;
    RelativeLayout rootView;
    /**
     * refreshNextNotice replaces this with the solar date and time of the first upcoming notice.
     */
    Calendar calendar = Calendar.getInstance();
    MyListView listView;
    NoticeAdapter adapter;
    /**
     * Replaced as a whole by each message 2, which takes ownership of the list that queryNotices
     * posted.
     */
    private ArrayList<EcalendarNoticeLightBean> allNotices = new ArrayList<>();
    /**
     * The handler passes these two list objects themselves to NoticeAdapter.setNotices, so
     * clearing or refilling them here changes what the adapter shows.
     */
    ArrayList<EcalendarNoticeLightBean> pastNotices = new ArrayList<>();
    ArrayList<EcalendarNoticeLightBean> upcomingNotices = new ArrayList<>();
    private boolean isLeapMonth = false;
    MessageHandler handler;
    ProgressDialog progressDialog;
    FragmentActivity activity;
    AppSettings settings;
    LayoutInflater inflater;
    /**
     * Today's solar date and time, with months 1-based, filled by loadCurrentDate. The lunar
     * fields below hold the same day in the lunar calendar.
     */
    int currentYear = 0;
    int currentMonth = 0;
    int currentDay = 0;
    int lunarYear = 0;
    int lunarMonth = 0;
    int lunarDay = 0;
    int currentHour = 0;
    int currentMinute = 0;
    /**
     * Read from settings at the start of each query and passed to NoticeComparator.
     */
    private int sortMode = 0;
    CnNongLiManager lunarCalendar = new CnNongLiManager();
    CalendarDayBuilder noticeParser = new CalendarDayBuilder();
    /**
     * Set when a query starts and cleared only when the handler has applied its result, so a
     * second queryNotices call made in between returns at once and does nothing.
     */
    boolean isLoading = false;
    /**
     * Counts records with subCatId up to 999, and only when queryNotices runs with isActivity
     * true. arrangeNotices trims the list and resets the count only when it is above four.
     */
    int normalCount = 0;
    /**
     * Result is {year, 1-based month, day}. Calendar.add rolls the date over, so adding one day to
     * the last day of a month gives day 1 of the next month, and in December it also moves to the
     * next year.
     */
    public static int[] getTomorrowDate(){
        Calendar c1=Calendar.getInstance();
        c1.add(Calendar.DAY_OF_MONTH,1);
       return new int[]{ c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Date.getYear counts from 1900 and getMonth is 0-based, hence the offsets. l[6] == 1 marks a
     * lunar leap month. These values are read in initView and again at the start of each
     * queryNotices, and serve as "today" for the calculations after it.
     */
    private void loadCurrentDate() {
        Date currentTime = new Date();
        currentYear = currentTime.getYear() + 1900;
        currentMonth = currentTime.getMonth() + 1;
        currentDay = currentTime.getDate();
        currentHour = currentTime.getHours();
        currentMinute = currentTime.getMinutes();
        // Indexes 0 to 2 of the result are read as the lunar year, month and day.
        long[] l = lunarCalendar.calGongliToNongli(currentYear
                , currentMonth
                , currentDay);
        lunarYear =(int) l[0];
        lunarMonth = (int)l[1];
        lunarDay = (int)l[2];
        isLeapMonth = l[6] == 1;

    }
    /**
     * Refreshed from settings in queryNotices. When false, holiday records with subCatId 998 or
     * 999 are silenced.
     */
    boolean showHolidays = true;
    /**
     * NoticeAdapter uses this to decide whether past rows are counted and shown after the divider
     * row.
     */
    boolean showPast = true;

    /**
     * Runs from onCreate before super.onCreate. It creates the handler, so the handler is bound to
     * the thread that creates the fragment. It also loads the typeface used for the countdown text
     * and inflates the root layout that onCreateView returns.
     */
    @Override
    public void initView() {
        activity = getActivity();
        settings = AppSettings.getInstance(activity);
        handler = new MessageHandler();
        typeface = Typeface.createFromAsset(
                activity.getAssets(), "etouch_cg.ttf");
        loadCurrentDate();
        yearUnit = getResources().getString(R.string.str_year);
        monthUnit = getResources().getString(R.string.str_month);
        dayUnit = getResources().getString(R.string.str_day);
        inflater = LayoutInflater.from(getActivity());
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_festival_list,
                null);


        listView = (MyListView) rootView.findViewById(R.id.lv_notice_all_list);
        listView.setFastScrollEnabled(false);
        // A 1-pixel, hidden, non-selectable header. Because of it, ListView positions are one
        // greater than the adapter positions used in getView.
        TextView header = new TextView(getActivity());
        header.setHeight(1);
        header.setVisibility(View.GONE);
        listView.addHeaderView(header, null, false);
        if (allNotices.size() > 0) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = allNotices;
            handler.sendMessage(message);
        }
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
        listView.setOnScrollListener(new NoticeScrollListener(this));
        listView.setOnItemLongClickListener(new NoticeLongClickListener(this));
        // Empty-state tip that refreshNextNotice shows or hides.
        tipView = (LinearLayout) rootView.findViewById(R.id.img_notice_tip);
    }

    @Override
    public void loadData() {
        // The refresh work is handed to the shared executor rather than done on the caller's
        // thread.
        ApplicationManager.getExecutor().execute(new ListRefreshRunnable(this));
    }

    /**
     * Called by the handler after each update. The tip is shown only when there is no usable first
     * upcoming notice and no past notice. Otherwise it is hidden, and calendar is set from the
     * first upcoming entry.
     */
    public void refreshNextNotice() {
        if (upcomingNotices != null && upcomingNotices.size() > 0) {
            tipView.setVisibility(View.GONE);

            EcalendarNoticeLightBean next = upcomingNotices.get(0);
            if (next != null) {
                Calendar c = Calendar.getInstance();
                // Solar notices use their next date as stored, with the month reduced by one for
                // Calendar's 0-based months. Lunar ones are converted to solar first.
                if (next.isNormal == 1) {
                    c.set(next.nextYear,
                            next.nextMonth - 1,
                            next.nextDate,
                            next.nextHour,
                            next.nextMinute,
                            0);
                } else {

                    long[] s = lunarCalendar.nongliToGongli(next.nextYear
                            , next.nextMonth
                            , next.nextDate, false);
                    c.set((int)s[0],
                            (int)s[1] - 1,
                            (int)s[2],
                            next.nextHour,
                            next.nextMinute,
                            0);
                }
                calendar = c;
            } else if (pastNotices != null && pastNotices.size() > 0) {
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.VISIBLE);
            }

        } else if (pastNotices != null && pastNotices.size() > 0) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view tree must exist before the base class is created. Once created is set, any
     * reload(-4) that arrived earlier is replayed here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initView();
        super.onCreate(savedInstanceState);
        created = true;
        if(pendingReload){
            pendingReload=false;
            reload(-4);
        }


    }

    /**
     * A view can have only one parent. The cached rootView is detached from its previous container
     * before it is returned, or adding it again would throw IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * When the fragment is not selected, the load is deferred by setting isNeedLoadData.
     */
    public void onEvent(RefreshEvent event) {
        if (isSelected) {
            isNeedLoadData = false;
            loadData();
        } else {
            isNeedLoadData = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
    }


    /**
     * Together with pendingReload, this lets reload be called before onCreate. In that case only
     * position -4 is remembered, and any other position is dropped.
     */
    private boolean created = false;
private boolean pendingReload=false;
    /**
     * After creation, the requested position is stored in targetPosition and a
     * DelayedRefreshRunnable is run on the shared executor.
     */
    public void reload(int position) {
        if(created) {
            targetPosition = position;
            ApplicationManager.getExecutor().execute(new DelayedRefreshRunnable(this, position));
        }else if(position==-4){
            pendingReload=true;
            targetPosition=-4;
        }
    }

    @Override
    public void applyEvent(CalendarEvent action) {
        switch (action.action) {
            case 0:
                // Action 0 reloads only for lineType 2.
                if (action.isAllDay == 2) {
                    loadData();
                }
                break;
            case 1:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                loadData();
                break;


        }
    }

    @Override
    public void onSelectChanged(boolean select) {
        super.onSelectChanged(select);
    }

    public NoticeListFragment() {
    }

    /**
     * Runs on the looper it was created on. Messages are ignored once the activity is finishing.
     * what 1 shows a loading dialog, what 2 applies a new record list, and what 4 redraws with the
     * lists the adapter already holds.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (activity.isFinishing())
                return;
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage(getResources().getString(
                            R.string.loading));
                    progressDialog.show();
                    break;
                case 2:
                    // msg.obj must be the ArrayList of beans that queryNotices posts.
                    ArrayList<EcalendarNoticeLightBean> notices = (ArrayList<EcalendarNoticeLightBean>) msg.obj;
                    allNotices.clear();
                    allNotices = notices;
                    upcomingNotices.clear();
                    pastNotices.clear();
                    Date currentTime = new Date();
                    int hour = currentTime.getHours();
                    int minute = currentTime.getMinutes();
                    // Positive daysLeft is upcoming and negative is past. An entry due today
                    // counts as upcoming only if its time is strictly later than now. At 14:30, an
                    // entry at 14:31 is upcoming, while entries at 14:30 or 13:59 are past.
                    for (int i = 0; i < allNotices.size(); i++) {
                        if (allNotices.get(i).daysLeft > 0) {
                            upcomingNotices.add(allNotices.get(i));
                        } else if (allNotices.get(i).daysLeft == 0) {
                            if ((allNotices.get(i).nextHour >= hour) && !(allNotices.get(i).nextHour == hour && allNotices.get(i).nextMinute <= minute)) {
                                upcomingNotices.add(allNotices.get(i));
                            } else {
                                pastNotices.add(allNotices.get(i));
                            }
                        } else {
                            pastNotices.add(allNotices.get(i));
                        }
                    }
                    refreshNextNotice();
                    // The first result creates the adapter. Later results reuse it and only signal
                    // that the data changed.
                    if (adapter == null) {
                        adapter = new NoticeAdapter();
                        adapter.setNotices(upcomingNotices, pastNotices);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setNotices(upcomingNotices, pastNotices);
                        adapter.notifyDataSetChanged();
                    }
                    // Clearing the flag here lets the next queryNotices call do its work.
                    isLoading = false;
                    break;

                // Does not split anything. A newly created adapter starts with its own empty lists
                // until setNotices is called.
                case 4:
                    refreshNextNotice();
                    if (adapter == null) {
                        adapter = new NoticeAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    isLoading = false;
                    break;
            }

        }
    }

    private LinearLayout tipView;

    /**
     * Takes effect in the database and sync only. It does not touch the lists on screen.
     */
    void removeNotice(final EcalendarTableDataBean item) {
        final CalendarDatabase cd = CalendarDatabase.getInstance(activity);

        // A record with no sid is deleted outright. A record with a sid is kept and marked with
        // flag 7 instead. In both cases the sync manager is then called with flag 7 for that id.
        if (TextUtils.isEmpty(item.sid)) {
            cd.deleteEventById(item.id);
        } else {
            cd.updateEventFlag(item.id, 7, 0);
        }
        SyncManager.getInstance(activity).syncWithFlag(item.id, 7, item.lineType, item.subCatId, false, NoticeListFragment.class.getName());
    }
    /**
     * Views of the divider row. They are assigned only when that row is inflated, and are then
     * reused when the row is bound again.
     */
    private TextView titleView;
    private ImageView arrowView;

    /**
     * Upcoming rows fill positions 0 to n-1, where n is the upcoming count. The divider is at n
     * and past rows start at n+1. With 3 upcoming and 2 past entries there are 6 rows, or 4 with
     * showPast off. With no past entries there is no divider, and only the 3 upcoming rows are
     * shown.
     */
    class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (showPast) {
                return past.size() == 0 ? upcoming.size()
                        : upcoming.size() + past.size() + 1;
            } else {
                return past.size() == 0 ? upcoming.size()
                        : upcoming.size() + 1;
            }
        }

        /**
         * Keeps the given list objects rather than copies, so later changes to them show after the
         * next notifyDataSetChanged.
         */
        public void setNotices(ArrayList<EcalendarNoticeLightBean> upcoming, ArrayList<EcalendarNoticeLightBean> past) {
            this.upcoming = upcoming;
            this.past = past;
        }

        private ArrayList<EcalendarNoticeLightBean> upcoming = new ArrayList<>();
        public ArrayList<EcalendarNoticeLightBean> past = new ArrayList<>();

        /**
         * Maps positions with the fragment's upcomingNotices size. With 3 upcoming entries,
         * position 5 removes past index 1.
         */
        public void removeItem(int position) {
            if (position > upcomingNotices.size()) {
                past.remove(position - upcomingNotices.size() - 1);
            } else {
                upcomingNotices.remove(position);
            }

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Type 1 is the divider and type 0 a notice row, so ListView recycles each kind only into
         * its own kind.
         */
        @Override
        public int getItemViewType(int position) {
            return (position == upcoming.size()) ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int n = upcoming.size();

            if (position == n) {
                // Notice rows carry a ViewHolder tag and the divider carries none. A tagged view
                // is therefore never reused as the divider.
                if (convertView == null || convertView.getTag() != null) {
                    convertView = inflater.inflate(R.layout.adapter_notice_list_past, null);
                    titleView = (TextView) convertView.findViewById(R.id.tv_title);
                    arrowView = (ImageView) convertView.findViewById(R.id.btn_isDoneShow);
                }

                titleView.setTextColor(AppConstants.greyTextColor);
                titleView.setText(showPast ? "隐藏已过期提醒"
                        : "显示已过期提醒");
                if (showPast) {
                    arrowView.setImageResource(R.drawable.ic_arrow_up_grey);
                } else {
                    arrowView.setImageResource(R.drawable.ic_arrow_down_grey);
                }
                return convertView;
            }

            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.fragment_festival_item, null);
                holder = new ViewHolder();
                holder.headLayout = (LinearLayout) convertView.findViewById(R.id.ll_head);
                holder.yearView = (TextView) convertView.findViewById(R.id.tv_head_year);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                holder.monthView = (TextView) convertView.findViewById(R.id.tv_month);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.nextTimeView = (TextView) convertView.findViewById(R.id.tv_next_time);
                holder.nextTimeView.setTypeface(typeface);
                holder.detailView = (TextView) convertView.findViewById(R.id.tv_detail_date);
                holder.lineView = (ImageView) convertView.findViewById(R.id.image_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final EcalendarNoticeLightBean item;
            // Past rows are shifted by one for the divider. With n = 3, position 4 reads past
            // index 0.
            if (position > n) {
                item = past.get(position - n - 1);
            } else {
                item = upcoming.get(position);
            }
            // The separator under the last upcoming row spans the full width. Every other row's
            // separator is inset 15dp on each side.
            if (position == n - 1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineView
                        .getLayoutParams();
                params.leftMargin = 0;
                params.rightMargin = 0;
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineView
                        .getLayoutParams();
                params.leftMargin = ViewUtils.dip2px(activity, 15f);
                params.rightMargin = ViewUtils.dip2px(activity, 15f);
            }

            // sameYearAsPrevious is set in arrangeNotices, so the year header appears only on the
            // first row of each solar year in sorted order.
            if (item.sameYearAsPrevious) {
                holder.headLayout.setVisibility(View.GONE);
            } else {
                holder.headLayout.setVisibility(View.VISIBLE);
                holder.yearView.setText(item.solarYear + getString(R.string.str_year));
            }

            // Day and month come from the solar date computed in arrangeNotices, even for lunar
            // notices.
            holder.dateView.setText(ViewUtils.formatTwoDigits(item.solarDate));
            holder.monthView.setText(ViewUtils.formatTwoDigits(item.solarMonth) + activity.getString(R.string.str_month));
            // The weekday comes from the next occurrence, using the calendar type given by
            // isNormal.
            holder.detailView.setText(item.dateText + "  " + ViewUtils.getWeekText(getActivity()
                    , item.nextYear
                    , item.nextMonth
                    , item.nextDate
                    , item.isNormal == 1));
            holder.nameView.setText(item.title);

            // 0 shows the today string and 1 the tomorrow string. Larger values show the count
            // with the day unit, and negatives show the absolute value with the tianqian string,
            // so -3 shows 3.
            if (item.daysLeft == 0) {
                holder.nextTimeView.setText(R.string.today);
            } else if (item.daysLeft == 1) {
                holder.nextTimeView.setText(R.string.tomorrow);
            } else if (item.daysLeft > 0) {
                holder.nextTimeView.setText(item.daysLeft + getString(R.string.day));
            } else if (item.daysLeft < 0) {
                holder.nextTimeView.setText(Math.abs(item.daysLeft) + getString(R.string.tianqian));
            }
            return convertView;
        }
    }

    private String yearUnit;
    private String monthUnit;
    private String dayUnit;

    /**
     * Solar dates become year, unit, two-digit month, unit, two-digit day and unit, so month 5 and
     * day 7 give 05 and 07. Lunar dates take month and day names from CnNongLiManager tables at
     * index value minus one, with the leap prefix when isLeapMonth is set. A lunar month must be
     * in 1 to 12 and a day in 1 to 30, or the table lookup fails.
     */
    private String formatLunarDate(boolean solar, int year, int month, int day, boolean isLeapMonth) {
        // Day 31 is clamped to 30 for lunar dates so that it stays within the 30-entry day table.
        if (!solar && day == 31)
            day = 30;
        return year
                + yearUnit
                + (solar ? ViewUtils.formatTwoDigits(month) + monthUnit
                : ((isLeapMonth ? getResources().getString(R.string.run) : "") + CnNongLiManager.lunarMonth[month - 1]))
                + (solar ? ViewUtils.formatTwoDigits(day) + dayUnit
                : CnNongLiManager.lunarDate[day - 1]);
    }

    /**
     * Only isSelect is stored in the arguments Bundle. targetPosition is set directly on the
     * instance.
     */
    public static NoticeListFragment newInstance(boolean isSelect, int targetPos) {
        NoticeListFragment notice = new NoticeListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", isSelect);
        notice.setArguments(bundle);
        notice.targetPosition = targetPos;
        return notice;
    }

    /**
     * bean.data is JSON whose "times" value is comma-separated minutes of the day. The result is
     * {0, first time later than now}. If none is later, it is {-1, first listed time}, meaning
     * that slot falls tomorrow. On a JSON error it is {0, 0}.
     */
    private int[] getNextTimeSlot(EcalendarNoticeLightBean bean) {
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        int nowMinutes = now.getHours() * 60 + now.getMinutes();
        int[] result = new int[]{0, 0};
        String[] times = null;
        try {
            JSONObject timesJson = new JSONObject(bean.data);
            times = timesJson.getString("times").split(",");
            for (String time : times) {
                int minutes = Integer.parseInt(time);
                // The first value later than now is taken, so it is the earliest only when the
                // list is ascending. With times 480,720,1080 at 10:00 (600) the result is {0,
                // 720}. At 19:00 (1140) it is {-1, 480}.
                if (minutes > nowMinutes) {
                    result[1] = minutes;
                    return result;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (times != null) {
            result[0] = -1;
            result[1] = Integer.parseInt(times[0]);
        }

        return result;
    }

    @Override
    public boolean shouldHandleEvent(CalendarEvent event) {
        // Accepting an event does not by itself reload: applyEvent reloads on action 0 only when
        // isAllDay is 2, even if this method returned true for a selected fragment.
        switch (event.action) {
            case 0:
                if (isSelected) {
                    // When selected, action 0 events are handled unless their flag is 7.
                    // Otherwise they are handled only for lineType 2.
                    return event.type != 7;
                }
                return event.isAllDay == 2;
            case 1:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                return true;
        }
        return false;
    }

    /**
     * Does its database work on the calling thread and hands the finished list to the handler. It
     * returns immediately while an earlier result is still pending.
     */
    public void queryNotices(Context context, int targetPos, boolean isActivity) {
        ArrayList<EcalendarNoticeLightBean> allRecords_new = new ArrayList<EcalendarNoticeLightBean>();

        if (isLoading) {
            return;
        }
        isLoading = true;
        loadCurrentDate();
        EcalendarNoticeLightBean temp = null;
        sortMode = AppSettings.getInstance(getActivity()).getSortMode();
        showHolidays = settings.isShowHolidayNotice();
        boolean showOtherHoliday = settings.isShowOtherNotice();


        CalendarDatabase cd = CalendarDatabase.getInstance(context);
        // The cursor columns are read by fixed index, 0 to 23, so they must match
        // queryNoticeCursor's column order.
        Cursor mcursor = cd.queryNoticeCursor(targetPos);

        // An empty cursor leaves the list empty. Festivals are still added by arrangeNotices, and
        // a message is still posted.
        if (mcursor != null && mcursor.moveToFirst()) {
            do {
                temp = new EcalendarNoticeLightBean();
                temp.lineType = 2;
                temp.id = mcursor.getInt(0);
                temp.sid = mcursor.getString(1);
                temp.title = mcursor.getString(2);
                temp.note = mcursor.getString(3);
                temp.catId = mcursor.getInt(4);
                temp.isNormal = mcursor.getInt(6);
                temp.year = mcursor.getInt(7);
                temp.month = mcursor.getInt(8);
                temp.date = mcursor.getInt(9);
                temp.hour = mcursor.getInt(10);
                temp.minute = mcursor.getInt(11);
                temp.nyear = mcursor.getInt(12);
                temp.nmonth = mcursor.getInt(13);
                temp.ndate = mcursor.getInt(14);
                temp.nhour = mcursor.getInt(15);
                temp.nminute = mcursor.getInt(16);
                temp.cycle = mcursor.getInt(17);
                temp.cycleWeek = mcursor.getInt(18);
                temp.icon = mcursor.getString(20);
                temp.subCatId = mcursor.getInt(21);
                temp.versionCode = mcursor.getInt(22);
                temp.updateTime = mcursor.getLong(23);

                // Lunar days above 30 are clamped to 30 so that the date can be computed and
                // formatted.
                if (temp.isNormal == 0) {//农历
                    if (temp.date > 30) {
                        temp.date = 30;
                    }
                }
                temp.data = mcursor.getString(19);
                // For subCatId 1003, a month or day of 0 is replaced with today's. The icon is
                // taken from data's peoples.icon, and the column value is kept if the JSON cannot
                // be read.
                if (temp.subCatId == 1003) {
                    if (temp.month == 0) {
                        temp.month = currentMonth;
                    }
                    if (temp.date == 0) {
                        temp.date = currentDay;
                    }
                    try {
                        JSONObject notice = new JSONObject(temp.data);
                        temp.icon = notice.getJSONObject("peoples")
                                .getString("icon");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                temp.isRing = mcursor.getInt(5);
                // Titles longer than 12 characters are cut to 8 for subCatId 1003 and 1004, and
                // to 12 otherwise, then get "...".
                if (temp.title.length() > 12) {
                    if(temp.subCatId==1003||temp.subCatId==1004) {
                        temp.title = temp.title.substring(0, 8) + "...";
                    }else{
                        temp.title = temp.title.substring(0, 12) + "...";
                    }
                }

                // With holiday notices off, subCatId 998 and 999 are silenced. With other
                // notices off, every other subCatId except 5001 is silenced.
                if (temp.subCatId==998||temp.subCatId==999) {
                    if (!showHolidays){
                        temp.isRing = 0;
                    }
                } else {
                    if (!showOtherHoliday&&temp.subCatId!=5001) {
                        temp.isRing = 0;
                    }
                }
                // These counted records are the ones the trim in arrangeNotices later limits.
                if (isActivity && temp.subCatId <= 999) {
                    normalCount++;
                }
                allRecords_new.add(temp);
            } while (mcursor.moveToNext());
        }
        // Closed here after the loop has read every row.
        if (mcursor != null) {
            mcursor.close();
        }
        allRecords_new.trimToSize();
        arrangeNotices(allRecords_new, isActivity);
        // The list is sent to the handler, which takes ownership of it and makes it the new
        // allNotices.
        handler.obtainMessage(2, allRecords_new)
                .sendToTarget();
    }

    /**
     * Fills each record's next occurrence, then adds festivals. Entries due today whose time has
     * passed are moved to their next occurrence from tomorrow. Finally it sorts, limits low
     * subCatId entries, and derives solar dates and year headers.
     */
    private void arrangeNotices(
            ArrayList<EcalendarNoticeLightBean> allRecords_new, boolean isActivity) {
        Date currentTime = new Date();
        int hour = currentTime.getHours();
        int minute = currentTime.getMinutes();

        for (int ii = 0; ii < allRecords_new.size(); ii++) {
            try {
                fillNoticeDates(allRecords_new.get(ii),
                        currentYear,
                        currentMonth,
                        currentDay,
                        lunarYear,
                        lunarMonth,
                        lunarDay,
                        isLeapMonth, false);
            } catch (Exception e) {
                // A stored record whose dates cannot be computed is left out, and the arrangement
                // goes on with the rest.
                e.printStackTrace();
                allRecords_new.remove(ii);
                // Stepping back after a removal makes the element that slid into index ii get
                // processed too.
                ii--;
            }
        }
        ArrayList<EcalendarNoticeLightBean> holidays = null;
        // Festivals from the current month to December of this year, then January to the month
        // before the current one of next year. With current month 10, that is months 10 to 12 now
        // and 1 to 9 next year.
        for (int k = currentMonth; k < 13; k++) {
            // 节假日提醒
            holidays = FestivalManager.getFestivals(activity,
                    currentYear,
                    k);
            if (holidays != null) {
                for (EcalendarNoticeLightBean tempHoliday : holidays) {
                    tempHoliday.typeName = ViewUtils
                            .getDefaultTitle(activity,
                                    tempHoliday.subCatId);
                    tempHoliday.dateText = formatLunarDate(tempHoliday.isNormal == 1
                            , tempHoliday.year
                            , tempHoliday.month
                            , tempHoliday.date
                            , tempHoliday.isLeap);

                    fillNoticeDates(tempHoliday,
                            currentYear,
                            currentMonth,
                            currentDay,
                            lunarYear,
                            lunarMonth,
                            lunarDay,
                            isLeapMonth, false);
                }

                allRecords_new.addAll(holidays);

            }
        }
        for (int k = 1; k < currentMonth; k++) {
            // 节假日提醒
            holidays = FestivalManager.getFestivals(activity,
                    currentYear + 1,
                    k);
            if (holidays != null) {
                for (EcalendarNoticeLightBean tempHoliday : holidays) {
                    tempHoliday.typeName = ViewUtils
                            .getDefaultTitle(activity,
                                    tempHoliday.subCatId);
                    tempHoliday.dateText = formatLunarDate(tempHoliday.isNormal == 1
                            , tempHoliday.year
                            , tempHoliday.month
                            , tempHoliday.date
                            , tempHoliday.isLeap);

                    fillNoticeDates(tempHoliday,
                            currentYear,
                            currentMonth,
                            currentDay,
                            lunarYear,
                            lunarMonth,
                            lunarDay,
                            isLeapMonth, false);
                }

                allRecords_new.addAll(holidays);
            }
        }
        // A due-today entry whose time is at or before now is recomputed from tomorrow's solar and
        // lunar date. The true last argument adds one to daysLeft so that it counts from today
        // again. For a daily 9:00 reminder checked at 10:00, the count from tomorrow is 0, which
        // becomes 1.
        for (EcalendarNoticeLightBean item : allRecords_new) {
            if (item.daysLeft == 0) {
                if (item.nextHour < hour || (item.nextHour == hour && item.nextMinute <= minute)) {
                    int[] nextTime = getTomorrowDate();
                    long[] lastDate = lunarCalendar
                            .calGongliToNongli(nextTime[0], nextTime[1], nextTime[2]);
                    fillNoticeDates(item,
                            nextTime[0], nextTime[1], nextTime[2], (int)lastDate[0], (int)lastDate[1], (int)lastDate[2], lastDate[6]==1, true);
                }
            }
        }
        // Sorting must come before the trim below, so that the entries kept are the first ones in
        // sorted order.
        Collections.sort(allRecords_new, new NoticeComparator(sortMode));
        // keep at most four entries with a sub catalog up to 999
        if(normalCount>4){
            normalCount=0;
            // The first four entries with subCatId up to 999 are kept and later ones are removed,
            // with i stepped back after each removal. normalCount is reset to zero afterwards.
            for(int i=0;i<allRecords_new.size();i++){
                if(allRecords_new.get(i).subCatId<=999){
                    if(normalCount<4){
                        normalCount++;
                    }else{
                        allRecords_new.remove(i);
                        i=i-1;
                    }
                }
            }
            normalCount=0;
        }
        // Starts below any real year, so the first row always gets a year header.
        int lastYear = -1;
        for (int kk = 0; kk < allRecords_new.size(); kk++) {
            // Solar notices copy their next date. Lunar ones are converted with their own leap
            // flag.
            if (allRecords_new.get(kk).isNormal == 1) {
                allRecords_new.get(kk).solarYear = allRecords_new.get(kk).nextYear;
                allRecords_new.get(kk).solarMonth = allRecords_new.get(kk).nextMonth;
                allRecords_new.get(kk).solarDate = allRecords_new.get(kk).nextDate;
            } else {
                long[] gl = lunarCalendar
                        .nongliToGongli(allRecords_new.get(kk).nextYear,
                                allRecords_new.get(kk).nextMonth,
                                allRecords_new.get(kk).nextDate,
                                allRecords_new.get(kk).isLeap);
                allRecords_new.get(kk).solarYear = (int)gl[0];
                allRecords_new.get(kk).solarMonth = (int)gl[1];
                allRecords_new.get(kk).solarDate = (int)gl[2];
            }

            // For solar years A, A, B, the three rows get false, true, false.
            allRecords_new.get(kk).sameYearAsPrevious = allRecords_new.get(kk).solarYear == lastYear;
            lastYear = allRecords_new.get(kk).solarYear;
        }
    }

    /**
     * Solar notices are advanced from the solar today parameters and lunar ones from the lunar
     * parameters. calNextDate's result is read as {daysLeft, year, month, day}. When the last flag
     * is true, isExpired is set and daysLeft is increased by one.
     */
    private void fillNoticeDates(EcalendarNoticeLightBean item,
                                 int currentYear,
                                 int currentMonth,
                                 int currentDay,
                                 int lastYear,
                                 int lastMonth,
                                 int lastDay,
                                 boolean lastLeap,
                                 boolean isActivity) {
        if (item.isNormal == 1) {
            int[] cal = CalendarConverter
                    .calNextDate(true,
                            currentYear,
                            currentMonth,
                            currentDay,
                            false,
                            item.year,
                            item.month,
                            item.date,
                            item.cycle,
                            item.cycleWeek);
            // A cycle 6 notice whose next date is today takes its time from the times list in
            // data. When no time is left today, it is set for tomorrow with daysLeft 1. Minutes
            // 480 give 8:00.
            if (item.cycle == 6 && cal[0] == 0) {
                int[] timeWithMinutes = getNextTimeSlot(item);
                if (timeWithMinutes[0] == -1) {
                    int[] tomorrowDay=getTomorrowDate();
                    item.daysLeft = 1;
                    item.nextYear =  tomorrowDay[0];
                    item.nextMonth = tomorrowDay[1];
                    item.nextDate = tomorrowDay[2];
                    item.nextHour = timeWithMinutes[1] / 60;
                    item.nextMinute = timeWithMinutes[1] % 60;
                } else {
                    item.daysLeft = 0;
                    item.nextYear = currentYear;
                    item.nextMonth = currentMonth;
                    item.nextDate = currentDay;
                    item.nextHour = timeWithMinutes[1] / 60;
                    item.nextMinute = timeWithMinutes[1] % 60;
                }
            } else {
                item.daysLeft = cal[0];
                item.nextYear = cal[1];
                item.nextMonth = cal[2];
                item.nextDate = cal[3];
                item.nextHour = item.hour;
                item.nextMinute = item.minute;
            }
        } else {
            // Lunar notices use the lunar today passed in, and the next time is copied from the
            // stored hour and minute.
            int[] cal = CalendarConverter
                    .calNextDate(false,
                            lastYear,
                            lastMonth,
                            lastDay,
                            lastLeap,
                            item.year,
                            item.month,
                            item.date,
                            item.cycle,
                            item.cycleWeek);
            item.daysLeft = cal[0];
            item.nextYear = cal[1];
            item.nextMonth = cal[2];
            item.nextDate = cal[3];
            item.nextHour = item.hour;
            item.nextMinute = item.minute;
            // A year of 0 from calNextDate is replaced with the lunar year passed in.
            if (item.nextYear == 0) {
                item.nextYear = lastYear;
            }
        }
        item.typeName = ViewUtils.getDefaultTitle(activity, item.subCatId);
        // subCatId 5017 and 5018 show a time list built from data. Other notices show their next
        // date formatted in their own calendar.
        if (item.subCatId == 5017 || item.subCatId == 5018) {
            item.dateText = noticeParser.formatTimeList(item.data);
        } else {
            item.dateText = formatLunarDate(item.isNormal == 1
                    , item.nextYear
                    , item.nextMonth
                    , item.nextDate
                    , item.isLeap);

        }
        // isExpired is true only for cycle 0.
        if (isActivity) {
            if (item.cycle == 0) {
                item.isExpired = true;
            } else {
                item.isExpired = false;
            }
            item.daysLeft += 1;
        }
    }

    /**
     * Starts at -2. It is set by newInstance and reload, and -4 is the value reload keeps for
     * replay before creation.
     */
    int targetPosition = -2;

    /**
     * Stored as the row view's tag, which also marks the view as a notice row for getView.
     */
    class ViewHolder {
        LinearLayout headLayout;
        TextView yearView;
        TextView dateView;
        TextView monthView;
        TextView nameView;
        TextView nextTimeView;
        TextView detailView;
        ImageView lineView;
    }


    private Typeface typeface;

    /**
     * Joins the share title, the date text and a description. For cycle 6 the date text is used
     * alone; otherwise the stored hour and minute are added. The result always ends with a
     * newline.
     */
    String buildShareText(EcalendarNoticeLightBean data) {
        StringBuilder shareText = new StringBuilder();
        shareText.append(getString(R.string.records_detail_share_title));
        String time = data.cycle == 6 ? data.dateText : data.dateText + "  "
                + ViewUtils.formatTime(data.hour, data.minute);
        shareText.append(time + "是");
        String preString = "";
        // For subCatId 1003 with a known year, adds the age as nextYear minus year, for example 30
        // when the next occurrence is 30 years after the stored year. It then adds the solar birth
        // date and the sign looked up from it.
        if (data.subCatId == 1003) {
            if (data.year > 0) {
                preString = ViewUtils
                        .getAgeText(data.nextYear - data.year, data.subCatId);
                String[] names = getResources()
                        .getStringArray(R.array.astro_name);
                if (data.isNormal == 1) {
                    preString += "  "
                            + "("
                            + ViewUtils.formatDate(data.year,
                            data.month,
                            data.date, 1)
                            + ")";
                    preString += "  "
                            + names[ViewUtils.getAstroIndex(
                            data.month,
                            data.date)];
                } else {
                    // A lunar birth date is converted to solar with leap false before the date and
                    // sign are looked up.
                    long[] gongli = new CnNongLiManager().nongliToGongli(data.year
                            , data.month
                            , data.date, false);
                    preString += "  "
                            + ViewUtils.formatDate((int) gongli[0],
                            (int) gongli[1],
                            (int) gongli[2], 1);
                    preString += "  "
                            + names[ViewUtils
                            .getAstroIndex((int) gongli[1],
                                    (int) gongli[2])];
                }
            }
        } else if (data.subCatId == 1004) {
            if (data.year > 0) {
                preString = ViewUtils
                        .getAgeText(data.nextYear - data.year, data.subCatId);
            }
        } else if (data.subCatId == 5019) {// 航班
            preString = "起飞";
        }
        // A non-empty title is appended directly. Otherwise the default title for the subCatId is
        // added after a space.
        if (!TextUtils.isEmpty(data.title)) {
            preString += data.title;
        } else {
            preString = preString
                    + " "
                    + ViewUtils.getDefaultTitle(activity,
                    data.subCatId);
        }
        // Texts over 20 characters are cut to their first 19. A text of exactly 20 is kept whole.
        if (preString.length() > 20) {
            shareText.append(preString.substring(0, 19));
            shareText.append("\n");
        } else {
            shareText.append(preString);
            shareText.append("\n");
        }
        return shareText.toString();
    }

}
