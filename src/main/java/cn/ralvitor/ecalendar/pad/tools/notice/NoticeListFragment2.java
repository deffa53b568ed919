/*
 * Shows the user's stored notices as one scrolling list, with a countdown to the nearest upcoming
 * one, and lets a long press share or delete an entry. The data flow works like this. loadData or
 * loadDataOfType runs loadNotices on a background executor. loadNotices reads database rows into
 * beans, and processNotices computes each next occurrence, sorts the list and marks year groups.
 * The list then goes to the main thread as message 2. NoticeHandler splits it into upcoming and
 * past lists and feeds the countdown and the NoticeAdapter. The fragment fields and the adapter
 * share the same upcoming and past list objects, and the isLoading flag keeps two loads from
 * overlapping.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.life.MyListView;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bus.event.DataEvent;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import android.widget.BaseAdapter;
import cn.ralvitor.ecalendar.pad.common.BaseLazyFragment;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.FestivalManager;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two view trees are kept: rootView is built once in initView and handed back by each onCreateView
 * call. The three notice lists and the today and lunar date fields are shared between the
 * background loader and the main-thread handler.
 */
public class NoticeListFragment2 extends BaseLazyFragment implements OnClickListener {
    /**
     * Receives the list view at the end of initView, but only if a listener was passed to
     * newInstance.
     */
    public interface ListAttachListener {
        void attachList(ListView lv);
    }

    FragmentActivity activity;
    LinearLayout    loginLayout;
    MyListView      listView;
    LayoutInflater  inflater;

    AppSettings         settings;
    NoticeAdapter       adapter;
    Calendar            calendar           = Calendar.getInstance();

    ProgressDialog       progressDialog;
    boolean              pendingRefresh       = false;
    private boolean      created        = false;
    /**
     * Set when loadDataOfType(-4) is called before onCreate, so that onCreate can run that load
     * once the fragment exists.
     */
    private boolean      pendingSelect         = false;

    NoticeHandler         handler;
    /**
     * The full list from the most recent message 2. It is replaced by reference, not copied, and
     * long-press deletes remove entries from it directly.
     */
    private ArrayList<EcalendarNoticeLightBean> allNotices           = new ArrayList<EcalendarNoticeLightBean>();
    /**
     * Filled by the handler's split of allNotices. After setData, the adapter's pastData points to
     * this same list object, so changes to one are seen by the other.
     */
    ArrayList<EcalendarNoticeLightBean> pastNotices     = new ArrayList<EcalendarNoticeLightBean>();
    /**
     * Entries still ahead of now, sorted by processNotices. Index 0 drives the countdown. This
     * list object is the adapter's upcomingData, and removeItem removes from it by name.
     */
    ArrayList<EcalendarNoticeLightBean> upcomingNotices = new ArrayList<EcalendarNoticeLightBean>();
    private boolean                         isLunarLeap;
    CnNongLiManager lunarCalendar       = new CnNongLiManager();
    private String                         yearUnit;
    private String                         monthUnit;
    private String                         dayUnit;
    ShareDialog shareHelper;
    CalendarDayBuilder infoParser         = new CalendarDayBuilder();
    /**
     * Set by loadNotices on the worker thread and cleared by the handler on the main thread. A
     * second load that starts before the previous result has been shown returns without doing
     * anything.
     */
    boolean             isLoading          = false;
    /**
     * Counts database rows with subCatId at most 999, but only during a load that includes
     * festivals. processNotices uses it to trim the list and then resets it to zero.
     */
    int                 reminderCount;
    boolean showSpecial         = true;

    /**
     * Flipped by a click on the section row. While it is true, getCount includes the past rows and
     * the row shows the hide label with an up arrow. While it is false, only the upcoming rows and
     * the section row are counted.
     */
    boolean hidePast            = true;
    private String                         timePrefix;
    /**
     * Passed unchanged to CalendarDatabase.queryNotices. The value -7 also makes refreshCountDown
     * hide the countdown. onCreate overwrites this with the argument stored by newInstance.
     */
    int selectedDataType    = -8;
    private TextView                       pastTitleView;
    private ImageView                      pastArrowView;
    private NoticeCountDownView countDownView;
    private RelativeLayout                 rootView;
    private LinearLayout                   noticeTipLayout;
    private Typeface                       typeface;
    private ListAttachListener             listener;
    /**
     * Today's solar date, with a 1-based month, filled by loadToday before each load.
     * processNotices measures every next occurrence from this date.
     */
    private int                         today_y       = 0;
    private int                         today_m       = 0;
    private int                         today_d       = 0;

    /**
     * Today's lunar date as returned by calGongliToNongli. It is paired with isLunarLeap for
     * lunar-dated entries.
     */
    private int                         lunar_y       = 0;
    private int                         lunar_m       = 0;
    private int                         lunar_d       = 0;
    /**
     * Read from AppSettings at the start of each load and handed to NoticeComparator.
     */
    private int                         sortOrder     = 0;

    /**
     * Returns {year, 1-based month, day} for tomorrow on the device clock. Calendar.add carries
     * over month and year ends, so the last day of a month yields day 1 of the next month.
     */
    public static int[] getTomorrowDate() {
        Calendar tCalendar = Calendar.getInstance();
        tCalendar.add(Calendar.DAY_OF_MONTH, 1);
        return new int[] { tCalendar.get(Calendar.YEAR), tCalendar.get(Calendar.MONTH) + 1,
                tCalendar.get(Calendar.DATE) };
    }

    /**
     * Pushes the target time that refreshCountDown stored in calendar to the countdown view. Call
     * it after refreshCountDown, or the view shows the previous target. It does nothing until some
     * notice has been loaded.
     */
    final void updateCountDown() {
        if (allNotices.size() == 0)
            return;
        countDownView.setTime(calendar.getTimeInMillis());
    }

    /**
     * Date.getYear counts years from 1900 and getMonth is 0-based, hence the +1900 and +1. A
     * year-offset value of 124 with month index 0 becomes month 1 of year 2024.
     */
    private void loadToday() {
        Date today = new Date();
        today_y = today.getYear() + 1900;
        today_m = today.getMonth() + 1;
        today_d = today.getDate();
        long[] nl = lunarCalendar.calGongliToNongli(today_y, today_m, today_d);
        lunar_y = (int) nl[0];
        lunar_m = (int) nl[1];
        lunar_d = (int) nl[2];
        // Element 6 of the converter's result is read as the leap-month flag for today's lunar
        // month. Elements 0 to 2 above are the lunar year, month and day.
        isLunarLeap = nl[6] == 1 ? true : false;
    }

