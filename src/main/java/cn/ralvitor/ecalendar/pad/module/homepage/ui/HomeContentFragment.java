/*
 * Shows the data for one selected date as a column of cards in mContainerLayout: a top block with
 * the almanac and weather views, a doNotView card and a jiluNoticeCard. onCreate picks the date
 * from saved state, arguments or today. loadAlmanacData then requests that day from
 * ApplicationManager, and updateAlmanacViews and updateJiluNotices push results into the views
 * while holding the fragment's lock. The cards are built in onViewCreated. onDestroyView drops the
 * notice card reference, the EventBus registration and handler2's queued work. Clicks and
 * show/hide toggles go to the optional EventReportSink.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bus.event.AlmanacHideEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.base.EmptyCache;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.account.callback.EventReportSink;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog.HLiAlmanacDialog;
import cn.ralvitor.ecalendar.pad.module.homepage.widget.MainAlmanacView;
import cn.ralvitor.ecalendar.pad.module.homepage.widget.MainDoNotView;
import cn.ralvitor.ecalendar.pad.module.homepage.widget.MainWeatherView;
import cn.ralvitor.ecalendar.pad.tools.life.Life_JiluNoticeCard_item;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeContentFragment extends BaseFragment<EmptyCache, Controller> implements Controller {
    /**
     * Bound by HomeContentFragment_ViewBinding to almanac_layout. Every card is appended here, and
     * it is hidden when building the almanac JSON fails.
     */
    LinearLayout mContainerLayout;

    private MainAlmanacView almanacView;
    private Life_JiluNoticeCard_item jiluNoticeCard;
    private MainWeatherView weatherView;
    private MainDoNotView doNotView;
    private Activity activity;
    /**
     * Months are 1-based because onCreate adds 1 to Calendar.MONTH. These fields hold the date
     * being shown and change only through loadAlmanacData, apart from the initial values set in
     * onCreate.
     */
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * Set once in onCreate and used only to compute the isToday flag.
     */
    private int todayYear, todayMonth, todayDay;
    private EventReportSink listener;
    /**
     * Passed to loadDayData with each request. onDestroyView removes every callback and message
     * still queued on it.
     */
    private Handler handler2 = new Handler();

    /**
     * Builds a white block holding the almanac view and then the weather view. It appends the
     * block to mContainerLayout at full width (-1) and wrap-content height (-2).
     */
    private void addTopCards(){

        LinearLayout topContainer = new LinearLayout(activity);
        topContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        LinearLayout.LayoutParams topContainerLp = new LinearLayout.LayoutParams(-2, -2);

        int orientation = getResources().getConfiguration().orientation;
        almanacView = new MainAlmanacView(activity, selectedYear, selectedMonth, selectedDay);
        topContainer.addView(almanacView);
        // Landscape stacks almanac, divider and weather vertically. Portrait puts them side by
        // side and gives the almanac weight 1, so its wrap-content width stretches over whatever
        // width the weather view leaves.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topContainer.setOrientation(LinearLayout.VERTICAL);
            View divider = createDividerView();
            topContainer.addView(divider);
        } else {
            topContainer.setOrientation(LinearLayout.HORIZONTAL);
            topContainerLp.weight = 1;
        }

        // Only the almanac view gets these params; the weather view gets the container's default
        // params from addView.
        almanacView.setLayoutParams(topContainerLp);
        almanacView.setOnShowFragmentListener((tag,show) -> {
            if(listener!=null){
                listener.report(tag,show);
            }
        });

        weatherView = new MainWeatherView(activity);
        // A tap on the weather view is reported with the fixed tag tag_weather.
        weatherView.setOnClickListener(v -> {
            if(listener!=null){
                listener.report("tag_weather");
            }
        });
        topContainer.addView(weatherView);

        mContainerLayout.addView(topContainer, -1, -2);

    }

    /**
     * The null check means repeated calls for one view add the divider and card only once.
     * onDestroyView nulls the field, so the next view gets a fresh card.
     */
    private void addJiluNoticeCard() {

        if (jiluNoticeCard == null) {
            jiluNoticeCard = new Life_JiluNoticeCard_item(activity);
            LinearLayout.LayoutParams lpJiluNoticeCard = new LinearLayout.LayoutParams(-1, -2);
            jiluNoticeCard.setLayoutParams(lpJiluNoticeCard);
            View divider = createDividerView();
            mContainerLayout.addView(divider);
            mContainerLayout.addView(jiluNoticeCard);
        }

    }

    /**
     * Adds a divider and a full-width card for the selected date. The click lambda reads the
     * fields at tap time, so the dialog always opens on the current selection, not the one at
     * creation.
     */
    private void addDoNotCard(){
        doNotView = new MainDoNotView(activity, selectedYear, selectedMonth, selectedDay);
        doNotView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        doNotView.setOnClickListener(v -> {
            HLiAlmanacDialog dialog = new HLiAlmanacDialog(activity);
            dialog.setDate(selectedYear, selectedMonth, selectedDay);
            dialog.show();
        });
        mContainerLayout.addView(createDividerView());
        mContainerLayout.addView(doNotView);
    }

    /**
     * A full-width strip in the color_f7f7f7 color, whose height is the common_len_16px dimension
     * in pixels.
     */
    private View createDividerView() {
        View divider = new View(activity);
        divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f7f7f7));
        LinearLayout.LayoutParams lpDivider = new LinearLayout.LayoutParams(-1, activity.getResources().getDimensionPixelOffset(R.dimen.common_len_16px));
        divider.setLayoutParams(lpDivider);
        return divider;
    }

    /**
     * For an out-of-range year the selection stays unchanged and only a toast appears. In range,
     * the fields are updated before the request, so refreshAlmanac and the card dialog see the new
     * date while it loads.
     */
    private void loadAlmanacData(int year, int month, int day){
        if(ViewUtils.isYearInRange(year)){
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            ApplicationManager.getInstance().loadDayData(selectedYear, selectedMonth, selectedDay, false, false,
                    new HomeContentListener(this), handler2);
        } else {
            ViewUtils.showToast((Context) activity, R.string.year_area);
        }

    }

    @Override
    protected Class<EmptyCache> getPresenterClass() {
        return EmptyCache.class;
    }

    @Override
    protected Class<Controller> getModelClass() {
        return Controller.class;
    }

    public void refreshAlmanac(){
        loadAlmanacData(selectedYear, selectedMonth, selectedDay);
    }



    /**
     * Since onCreateView calls setRetainInstance(true), a retained instance keeps these fields
     * across configuration changes instead of rebuilding them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Calendar calendar = Calendar.getInstance();
        selectedYear = todayYear = calendar.get(Calendar.YEAR);
        selectedMonth = todayMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Saved state wins over arguments; only when there is none are the arguments from
        // newInstance or setDate read.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        // Each missing key keeps today's value. For example, arguments holding only extra_now_year
        // give that year with today's month and day.
        if (savedInstanceState != null) {
            selectedYear = savedInstanceState.getInt("extra_now_year", selectedYear);
            selectedMonth = savedInstanceState.getInt("extra_now_month", selectedMonth);
            selectedDay = savedInstanceState.getInt("extra_now_day", selectedDay);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-read because a retained instance can outlive the activity it was first attached to,
        // and the new view's cards must use the current one.
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_main_almanac,container,false);
        ButterKnife.bind(this,rootView);
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the EventBus call in onViewCreated, so the two run once per view.
        EventBus.getDefault().unregister(this);
        jiluNoticeCard = null;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
    }

    /**
     * EventBus calls this on the main thread while the fragment is registered, and each non-null
     * AlmanacHideEvent reloads the current selection.
     */
    public void onEventMainThread(AlmanacHideEvent event) {
        if (event != null) {
            refreshAlmanac();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // The call order fixes the card order in the container: top block, then doNotView card,
        // then jiluNoticeCard.
        addTopCards();
        addDoNotCard();
        addJiluNoticeCard();

    }

    /**
     * Stores the date under the three keys onCreate reads; month is expected 1-based like the
     * fields.
     */
    public static HomeContentFragment newInstance(int year,int month,int day) {
        HomeContentFragment fragment = new HomeContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_now_year", year);
        bundle.putInt("extra_now_month", month);
        bundle.putInt("extra_now_day", day);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces the arguments with a new date. Only onCreate reads them, and no load starts here.
     */
    public void setDate(int year, int month, int day) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_now_year", year);
        bundle.putInt("extra_now_month", month);
        bundle.putInt("extra_now_day", day);
        super.setArguments(bundle);
    }

    /**
     * Hands the remaining events to jiluNoticeCard when it exists. If everything is filtered out,
     * an empty list still reaches the card.
     */
    final void updateJiluNotices(CalendarDay data) {
        synchronized (this) {
            ArrayList<EcalendarTableDataBean> old_lists = data.eventList;
            ArrayList<EcalendarTableDataBean> lists = new ArrayList();
            // entries with sub_catid 998/999 are festivals and are shown by the almanac view instead
            for (int i = 0; i < old_lists.size(); i++) {
                EcalendarTableDataBean keyRi = old_lists.get(i);
                if (keyRi.subCatId != 998 && keyRi.subCatId != 999)
                    lists.add(keyRi);
            }
            if (jiluNoticeCard != null)
                jiluNoticeCard.setDataToView(lists);
        }
    }

    /**
     * Packs the day into one JSON object, almanac holding year, month, date, jiuOrFu, jieQi and
     * jieRi, plus isToday, plus almanac_id, weather_id and ad when the card cache has JSON. The
     * same object goes to both the almanac and weather views. The doNotView card is given the
     * selected date rather than calendarDay's.
     */
    void updateAlmanacViews(CalendarDay calendarDay){
        synchronized (this) {
            try {
                // Compares against the date fixed in onCreate, so today means the day the fragment
                // was created.
                boolean isToday = calendarDay.year == todayYear
                        && calendarDay.month == todayMonth && calendarDay.day == todayDay;
                JSONObject almanacData = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("year", calendarDay.year);
                data.put("month", calendarDay.month);
                data.put("date", calendarDay.day);
                data.put("jiuOrFu", getFestivalName(calendarDay));
                data.put("jieQi", calendarDay.jieqiName);
                // jieRi
                if (calendarDay.jieRiList != null && calendarDay.jieRiList.size() > 0) {
                    JSONArray jieRis = new JSONArray();
                    for (int i = 0; i < calendarDay.jieRiList.size(); i++) {
                        JSONObject jieRi = calendarDay.jieRiList.get(i);
                        String title = jieRi.optString("title", "");
                        int catId = jieRi.optInt("sub_catid", 0);
                        if ((catId == 998 || catId == 999) && !TextUtils.isEmpty(title)) {
                            jieRis.put(jieRi);
                        }
                    }
                    data.put("jieRi", jieRis);
                }
                // Adds one more jieRi entry for the shuJiu text, creating the array when none was
                // stored above. For example, an empty shuJiu with shuJiuDesc "A" gives title "A",
                // sub_catid 999, and the id CalendarDataUtil derives from the month.
                if (!TextUtils.isEmpty(calendarDay.shuJiu) || !TextUtils.isEmpty(calendarDay.shuJiuDesc)) {
                    JSONArray jieRiArray = data.optJSONArray("jieRi");
                    if (jieRiArray == null) {
                        jieRiArray = new JSONArray();
                    }
                    JSONObject jsonObject = new JSONObject();
                    int id = CalendarDataUtil.getJiuFuId(calendarDay.month);
                    jsonObject.put("title", TextUtils.isEmpty(calendarDay.shuJiu) ? calendarDay.shuJiuDesc : calendarDay.shuJiu);
                    jsonObject.put("sub_catid", 999);
                    jsonObject.put("id", id);
                    jieRiArray.put(jsonObject);
                    data.put("jieRi", jieRiArray);
                }
                almanacData.put("almanac", data);
                almanacData.put("isToday", isToday);
                // optInt yields 0 for a missing almanac_id or weather_id; the whole cached object
                // goes under ad.
                if (CalendarCardCache.getInstance().getJsonData() != null) {
                    almanacData.put("almanac_id", CalendarCardCache.getInstance().getJsonData().optInt("almanac_id"));
                    almanacData.put("weather_id", CalendarCardCache.getInstance().getJsonData().optInt("weather_id"));
                    almanacData.put("ad", CalendarCardCache.getInstance().getJsonData());
                }
                if (almanacView != null) {
                    almanacView.setData(almanacData);
                }
                if (weatherView != null) {
                    weatherView.setWeatherData(almanacData);
                }
                if (doNotView != null){
                    doNotView.setDate(selectedYear, selectedMonth, selectedDay);
                }
            } catch (JSONException e) {
                mContainerLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(EventReportSink listener) {
        this.listener = listener;
    }


    /**
     * Reloads when the pager changed or when the given year and month match the selection, always
     * using the fragment's own selected date. With month 6 selected, (false, same year, 7) does
     * nothing, (false, same year, 6) reloads, and (true, anything) reloads.
     */
    public void refreshIfNeeded(boolean isChangePager, int selectedYear, int selectedMonth) {
        if(isChangePager||this.selectedYear==selectedYear&&this.selectedMonth==selectedMonth){
            loadAlmanacData(this.selectedYear,this.selectedMonth,selectedDay);
        }
    }


    /**
     * Loads when self is true or any part of the date differs. Passing the current date with self
     * false is skipped; the same call with self true reloads it.
     */
    public void refreshDate(int year, int month, int day, boolean self) {
        if(self ||day!=this.selectedDay||month!=this.selectedMonth||year!=this.selectedYear) {
            loadAlmanacData(year, month, day);
        }
    }
    /**
     * Returns shuJiu if non-empty, otherwise shuJiuDesc, otherwise an empty string, which is also
     * the result for a null day.
     */
    private String getFestivalName(CalendarDay cday) {
        StringBuilder festival = new StringBuilder();
        if (cday != null) {
            if (!TextUtils.isEmpty(cday.shuJiu)) {
                festival.append(cday.shuJiu);
            } else if (!TextUtils.isEmpty(cday.shuJiuDesc)) {
                festival.append(cday.shuJiuDesc);
            }

        }
        return festival.toString();
    }
}