    private void clearPendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false;
        }
    }

    /**
     * Builds the whole view tree and creates the handler. loadNotices posts its result through
     * that handler and reads activity, so a load must not run before this method has.
     */
    @Override
    public void initView() {
        activity = getActivity();
        settings = AppSettings.getInstance(activity);
        handler = new NoticeHandler();

        // The typeface is applied only to the days-left text of each item row.
        typeface = Typeface.createFromAsset(activity.getAssets(), "etouch_cg.ttf");

        loadToday();
        yearUnit = getResources().getString(R.string.str_year);
        monthUnit = getResources().getString(R.string.str_month);
        dayUnit = getResources().getString(R.string.str_day);

        inflater = LayoutInflater.from(getActivity());
        rootView = (RelativeLayout) inflater.inflate(R.layout.notice_all_view, null);
        timePrefix = getResources().getString(R.string.notice_time) + " ";
        listView = (MyListView) rootView.findViewById(R.id.lv_notice_all_list);
        listView.setFastScrollEnabled(false);
        // A one-pixel header that cannot be selected sits at list position 0, so every click
        // position is one higher than the adapter index. With 3 upcoming entries, rows 1 to 3 are
        // upcoming, row 4 is the section toggle, and row 5 maps to pastNotices index 5 - 3 - 2 =
        // 0.
        TextView blankHeaderView = new TextView(getActivity());
        blankHeaderView.setHeight(1);
        listView.addHeaderView(blankHeaderView, null, false);

        // When the fragment already holds data, for example when the view is rebuilt, the same
        // list object is sent again as message 2. The handler then rebuilds the split without
        // clearing it.
        if (allNotices.size() > 0) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = allNotices;
            handler.sendMessage(message);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position upcoming count plus 1 is the section row between the upcoming and past
                // parts, and clicking it only changes which rows getCount includes.
                if (position == upcomingNotices.size() + 1) {
                    hidePast = !hidePast;
                    adapter.notifyDataSetChanged();
                } else {
                    EcalendarNoticeLightBean n = null;
                    if (position > upcomingNotices.size() + 1) {
                        n = pastNotices.get(position - upcomingNotices.size() - 2);

                    } else {
                        n = upcomingNotices.get(position - 1);
                    }
                    // The detail screen is chosen by the entry's line type and sub-category.
                    new CalendarEntryActions(activity).viewEntry(n);
                }
            }
        });
        listView.setOnScrollListener(new OnScrollListener() {
            boolean isUp;
            int     firstItem;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                isUp = firstVisibleItem > firstItem;
                firstItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        // Offers a menu on a long press, chosen per row. Entries with subCatId at most 999 and an
        // empty sid get share, delete and set-reminder. All other entries get share and delete.
        // The header row and the section row produce no dialog.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                Dialog dialog = null;
                // This branch handles rows below the section row. Subtracting the upcoming size
                // and 2 removes the header row and the section row from the list position.
                if (position > upcomingNotices.size() + 1) {
                    final EcalendarTableDataBean n = pastNotices.get(position - upcomingNotices.size() - 2);

                    if (n.subCatId <= 999) {
                        if (TextUtils.isEmpty(n.sid)) {
                            Builder builder = new Builder(activity);
                            builder.setItems(
                                    new String[] { getString(R.string.shareContent),
                                            getString(R.string.DelItem), getString(R.string.noticeSetRemind), },
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            switch (arg1) {
                                                case 0:
                                                    if (null == shareHelper)
                                                        shareHelper = new ShareDialog(activity);
                                                    // The share text is built twice, once for the share
                                                    // body and once for the copy action. Each call reads
                                                    // the entry's current dateText and time.
                                                    shareHelper.setText(buildShareText((EcalendarNoticeLightBean) n));
                                                    shareHelper.setCopy(buildShareText((EcalendarNoticeLightBean) n));
                                                    shareHelper.show();
                                                    break;
                                                case 1:
                                                    // Deleting removes the row from the database, from
                                                    // allNotices and from the adapter.
                                                    // adapter.removeItem takes position - 1 because it
                                                    // works on adapter indices, which do not count the
                                                    // header.
                                                    CalendarDatabase.getInstance(activity).deleteById(n.id);

                                                    allNotices.remove(n);
                                                    adapter.removeItem(position - 1);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                case 2:
                                                    // This branch runs only when sid is empty, so
                                                    // saveReminder takes its deleteById path.
                                                    saveReminder(n);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            dialog = builder.create();

                        } else {
                            Builder builder = new Builder(activity);
                            builder.setItems(
                                    new String[] { getString(R.string.shareContent),
                                            getString(R.string.DelItem) },
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            switch (arg1) {
                                                case 0:
                                                    if (null == shareHelper)
                                                        shareHelper = new ShareDialog(activity);
                                                    shareHelper.setText(buildShareText((EcalendarNoticeLightBean) n));
                                                    shareHelper.setCopy(buildShareText((EcalendarNoticeLightBean) n));
                                                    shareHelper.show();
                                                    break;
                                                case 1:
                                                    CalendarDatabase.getInstance(activity).deleteById(n.id);

                                                    allNotices.remove(n);
                                                    adapter.removeItem(position - 1);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            dialog = builder.create();
                        }
                    } else {
                        Builder builder = new Builder(activity);
                        builder.setItems(new String[] { getString(R.string.shareContent),
                                getString(R.string.DelItem) }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                switch (arg1) {
                                    case 0:
                                        if (null == shareHelper)
                                            shareHelper = new ShareDialog(activity);
                                        shareHelper.setText(buildShareText((EcalendarNoticeLightBean) n));
                                        shareHelper.setCopy(buildShareText((EcalendarNoticeLightBean) n));
                                        shareHelper.show();
                                        break;
                                    case 1:
                                        CalendarDatabase.getInstance(activity).deleteById(n.id);

                                        allNotices.remove(n);
                                        adapter.removeItem(position - 1);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        dialog = builder.create();
                    }
                    dialog.show();
                } else if (position > 0 && position <= upcomingNotices.size()) {
                    final EcalendarTableDataBean n = upcomingNotices.get(position - 1);
                    if (n.subCatId <= 999) {
                        if (TextUtils.isEmpty(n.sid)) {
                            Builder builder = new Builder(activity);
                            builder.setItems(
                                    new String[] { getString(R.string.shareContent),
                                            getString(R.string.DelItem), getString(R.string.noticeSetRemind), },
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            switch (arg1) {
                                                case 0:
                                                    if (null == shareHelper)
                                                        shareHelper = new ShareDialog(activity);
                                                    shareHelper.setText(buildShareText((EcalendarNoticeLightBean) n));
                                                    shareHelper.setCopy(buildShareText((EcalendarNoticeLightBean) n));
                                                    shareHelper.show();
                                                    break;
                                                case 1:
                                                    CalendarDatabase.getInstance(activity).deleteById(n.id);

                                                    allNotices.remove(n);
                                                    // Here position - 1 is at most the upcoming count
                                                    // minus 1. removeItem therefore removes from
                                                    // upcomingNotices at that same index.
                                                    adapter.removeItem(position - 1);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                case 2:
                                                    saveReminder(n);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            dialog = builder.create();
                        } else {
                            Builder builder = new Builder(activity);
                            builder.setItems(
                                    new String[] { getString(R.string.shareContent),
                                            getString(R.string.DelItem) },
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            switch (arg1) {
                                                case 0:
                                                    if (null == shareHelper)
                                                        shareHelper = new ShareDialog(activity);
                                                    shareHelper.setText(buildShareText((EcalendarNoticeLightBean) n));
                                                    shareHelper.setCopy(buildShareText((EcalendarNoticeLightBean) n));
                                                    shareHelper.show();
                                                    break;
                                                case 1:
                                                    CalendarDatabase.getInstance(activity).deleteById(n.id);

                                                    allNotices.remove(n);
                                                    adapter.removeItem(position - 1);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            dialog = builder.create();
                        }
                    } else {
                        Builder builder = new Builder(activity);
                        builder.setItems(new String[] { getString(R.string.shareContent),
                                getString(R.string.DelItem) }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                switch (arg1) {
                                    case 0:
                                        if (null == shareHelper)
                                            shareHelper = new ShareDialog(activity);
                                        shareHelper.setText(buildShareText((EcalendarNoticeLightBean) n));
                                        shareHelper.setCopy(buildShareText((EcalendarNoticeLightBean) n));
                                        shareHelper.show();
                                        break;
                                    case 1:
                                        CalendarDatabase.getInstance(activity).deleteById(n.id);

                                        allNotices.remove(n);
                                        adapter.removeItem(position - 1);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        dialog = builder.create();
                    }
                    dialog.show();
                }

                // Returning false when no dialog was built leaves the long press unconsumed. That
                // happens for the header row and the section row.
                return dialog != null;

            }
        });

        countDownView = (NoticeCountDownView) rootView.findViewById(R.id.ncd_countdown);
        countDownView.setRootBackground(R.drawable.bg_timebar);
        // The first time this view is built, allNotices is usually empty, so this call returns
        // early. The countdown is set once message 2 arrives.
        updateCountDown();
        noticeTipLayout = (LinearLayout) rootView.findViewById(R.id.img_notice_tip);
        noticeTipLayout.setOnClickListener(this);

        // The theme color is split into its channels so it can be reused at other alphas. 128 of
        // 255 gives the bottom line about half opacity, and 26 of 255 tints the login bar at about
        // one tenth.
        int color_r = Color.red(AppConstants.themeColor);
        int color_b = Color.blue(AppConstants.themeColor);
        int color_g = Color.green(AppConstants.themeColor);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login);
        LinearLayout rl_login = (LinearLayout) rootView.findViewById(R.id.rl_login);
        ImageView iv_line = (ImageView) rootView.findViewById(R.id.iv_bottom_line);
        TextView tv_login = (TextView) rootView.findViewById(R.id.tv_login);
        iv_line.setBackgroundColor(Color.argb(128, color_r, color_g, color_b));
        rl_login.setBackgroundColor(Color.argb(26, color_r, color_g, color_b));
        ViewUtils.setButtonStyle(tv_login, 25);

        tv_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RegistAndLoginActivity.class));
            }
        });
        if (null != listener)
            listener.attachList(listView);
    }

    /**
     * Reloads the currently selected data type without festivals. The work runs on the shared
     * executor, and the result reaches the list only through message 2.
     */
    @Override
    public void loadData() {
        ApplicationManager.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                loadNotices(activity, selectedDataType, false);
            }
        });
    }

    /**
     * 返回对应的ListView
     */
    public ListView getListView() {
        // Returns null until initView has run.
        return listView;
    }

    /**
     * 刷新显示倒计时
     */
    public void refreshCountDown() {
        // Points the countdown at the first upcoming entry, which is the earliest after sorting,
        // and stores that time in calendar for updateCountDown. For type -7, it only hides the
        // countdown and leaves the add-notice tip as it is.
        if (selectedDataType == -7) {
            this.countDownView.setVisibility(View.GONE);
        } else {
            if (upcomingNotices != null && upcomingNotices.size() > 0) {
                noticeTipLayout.setVisibility(View.GONE);
                countDownView.setVisibility(View.VISIBLE);
                EcalendarNoticeLightBean entity = upcomingNotices.get(0);
                if (entity != null) {
                    Calendar cal = Calendar.getInstance();
                    // Solar entries use their next date as it is. Lunar ones are first converted
                    // with nongliToGongli, with isLeap marking a leap month. Calendar months are
                    // 0-based, hence the -1 in both set calls.
                    if (entity.isNormal == 1) {
                        cal.set(entity.nextYear, entity.nextMonth - 1, entity.nextDate, entity.nextHour,
                                entity.nextMinute, 0);
                    } else {
                        long[] sd = lunarCalendar.nongliToGongli(entity.nextYear, entity.nextMonth, entity.nextDate,
                                entity.isLeap);
                        cal.set((int) sd[0], (int) sd[1] - 1, (int) sd[2], entity.nextHour, entity.nextMinute, 0);
                    }
                    calendar = cal;
                    String year = "";
                    // For subCatId 1003 and 1004 with a known start year, the title gets an age
                    // suffix from the next year minus the start year. A start year of 0 means none
                    // is added.
                    if (entity.subCatId == 1003) {
                        if (entity.year != 0) {
                            year = ViewUtils.getAgeText(entity.nextYear - entity.year, entity.subCatId);
                        }
                    } else if (entity.subCatId == 1004) {
                        if (entity.year != 0) {
                            year = ViewUtils.getAgeText(entity.nextYear - entity.year, entity.subCatId);
                        }
                    } else if (entity.subCatId == 5019) {
                        year = "起飞";
                    }
                    if (!TextUtils.isEmpty(entity.title)) {
                        countDownView.setTitle(timePrefix + entity.title + year);
                    } else {
                        countDownView.setTitle(timePrefix + entity.typeName);
                    }
                } else {
                    countDownView.setVisibility(View.GONE);
                    if (pastNotices != null && pastNotices.size() > 0) {
                        noticeTipLayout.setVisibility(View.GONE);
                    } else {
                        noticeTipLayout.setVisibility(View.VISIBLE);
                    }
                    countDownView.setTitle(getResources().getString(R.string.notice_time));
                }
            } else {
                countDownView.setVisibility(View.GONE);

                // With no upcoming entry, the add-notice tip appears only when the past list is
                // empty as well. So a user who has only expired notices does not see the tip.
                if (pastNotices != null && pastNotices.size() > 0) {
                    noticeTipLayout.setVisibility(View.GONE);
                } else {

                    noticeTipLayout.setVisibility(View.VISIBLE);
                }

                countDownView.setTitle(getResources().getString(R.string.notice_time));
            }
        }
    }

    /**
     * Caches the child views of one item row. Each item view carries this holder as its tag, which
     * getView also uses to tell item rows apart from the section row.
     */
    class ViewHolder {
        LinearLayout headLayout;
        TextView     yearText;
        TextView     dateText;
        TextView     monthText;
        TextView     nameText;
        TextView     flagText;
        TextView     nextTimeText;
        TextView     detailDateText;
        ImageView    lineImage;
    }

    /**
     * Adapter index layout: upcoming entries take 0 to U-1, the section row takes U, and past
     * entries start at U+1. Here U is the upcoming count. The ListView header shifts all of these
     * by one in click positions.
     */
    class NoticeAdapter extends BaseAdapter {
        ViewHolder                         holder;

        private ArrayList<EcalendarNoticeLightBean> upcomingData = new ArrayList<EcalendarNoticeLightBean>();
        public ArrayList<EcalendarNoticeLightBean>  pastData     = new ArrayList<EcalendarNoticeLightBean>();

        /**
         * Stores the two list references without copying them. The handler always passes the
         * fragment's own upcomingNotices and pastNotices, so both sides see the same lists.
         */
        public void setData(ArrayList<EcalendarNoticeLightBean> upcomingData,
                ArrayList<EcalendarNoticeLightBean> pastData) {
            this.upcomingData = upcomingData;
            this.pastData = pastData;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the recycler from offering a section-row view to an item row or
            // the other way round.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the index right after the last upcoming entry is the section row, type 1.
            if (position == upcomingData.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * position is an adapter index. With 3 upcoming entries, index 4 maps to pastData index 4
         * - 3 - 1 = 0, and index 2 removes upcoming entry 2.
         */
        public void removeItem(int position) {
            if (position > upcomingNotices.size()) {
                pastData.remove(position - upcomingNotices.size() - 1);
            } else {
                upcomingNotices.remove(position);
            }
        }

        @Override
        public int getCount() {
            // With no past entries, the section row is dropped too. With U = 3 and P = 2, the
            // count is 3 + 2 + 1 = 6 while hidePast is true, and 3 + 1 = 4 while it is false.
            if (hidePast) {
                if (pastData.size() == 0) {
                    return upcomingData.size();
                }
                return upcomingData.size() + pastData.size() + 1;
            } else {
                if (pastData.size() == 0) {
                    return upcomingData.size();
                }
                return upcomingData.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // Items are not served through the adapter. The click handlers index the fragment's
            // lists directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds either the section row or an entry row. Entry rows show the solar day and month,
         * the next-occurrence text, the title or type name, an age flag and a days-left label.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int total = upcomingData.size();
            if (position == total) {
                // A convertView with a tag is an item row holding a ViewHolder, so a fresh section
                // row is inflated instead. pastTitleView and pastArrowView always point at the
                // most recently inflated section row.
                if (convertView == null || convertView.getTag() != null) {
                    convertView = inflater.inflate(R.layout.adapter_notice_list_past, null);

                    pastTitleView = (TextView) convertView.findViewById(R.id.tv_title);
                    pastArrowView = (ImageView) convertView.findViewById(R.id.btn_isDoneShow);
                }

                pastTitleView.setTextColor(AppConstants.textColor);
                // The label and arrow describe what a click will do next. While hidePast is true,
                // past rows are shown and the row offers to hide them.
                pastTitleView.setText(hidePast ? "隐藏已过期提醒" : "显示已过期提醒");
                if (hidePast) {
                    pastArrowView.setImageResource(R.drawable.ic_arrow_up_grey);
                } else {
                    pastArrowView.setImageResource(R.drawable.ic_arrow_down_grey);
                }

                return convertView;

            } else {
                if (convertView == null) {
                    // 没有缓存
                    convertView = inflater.inflate(R.layout.fragment_festival_item, null);
                    holder = new ViewHolder();
                    holder = new ViewHolder();
                    holder.headLayout = (LinearLayout) convertView.findViewById(R.id.ll_head);
                    holder.yearText = (TextView) convertView.findViewById(R.id.tv_head_year);
                    holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                    holder.monthText = (TextView) convertView.findViewById(R.id.tv_month);
                    holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.flagText = (TextView) convertView.findViewById(R.id.tv_flag);
                    holder.nextTimeText = (TextView) convertView.findViewById(R.id.tv_next_time);
                    holder.nextTimeText.setTypeface(typeface);
                    holder.detailDateText = (TextView) convertView.findViewById(R.id.tv_detail_date);
                    holder.lineImage = (ImageView) convertView.findViewById(R.id.image_line);
                    convertView.setTag(holder);
                } else {
                    // 有缓存
                    holder = (ViewHolder) convertView.getTag();
                }

                // Indices above U skip the section row, so index U+1 is pastData index 0.
                EcalendarNoticeLightBean data = null;
                if (position > total) {
                    data = pastData.get(position - total - 1);
                } else {
                    data = upcomingData.get(position);
                }

                // The last upcoming row, at index U-1, gets a divider that spans the full width,
                // to separate it from the section row. Every other row gets a divider inset 15 dp
                // on each side, converted to pixels.
                if (position == total - 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineImage.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineImage.getLayoutParams();
                    params.leftMargin = ViewUtils.dip2px(activity, 15.0F);
                    params.rightMargin = ViewUtils.dip2px(activity, 15.0F);
                }

                // sameYear is computed in processNotices and again in notifyDataSetChanged. The
                // year header appears only on the first row of each run of rows in the same solar
                // year.
                if (data.sameYear) {
                    holder.headLayout.setVisibility(View.GONE);
                } else {
                    holder.headLayout.setVisibility(View.VISIBLE);
                    holder.yearText.setText(data.solarYear + getString(R.string.str_year));
                }
                holder.dateText.setText(ViewUtils.formatTwoDigits(data.solarDay));
                holder.monthText.setText(ViewUtils.formatTwoDigits(data.solarMonth)
                        + activity.getString(R.string.str_month));

                // 农历或公历
                holder.detailDateText.setText(data.dateText + "  "
                        + ViewUtils.getWeekText(getActivity(), data.nextYear, data.nextMonth, data.nextDate,
                                data.isNormal == 1 ? true : false));
                // 控制该项显示的颜色
                if (data.daysLeft >= 0) {
                    // The title is drawn in gray5 only when daysLeft is zero or more and the entry
                    // is not expired. Expired entries and negative daysLeft use gray4.
                    if (data.isExpired) {
                        holder.nameText.setTextColor(getResources().getColor(R.color.gray4));
                    } else {
                        holder.nameText.setTextColor(getResources().getColor(R.color.gray5));
                    }
                } else {
                    holder.nameText.setTextColor(getResources().getColor(R.color.gray4));
                }
                // The age suffix is shown only when the start year is above zero. Here the test is
                // > 0, whereas refreshCountDown tests != 0.
                String strYear = "";
                if (data.subCatId == 1003) {
                    if (data.year > 0) {
                        strYear = ViewUtils.getAgeText(data.nextYear - data.year, data.subCatId);
                    }
                } else if (data.subCatId == 1004) {
                    if (data.year > 0) {
                        strYear = ViewUtils.getAgeText(data.nextYear - data.year, data.subCatId);
                    }
                } else if (data.subCatId == 5019) {
                    strYear = "起飞";
                }

                if (!TextUtils.isEmpty(data.title)) {
                    holder.nameText.setText(data.title);
                } else {
                    holder.nameText.setText(data.typeName);
                }
                holder.flagText.setText(strYear);

                // Today and tomorrow get words in orange. Other rows show a number with a unit,
                // for example 12 followed by the day string, or for daysLeft -3 the value 3
                // followed by the tianqian string.
                if (data.daysLeft == 0) {
                    holder.nextTimeText.setText(R.string.today);
                    holder.nextTimeText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff8600));
                } else if (data.daysLeft == 1) {
                    holder.nextTimeText.setText(R.string.tomorrow);
                    holder.nextTimeText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff8600));
                } else {
                    if (data.daysLeft > 0) {
                        holder.nextTimeText.setText(data.daysLeft + getString(R.string.day));
                    } else if (data.daysLeft < 0) {
                        holder.nextTimeText.setText(Math.abs(data.daysLeft) + getString(R.string.tianqian));
                    }
                    holder.nextTimeText.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
                }
                return convertView;
            }

        }

        @Override
        public void notifyDataSetChanged() {
            // Year grouping is recomputed over upcoming rows and then past rows as one sequence,
            // because deletions and re-splits change which row comes before which. For solar years
            // Y, Y, Y+1, the flags become false, true, false, and a first past row in the same
            // year as the last upcoming row also hides its header.
            int tempYear = -1;
            for (EcalendarNoticeLightBean m : upcomingData) {
                m.sameYear = m.solarYear == tempYear;
                tempYear = m.solarYear;

            }
            for (EcalendarNoticeLightBean n : pastData) {
                n.sameYear = n.solarYear == tempYear;
                tempYear = n.solarYear;
            }

            super.notifyDataSetChanged();
        }

    }

    /**
     * A Handler built without a Looper argument binds to the thread that constructs it, which is
     * where initView runs. Every view change from a load happens here.
     */
    class NoticeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages may arrive after the activity has begun finishing or this page has been
            // removed. Touching its views or dialogs at that point is skipped.
            if (activity.isFinishing() || !isAdded())
                return;
            super.handleMessage(msg);
            // Message 2 carries a freshly loaded list in obj. Message 4 redraws from the lists as
            // they are. Message 1 shows a progress dialog.
            switch (msg.what) {
                case 1:
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.show();
                    break;
                case 2:
                    // obj is the ArrayList built by loadNotices, or allNotices itself when
                    // initView re-sends it. Both lists are then owned by the main thread.
                    ArrayList<EcalendarNoticeLightBean> newNotices = (ArrayList<EcalendarNoticeLightBean>) msg.obj;
                    // 重新显示当前列表时不能先清空它
                    if (newNotices != allNotices) {
                        allNotices.clear();
                    }
                    allNotices = newNotices;
                    upcomingNotices.clear();
                    pastNotices.clear();
                    Date date = new Date();
                    int h = date.getHours(), m = date.getMinutes();
                    for (int i = 0; i < allNotices.size(); i++) {
                        // daysLeft above zero is upcoming and below zero is past. For zero, the
                        // entry's time is compared with the current hour and minute.
                        if (allNotices.get(i).daysLeft > 0) {
                            upcomingNotices.add(allNotices.get(i));
                        } else if (allNotices.get(i).daysLeft == 0) {
                            // 今天时间已过的日程放至已过期列表
                            if (allNotices.get(i).nextHour >= h
                                    && (allNotices.get(i).nextHour != h || allNotices.get(i).nextMinute > m)) {
                                // The entry counts as upcoming only if its time is strictly later
                                // than now. At 14:30, an entry at 14:45 stays upcoming, while
                                // entries at 14:30 or 13:59 move to past, except for subCatId
                                // 1003.
                                upcomingNotices.add(allNotices.get(i));
                            } else {
                                // 当天过生日
                                if (allNotices.get(i).subCatId == 1003) {
                                    upcomingNotices.add(allNotices.get(i));
                                } else {
                                    pastNotices.add(allNotices.get(i));
                                }
                            }
                        } else {
                            pastNotices.add(allNotices.get(i));
                        }
                    }
                    // refreshCountDown must run first, because it stores the target time that
                    // updateCountDown then sends to the view.
                    refreshCountDown();
                    updateCountDown();
                    // The adapter is created on the first delivery. Later deliveries reuse it, and
                    // its notifyDataSetChanged override also recomputes the year headers.
                    if (adapter == null) {
                        adapter = new NoticeAdapter();
                        adapter.setData(upcomingNotices, pastNotices);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setData(upcomingNotices, pastNotices);
                        adapter.notifyDataSetChanged();
                    }
                    // Clearing the flag here lets the next load start, and this happens only after
                    // its result has been shown.
                    isLoading = false;

                    // The login bar appears when there is at least one entry and SyncManager holds
                    // no uid. onResume hides it again once a uid exists.
                    if ((pastNotices.size() > 0 || upcomingNotices.size() > 0)
                            && TextUtils.isEmpty(SyncManager.getInstance(activity).getUid())) {
                        loginLayout.setVisibility(View.VISIBLE);
                    } else {
                        loginLayout.setVisibility(View.GONE);
                    }
                    break;
                // Redraws without re-splitting the lists. If no adapter exists yet, one is created
                // with its own empty lists.
                case 4:
                    refreshCountDown();
                    if (adapter == null) {
                        adapter = new NoticeAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    isLoading = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * load the notices from the database
     */
    public void loadNotices(Context context, int type, boolean includeFestivals) {

        // Runs on the executor thread. It reads every row of the chosen type, computes dates, and
        // posts the finished list as message 2.
        ArrayList<EcalendarNoticeLightBean> newNotices = new ArrayList<EcalendarNoticeLightBean>();
        // A load that finds another still pending is dropped, not queued. The caller gets no
        // signal that this happened.
        if (isLoading)
            return;
        isLoading = true;
        loadToday();
        // Sort order and the ring settings are read on every load, so a change in settings takes
        // effect on the next load.
        sortOrder = AppSettings.getInstance(getActivity()).getNoticeSortType();
        showSpecial = settings.isShowSpecial();
        boolean showNoPast = settings.isShowNoPast();
        CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(context);
        Cursor myCursor = calendarDatabase.queryNotices(type);
        EcalendarNoticeLightBean evt;
        // The beans are filled from fixed column indices of the queryNotices cursor. Column 19
        // holds the JSON data, and column 5 is read into isRing further down.
        if (myCursor != null && myCursor.moveToFirst()) {
            do {
                evt = new EcalendarNoticeLightBean();
                evt.lineType = 2;
                evt.id = myCursor.getInt(0);
                evt.sid = myCursor.getString(1);
                evt.title = myCursor.getString(2);
                evt.note = myCursor.getString(3);
                evt.catId = myCursor.getInt(4);
                evt.isNormal = myCursor.getInt(6);
                evt.year = myCursor.getInt(7);
                evt.month = myCursor.getInt(8);
                evt.date = myCursor.getInt(9);
                evt.hour = myCursor.getInt(10);
                evt.minute = myCursor.getInt(11);
                evt.nyear = myCursor.getInt(12);
                evt.nmonth = myCursor.getInt(13);
                evt.ndate = myCursor.getInt(14);
                evt.nhour = myCursor.getInt(15);
                evt.nminute = myCursor.getInt(16);
                evt.cycle = myCursor.getInt(17);
                evt.cycleWeek = myCursor.getInt(18);
                evt.icon = myCursor.getString(20);
                evt.subCatId = myCursor.getInt(21);
                evt.versionCode = myCursor.getInt(22);
                evt.time = myCursor.getLong(23);
                // Lunar rows (isNormal 0) have their day capped at 30. So a stored 31 is treated
                // as 30.
                if (evt.isNormal == 0) {
                    // 如果是农历
                    if (evt.date > 30)
                        evt.date = 30;
                }
                evt.data = myCursor.getString(19);
                // For subCatId 1003, a month or day of 0 is replaced with today's. The icon is
                // taken from the peoples object in the JSON data, and if the JSON cannot be read,
                // the column 20 icon stays.
                if (evt.subCatId == 1003) {
                    if (evt.month == 0) {
                        evt.month = today_m;
                    }
                    if (evt.date == 0) {
                        evt.date = today_d;
                    }
                    try {
                        final JSONObject peoples = new JSONObject(evt.data).getJSONObject("peoples");
                        evt.icon = peoples.getString("icon");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                evt.isRing = myCursor.getInt(5);
                // Titles longer than 12 characters are cut. subCatId 1003 and 1004 keep 8
                // characters and others keep 12, each followed by three dots. A 15-character title
                // becomes its first 12 characters plus the dots.
                if (evt.title.length() > 12) {
                    if (evt.subCatId == 1003 || evt.subCatId == 1004) {
                        evt.title = evt.title.substring(0, 8) + "...";
                    } else {
                        evt.title = evt.title.substring(0, 12) + "...";
                    }

                }
                // isRing is set to 0 for subCatId 998 and 999 when special entries are hidden in
                // settings. For all other types except 5001, it is set to 0 when the no-past
                // setting is off.
                if (evt.subCatId == 998 || evt.subCatId == 999) {
                    if (!showSpecial)
                        evt.isRing = 0;
                } else if (!showNoPast && evt.subCatId != 5001) {
                    evt.isRing = 0;
                }
                // Counts the entries that the festival trim in processNotices will limit to four.
                if (includeFestivals && evt.subCatId <= 999)
                    ++reminderCount;
                // 判断是否农历闰月
                if (!StringUtils.isEmpty(evt.data)) {
                    // 根据json格式中获取是否是闰月
                    try {
                        // isLeapMonth comes from the JSON data and defaults to 0. If the JSON does
                        // not parse, the bean's initial value stays.
                        final JSONObject jsonObject = new JSONObject(evt.data);
                        evt.isLeapMonth = jsonObject.optInt("isLeapMonth", 0);
                    } catch (JSONException e) {
                    }
                }

                newNotices.add(evt);
            } while (myCursor.moveToNext());
        }

        if (myCursor != null) {
            myCursor.close();
        }

        // Loading is finished once the cursor is closed, so the spare capacity is released before
        // the list is processed and handed over.
        newNotices.trimToSize();
        // calculate the notice dates
        processNotices(newNotices, includeFestivals);
        // The list is handed to the main thread through message 2.
        Message msg = handler.obtainMessage(2, newNotices);
        // sendToTarget queues the message on the handler's thread. From this point, the list
        // belongs to the main thread.
        msg.sendToTarget();
    }

    /**
     * Works in place on the loaded list. It computes each entry's next occurrence, adds festivals
     * when asked, moves today's passed entries to tomorrow, sorts the list, and fills the solar
     * date and year-group fields used for display.
     */
    private void processNotices(ArrayList<EcalendarNoticeLightBean> data, boolean includeFestivals) {
        Date date = new Date();
        int t_h = date.getHours(), t_m = date.getMinutes();

        // Every entry is measured from today's solar and lunar date held in the fields. That is
        // why loadToday runs just before this in loadNotices.
        for (int i = 0; i < data.size(); ++i) {
            try {
                calculateNoticeDate(data.get(i), today_y, today_m, today_d, lunar_y, lunar_m, lunar_d, isLunarLeap,
                        false);
            } catch (Exception e) {
                // A stored record whose dates cannot be computed is left out, and the rest go on.
                e.printStackTrace();
                // The index steps back after a removal so the element that slid into slot i is
                // still checked. Removing index 2 of 5 means the next check is the former index 3,
                // now at 2.
                data.remove(i);
                i--;
            }
        }

        // 加载今年剩余月份的节日信息
        if (includeFestivals) {

            // Festivals are fetched for each month from today's month through December of the
            // current year. From month 10, months 10, 11 and 12 are queried.
            for (int i = today_m; i < 13; ++i) {
                ArrayList<EcalendarNoticeLightBean> festivals = FestivalManager.getFestivals(activity,
                        today_y, i);

                if (festivals != null) {
                    for (EcalendarNoticeLightBean festival : festivals) {
                        // Festivals get a type name and a formatted date, and their next
                        // occurrence is computed from the same today values as the stored entries.
                        festival.typeName = ViewUtils.getDefaultTitle(activity, festival.subCatId);
                        festival.dateText = formatDate(festival.isNormal == 1, festival.year, festival.month,
                                festival.date, festival.isLeapMonth == 1);
                        calculateNoticeDate(festival, today_y, today_m, today_d, lunar_y, lunar_m, lunar_d,
                                isLunarLeap, false);
                    }
                    data.addAll(festivals);
                }
            }

        }

        // enumerate the notices array to decide whether to add a day to the
        // notice dates
        for (EcalendarNoticeLightBean up : data) {
            // subCatId 1003 and 1004 keep today as their day even after their time has passed.
            // This matches the handler keeping 1003 in the upcoming list.
            if (up.subCatId == 1003 || up.subCatId == 1004)
                continue;
            else if (up.daysLeft == 0) {
                // An entry due today whose hour has passed, or whose minute in the current hour
                // has been reached, is computed again from tomorrow. isTomorrow then adds one to
                // daysLeft. At 10:20, entries at 9:50 and 10:20 move, while one at 10:21 stays.
                if (up.nextHour < t_h) {
                    // add an day to it
                    int[] tomorrow = getTomorrowDate();
                    long[] tomorrowInLunar = lunarCalendar.calGongliToNongli(tomorrow[0], tomorrow[1],
                            tomorrow[2]);
                    calculateNoticeDate(up, tomorrow[0], tomorrow[1], tomorrow[2], (int) tomorrowInLunar[0],
                            (int) tomorrowInLunar[1], (int) tomorrowInLunar[2], tomorrowInLunar[6] == 1, true);
                } else if (up.nextHour == t_h) {
                    if (up.nextMinute <= t_m) {
                        // add an day to it
                        int[] tomorrow = getTomorrowDate();
                        long[] tomorrowInLunar = lunarCalendar.calGongliToNongli(tomorrow[0], tomorrow[1],
                                tomorrow[2]);
                        calculateNoticeDate(up, tomorrow[0], tomorrow[1], tomorrow[2], (int) tomorrowInLunar[0],
                                (int) tomorrowInLunar[1], (int) tomorrowInLunar[2], tomorrowInLunar[6] == 1,
                                true);
                    }
                }
            }
        }
        // sort the notices
        Collections.sort(data, new NoticeComparator(sortOrder));

        // 对日程进行“同年标记”工作，即定位每一个日程是在哪一年，以便显示“同一年”组的头部
        int lastYear = -1; // 上一个日程所在年
        // Runs after the sort, because the grouping depends on list order. Lunar next dates are
        // converted to solar, so rows and headers always show solar dates, and sameYear is true
        // when an entry shares its solar year with the entry before it.
        for (EcalendarNoticeLightBean ecalendarNoticeLightBean : data) {
            if (ecalendarNoticeLightBean.isNormal == 1) {
                ecalendarNoticeLightBean.solarYear = ecalendarNoticeLightBean.nextYear;
                ecalendarNoticeLightBean.solarMonth = ecalendarNoticeLightBean.nextMonth;
                ecalendarNoticeLightBean.solarDay = ecalendarNoticeLightBean.nextDate;
            } else {
                // isLeap was set by calculateNoticeDate from the converter's leap flag. It tells
                // nongliToGongli whether the lunar month is the leap one.
                long[] sd = lunarCalendar.nongliToGongli(ecalendarNoticeLightBean.nextYear,
                        ecalendarNoticeLightBean.nextMonth, ecalendarNoticeLightBean.nextDate,
                        ecalendarNoticeLightBean.isLeap);
                ecalendarNoticeLightBean.solarYear = (int) sd[0];
                ecalendarNoticeLightBean.solarMonth = (int) sd[1];
                ecalendarNoticeLightBean.solarDay = (int) sd[2];
            }

            ecalendarNoticeLightBean.sameYear = (ecalendarNoticeLightBean.solarYear == lastYear);
            lastYear = ecalendarNoticeLightBean.solarYear;
        }

        // 包含节日时，只保留最近的不超过4个提醒
        if (includeFestivals) {
            // When festivals are included and more than four entries with subCatId at most 999
            // were loaded, only the first four in sorted order are kept. Entries above 999 always
            // stay. With six such entries, the fifth and sixth are removed.
            if (reminderCount > 4) {
                reminderCount = 0;
                for (int i = 0; i < data.size(); ++i) {
                    if (data.get(i).subCatId > 999)
                        continue;
                    if (reminderCount < 4) {
                        ++reminderCount;
                        continue;
                    }
                    // After a removal, i steps back so the next element is not skipped, just as in
                    // the first loop.
                    data.remove(i);
                    --i;
                }
            }
            // The counter is reset after every festival load, so the next load counts from zero.
            reminderCount = 0;
        }

    }

    /**
     * 用于读取单个日程的日期
     * 
     * @param solarYear
     *            当前公历年
     * @param solarMonth
     *            同上
     * @param solarDay
     *            同上
     * @param lunarYear
     *            当前农历年
     * @param lunarMonth
     *            同上
     * @param lunarDay
     *            同上
     * @param isLunarLeap
     *            当前农历月是否闰月
     * @param isTomorrow
     *            是否按明天重新计算
     */
    private void calculateNoticeDate(EcalendarNoticeLightBean ecalNoticeLightBean, int solarYear,
            int solarMonth, int solarDay, int lunarYear, int lunarMonth, int lunarDay, boolean isLunarLeap,
            boolean isTomorrow) {
        // Solar entries ask calNextDate for the next occurrence after the given solar day. The
        // result is read as days left in element 0 and the next year, month and day in elements 1
        // to 3. The time of day is copied from the stored hour and minute.
        if (ecalNoticeLightBean.isNormal == 1) {
            int[] date = CalendarConverter.calNextDate(true, solarYear, solarMonth, solarDay, false,
                    ecalNoticeLightBean.year, ecalNoticeLightBean.month, ecalNoticeLightBean.date,
                    ecalNoticeLightBean.cycle, ecalNoticeLightBean.cycleWeek);
            // cycle 6 entries due today take their time from the time slots in the data JSON
            // instead. A slot is minutes from midnight, so 570 becomes 9:30.
            if (ecalNoticeLightBean.cycle == 6 && date[0] == 0) {
                int[] tmp = nextTimeSlot(ecalNoticeLightBean);
                // A -1 flag from nextTimeSlot means today's last slot is over. The entry moves to
                // tomorrow's first slot with daysLeft 1.
                if (tmp[0] == -1) {
                    int[] tomorrow = getTomorrowDate();
                    ecalNoticeLightBean.daysLeft = 1;
                    ecalNoticeLightBean.nextYear = tomorrow[0];
                    ecalNoticeLightBean.nextMonth = tomorrow[1];
                    ecalNoticeLightBean.nextDate = tomorrow[2];
                    ecalNoticeLightBean.nextHour = tmp[1] / 60;
                    ecalNoticeLightBean.nextMinute = tmp[1] % 60;
                } else {
                    ecalNoticeLightBean.daysLeft = 0;
                    ecalNoticeLightBean.nextYear = solarYear;
                    ecalNoticeLightBean.nextMonth = solarMonth;
                    ecalNoticeLightBean.nextDate = solarDay;
                    ecalNoticeLightBean.nextHour = tmp[1] / 60;
                    ecalNoticeLightBean.nextMinute = tmp[1] % 60;
                }
            } else {
                ecalNoticeLightBean.daysLeft = date[0];
                ecalNoticeLightBean.nextYear = date[1];
                ecalNoticeLightBean.nextMonth = date[2];
                ecalNoticeLightBean.nextDate = date[3];
                ecalNoticeLightBean.nextHour = ecalNoticeLightBean.hour;
                ecalNoticeLightBean.nextMinute = ecalNoticeLightBean.minute;
            }
        } else {

            int[] date;
            // For subCatId 1005 with a leap month, when today's lunar month is also a leap month,
            // the leap flag passed to calNextDate is false. All other lunar entries pass today's
            // leap flag unchanged.
            if (ecalNoticeLightBean.isLeapMonth == 1 && isLunarLeap && ecalNoticeLightBean.subCatId == 1005) {
                date = CalendarConverter.calNextDate(false, lunarYear, lunarMonth, lunarDay, false,
                        ecalNoticeLightBean.year, ecalNoticeLightBean.month, ecalNoticeLightBean.date,
                        ecalNoticeLightBean.cycle, ecalNoticeLightBean.cycleWeek);
            } else {
                date = CalendarConverter.calNextDate(false, lunarYear, lunarMonth, lunarDay, isLunarLeap,
                        ecalNoticeLightBean.year, ecalNoticeLightBean.month, ecalNoticeLightBean.date,
                        ecalNoticeLightBean.cycle, ecalNoticeLightBean.cycleWeek);
            }
            ecalNoticeLightBean.daysLeft = date[0];
            ecalNoticeLightBean.nextYear = date[1];
            ecalNoticeLightBean.nextMonth = date[2];
            ecalNoticeLightBean.nextDate = date[3];
            ecalNoticeLightBean.nextHour = ecalNoticeLightBean.hour;
            ecalNoticeLightBean.nextMinute = ecalNoticeLightBean.minute;
            // Element 4 of the lunar result marks whether the next occurrence falls in a leap
            // month. refreshCountDown and processNotices use this for solar conversion.
            ecalNoticeLightBean.isLeap = date[4] == 1 ? true : false;
            // A next year of 0 from the converter is replaced with the current lunar year.
            if (ecalNoticeLightBean.nextYear == 0)
                ecalNoticeLightBean.nextYear = lunarYear;
        }
        ecalNoticeLightBean.typeName = ViewUtils.getDefaultTitle(activity, ecalNoticeLightBean.subCatId);
        // subCatId 5017 and 5018 show text built from their data JSON by infoParser instead of a
        // formatted next date.
        if ((ecalNoticeLightBean.subCatId == 5017 || ecalNoticeLightBean.subCatId == 5018)) {
            ecalNoticeLightBean.dateText = infoParser.formatTimeList(ecalNoticeLightBean.data);
        } else
            ecalNoticeLightBean.dateText = formatDate(ecalNoticeLightBean.isNormal == 1, ecalNoticeLightBean.nextYear,
                    ecalNoticeLightBean.nextMonth, ecalNoticeLightBean.nextDate, ecalNoticeLightBean.isLeapMonth == 1);
        // When counting from tomorrow, daysLeft is one short, so it gets one added. isExpired is
        // set to true only for entries with cycle 0.
        if (isTomorrow) {
            ecalNoticeLightBean.isExpired = ecalNoticeLightBean.cycle == 0;
            ++ecalNoticeLightBean.daysLeft;
        }
    }

    /**
     * Builds a date label. Solar dates are the year, then a two-digit month and day, each followed
     * by its unit, so month 5 becomes 05. Lunar dates are the year and unit, then an optional leap
     * marker and the lunarMonth and lunarDate names.
     */
    private String formatDate(boolean solar, int year, int month, int day, boolean isLunarMonthLeap) {

        // For lunar dates, a day of 31 becomes 30 so that the day - 1 index into lunarDate stays
        // on the last day entry.
        if (!solar && day == 31) {
            day = 30;
        }
        StringBuilder dateBuffer = new StringBuilder();
        dateBuffer.append(year).append(yearUnit);
        if (solar) {
            dateBuffer.append(ViewUtils.formatTwoDigits(month)).append(monthUnit);
        } else {
            // month and day are 1-based here. Lunar month 1 reads lunarMonth[0], and a month of 0
            // has no entry.
            dateBuffer.append(isLunarMonthLeap ? getResources().getString(R.string.run) : "")
                    .append(CnNongLiManager.lunarMonth[month - 1]);
        }
        if (solar) {
            dateBuffer.append(ViewUtils.formatTwoDigits(day)).append(dayUnit);
        } else {
            dateBuffer.append(CnNongLiManager.lunarDate[day - 1]);
        }
        return dateBuffer.toString();
    }

    /**
     * Builds the share message. It is the share title, then the name line with its suffix, then
     * the date and time. Age, anniversary, 起飞 and 倒数日 suffixes depend on subCatId, and age
     * suffixes need a start year above zero.
     */
    private String buildShareText(EcalendarNoticeLightBean n) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.records_detail_share_title));

        String yearString = "";
        if (n.subCatId == 1003) {
            if (n.year > 0) {
                yearString = ViewUtils.getAgeText(n.nextYear - n.year, n.subCatId) + "的生日";
            }
        } else if (n.subCatId == 1004) {
            if (n.year > 0) {
                yearString = ViewUtils.getAgeText(n.nextYear - n.year, n.subCatId) + "纪念日";
            }
        } else if (n.subCatId == 5019) {
            yearString = "起飞";
        } else if (n.subCatId == 1005) {
            yearString += "" + "倒数日";
        }
        String name = "";
        if (!TextUtils.isEmpty(n.title)) {
            name += n.title + " " + yearString;
        } else {
            name += ViewUtils.getDefaultTitle(activity, n.subCatId) + " " + yearString;
        }
        // A name longer than 20 characters keeps only its first 19, with no dots added. A name of
        // exactly 20 characters is kept whole.
        if (name.length() > 20) {
            sb.append(name, 0, 19);
            sb.append("\n");
        } else {
            sb.append(name);
            sb.append("\n");
        }

        // Time-slot entries (cycle 6) share only their date text. All other entries add the stored
        // hour and minute, formatted by ViewUtils.
        if (n.cycle != 6)
            sb.append(n.dateText + "  " + ViewUtils.formatTime(n.hour, n.minute));
        else
            sb.append(n.dateText);
        return sb.toString();
    }

    /**
     * Creates the fragment with its selection flag and data type in the arguments bundle. onCreate
     * reads the type back under the key currenSelectDataType, so both spellings must stay the
     * same. The listener is set directly on the new instance.
     */
    public static NoticeListFragment2 newInstance(boolean isSelect, int selectedDataType,
            ListAttachListener listener) {
        NoticeListFragment2 f = new NoticeListFragment2();
        Bundle args = new Bundle();
        args.putBoolean("isSelect", isSelect);
        args.putInt("currenSelectDataType", selectedDataType);
        f.setArguments(args);
        f.listener = listener;
        return f;
    }

    @Override
    public void onClick(View v) {
        // Only the add-notice tip is handled here. It opens UGCDataAddActivity with fixed extras
        // and logs a click statistic.
        if (v == noticeTipLayout) {
            // 添加日程
            Intent in = new Intent(activity, UGCDataAddActivity.class);
            in.putExtra("only_one_str", true);
            // FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started from the activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.putExtra("page_id", -7);
            in.putExtra("selectType", 2);
            activity.startActivity(in);

            StatisticsUtils.logEvent("click", -1106L, 22, 0, "-7", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The type is read before super.onCreate and before any pending load, so that a load
            // started from here uses it.
            selectedDataType = getArguments().getInt("currenSelectDataType");
        }
        super.onCreate(savedInstanceState);
        created = true;
        // A loadDataOfType(-4) call that arrived before creation is replayed now that created is
        // true.
        if (pendingSelect) {
            pendingSelect = false;
            loadDataOfType(-4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, and returning one that is still attached would make the
        // container throw when adding it. So the reused rootView is detached first.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    /**
     * Reloads at once while the page is selected. Otherwise it sets isNeedLoadData so the base
     * class can load later.
     */
    public void onEvent(DataEvent event) {
        if (isSelected) {
            isNeedLoadData = false;
            loadData();
        } else {
            isNeedLoadData = true;
        }
    }

    @Override
    public void onPause() {
        // Closes the share dialog when the page pauses, so it is not left showing over another
        // screen.
        super.onPause();
        if (shareHelper != null)
            shareHelper.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login bar is only hidden here. It is shown again only by a message-2 delivery.
        if (!TextUtils.isEmpty(SyncManager.getInstance(activity).getUid())) {
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * After onCreate, the type is recorded and a background load starts. Before onCreate, only -4
     * is remembered for onCreate to replay, and any other type is dropped.
     */
    public void loadDataOfType(final int type) {
        if (created) {
            selectedDataType = type;
            ApplicationManager.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    loadNotices(activity, type, false);
                }
            });
        } else if (type == -4) {
            pendingSelect = true;
            selectedDataType = -4;
        }
    }

    /**
     * Reads the comma-separated times list from the data JSON as minutes from midnight. It returns
     * {0, t} for the first slot in list order that is later than now. If none is later, it returns
     * {-1, first slot}. If the JSON cannot be read, it returns {0, 0}.
     */
    private int[] nextTimeSlot(EcalendarNoticeLightBean en) {
        Date now = Calendar.getInstance().getTime();
        // At 13:05, now is 13 * 60 + 5 = 785. With times 480,720,1200, the result is {0, 1200}. At
        // 21:00 (1260), the result is {-1, 480}.
        int nt = now.getHours() * 60 + now.getMinutes();
        int[] result = new int[] { 0, 0 };

        String sjson = null;
        String[] times = null;
        try {
            JSONObject datas = new JSONObject(en.data);
            sjson = datas.getString("times");
            times = sjson.split(",");
            int len = times.length;
            for (int i = 0; i < len; i++) {

                // A slot that is not a number throws NumberFormatException, which is not caught
                // here. processNotices catches it and drops that entry from the list.
                int t = Integer.parseInt(times[i]);
                if (t > nt) {
                    // 有下一时间片段
                    result[1] = t;
                    return result;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (times != null) {
            // 已经是最后一时间片段，移至明天第一时间片段
            result[0] = -1;
            // Reached only once every slot has been passed. The first listed slot is taken as
            // tomorrow's first.
            result[1] = Integer.parseInt(times[0]);
        }

        return result;
    }

    @Override
    public void applyEvent(CalendarEvent event) {
        // For action 0, only events with isAllDay equal to 2 reload. Actions 1, 3, 5, 6, 8 and 9
        // always reload, and all other actions are ignored.
        switch (event.action) {
            case 0:
                if (event.isAllDay == 2) {
                    // 加载日程数据
                    loadData();
                }
                break;
            case 1:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                // 加载日程数据
                loadData();
                break;
        }

    }

    @Override
    public void onSelectChanged(boolean isSelect) {
        super.onSelectChanged(isSelect);
        // On selection, the countdown view is brought back to the stored target time. Deselection
        // clears the pending-refresh flag.
        if (isSelect) {
            updateCountDown();
        } else {
            clearPendingRefresh();
        }
    }

    @Override
    public boolean shouldHandleEvent(CalendarEvent event) {
        switch (event.action) {
            case 0:

                // Action 0 events are taken while selected unless their flag is 7. While not
                // selected they are taken only for lineType 2.
                boolean isNotebook = isSelected ? event.type != 7 : event.isAllDay == 2;
                return isNotebook;

            // These six actions are accepted whether or not the page is selected. Any action not
            // listed returns false.
            case 1:
            case 3:
            case 8:
            case 9:
            case 5:
            case 6:
                return true;
            default:
                break;
        }
        return false;
    }

    private void saveReminder(EcalendarTableDataBean n) {
        CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(activity);
        // An entry without a sid is deleted outright. One with a sid has its flag updated instead.
        // Either way, SyncManager is told about the change with 7.
        if (TextUtils.isEmpty(n.sid)) {
            calendarDatabase.deleteById(n.id);
        } else {
            calendarDatabase.updateFlag(n.id, 7, 0);
        }
        // This SyncManager is the manager-package class, named in full. It differs from the
        // imported sync-package SyncManager used for the uid checks.
        cn.ralvitor.ecalendar.pad.manager.SyncManager.getInstance(activity).syncWithFlag(n.id, 7, n.lineType, n.subCatId, false,
                NoticeListFragment2.class.getName());
    }

}
