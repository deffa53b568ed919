/*
 * Shows up to four upcoming dated items in a card, each either a user entry
 * (EcalendarTableDataBean) or a national holiday (NationalHolidayBean), as rows with day, month,
 * title, a detail line and a countdown relative to today. setBindData is the entry point: it
 * stores the card bean, sets the title and hands bean.data to setViewData, which rebuilds the rows
 * inside mCalendarFestivalParent. Holiday badges are kept in festivalViews so applyTheme can
 * restyle them later, together with the title image. Showing rows reports display statistics
 * through the ETADLayout methods, and the share button logs an event and posts a CalendarCardItem
 * on EventBus.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardItem;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.NationalHolidayBean;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFestivalCard extends ETADLayout {

    /**
     * View fields are filled by ButterKnife.bind in the constructor through
     * CalendarFestivalCard_ViewBinding, and are set back to null by its unbind.
     */
    View mCalendarTimeYijiTitleImg;
    LinearLayout mCalendarFestivalParent;
    LinearLayout llParent;
    TextView calendarAstroTitleTv;
    private Context mContext;
    /**
     * Holds only the holiday badge TextViews of the rows built by the latest setViewData; it is
     * cleared together with the rows.
     */
    private ArrayList<TextView> festivalViews = new ArrayList<>();
    /**
     * Null until setBindData runs, so getArgs and the share click see null before binding.
     */
    private CalendarCardBean cardBean;

    public CalendarFestivalCard(Context context) {
        this(context, null);
    }

    public CalendarFestivalCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarFestivalCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the next line, because mCalendarTimeYijiTitleImg stays null until the
        // binding fills it.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_calendar_festival_card, this, true));
        mContext = context;
        // Uses the same 3px dimension as applyTheme, so a later theme refresh gives the title
        // image the same shape.
        ViewUtils.setThemeBackground(mCalendarTimeYijiTitleImg, (float) mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }


    /**
     * 按日期在缓存的 JSON 数组中查找对应的文字，找不到时返回空串
     **/
    private String getFestivalText(int year, int month, int day) {
        String result = "";
        // The cached value is read on every call and parsed as a JSON array of objects whose "d"
        // holds a date key and "t" holds the text.
        String solarTermData = CalendarPreferences.getInstance(mContext).getSolarTermsData();
        if (!TextUtils.isEmpty(solarTermData)) {
            try {
                JSONArray jsonArray = new JSONArray(solarTermData);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        String date = object.optString("d", "");
                        // The key is the year followed by formatTwoDigits(month) and
                        // formatTwoDigits(day), so for 5 March it is the year, then
                        // formatTwoDigits(3), then formatTwoDigits(5).
                        if (TextUtils.equals(date, year + ViewUtils.formatTwoDigits(month) + ViewUtils.formatTwoDigits(day))) {
                            // The first matching object wins, and any later object with the same
                            // date is ignored.
                            return object.optString("t", "");
                        }
                    }
                }
            } catch (JSONException e) {
                // A cache that can't be parsed makes the method return an empty string, so the
                // detail line just shows the date.
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 设置卡片的统计信息
     **/
    private void reportCardShown() {
        // The module_type is attached as "task" when a card bean is bound; without one the plain
        // setAdInfo call is used.
        JSONObject jsonObject = getArgs();
        if (jsonObject != null) {
            setAdInfoWithArgs(-1L, 88, 0, jsonObject.toString());
        } else {
            setAdInfo(-1L, 88, 0);
        }
    }

    /**
     * Returns null when no card bean is bound; if put throws, the object already created is still
     * returned without the "task" key.
     */
    private JSONObject getArgs() {
        JSONObject jsonObject = null;
        try {
            if (cardBean != null) {
                jsonObject = new JSONObject();
                jsonObject.put("task", cardBean.module_type);
            }
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    /**
     * Only an ArrayList is handled; any other data does nothing, and an empty list returns before
     * statistics are reported and leaves the old rows in place.
     */
    private void setViewData(Object data) {
        if (data instanceof ArrayList) {
            ArrayList list = (ArrayList) data;
            if (mContext == null || list.size() == 0) {
                return;
            }
            reportCardShown();
            llParent.setVisibility(VISIBLE);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12, the same range the row
            // text uses for bean months.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // At most four rows are shown: a list of 6 gives 4 rows, a list of 2 gives 2.
            int overflowNum = 4;
            if (list.size() < 4) {
                overflowNum = list.size();
            }
            // Clearing both the rows and festivalViews keeps applyTheme working only on badges
            // that are still on screen.
            mCalendarFestivalParent.removeAllViews();
            festivalViews.clear();
            for (int i = 0; i < overflowNum; i++) {


                // Inflated with attachToRoot false and added at the end of the loop, so the
                // parent's layout params apply without attaching twice.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_calendar_card_festival_item, mCalendarFestivalParent, false);
                TextView dateTv = itemView.findViewById(R.id.tv_date);
                TextView monthTv = itemView.findViewById(R.id.tv_month);
                TextView festivalDateTv = itemView.findViewById(R.id.tv_name);
                TextView frinedNumTv = itemView.findViewById(R.id.tv_flag);
                TextView detailDateTv = itemView.findViewById(R.id.tv_detail_date);
                TextView nextTimeTv = itemView.findViewById(R.id.tv_next_time);
                View topLine = itemView.findViewById(R.id.image_line);
                topLine.setVisibility(GONE);
                Object object = list.get(i);
                if (object instanceof EcalendarTableDataBean) {
                    final EcalendarTableDataBean bean = (EcalendarTableDataBean) object;
                    // Element 0 of the result is used as the day offset from today: 0 shows the
                    // today string, 1 the tomorrow string, -3 shows "3" plus the tianqian string,
                    // and 5 shows "5" plus the day string.
                    int subDay = CalendarConverter.calNextDate(true, year, month, day, false, bean.year, bean.month, bean.date, 0, 0)[0];
                    if (subDay == 0) {
                        nextTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_ff8600));
                        nextTimeTv.setText(R.string.today);
                    } else if (subDay == 1) {
                        nextTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_ff8600));
                        nextTimeTv.setText(R.string.tomorrow);
                    } else {
                        nextTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        if (subDay < 0) {
                            nextTimeTv.setText("" + Math.abs(subDay) + mContext.getString(R.string.tianqian));
                        } else {
                            nextTimeTv.setText("" + (subDay) + mContext.getString(R.string.day));
                        }
                    }
                    dateTv.setText("" + bean.date);
                    monthTv.setText(bean.month + "月");
                    // Entry rows hide the badge, which only holiday rows show.
                    frinedNumTv.setVisibility(GONE);
                    festivalDateTv.setText(bean.title);
                    // Empty when the cache has no text for that date, leaving the detail line as
                    // year, month and day with a trailing space.
                    String festivalText = getFestivalText(bean.year, bean.month, bean.date);
                    detailDateTv.setText(bean.year + "年" + bean.month + "月" + bean.date + "日 " + festivalText);
                    itemView.setOnClickListener(v -> {
                        // CalendarEntryActions needs an Activity, so a click from a card built
                        // with a non-Activity context does nothing.
                        if (mContext != null && mContext instanceof Activity) {
                            new CalendarEntryActions((Activity) mContext).viewEntry(bean);
                        }
                    });
                } else if (object instanceof NationalHolidayBean) {
                    final NationalHolidayBean bean = (NationalHolidayBean) object;
                    dateTv.setText("" + bean.d);
                    monthTv.setText(bean.m + "月");
                    festivalDateTv.setText("" + bean.name);
                    // The badge shows the holiday length, for example a totalDays of 7 gives
                    // "7天假".
                    frinedNumTv.setText(bean.totalDays + "天假");
                    detailDateTv.setText(bean.y + "年" + bean.dateStr);
                    frinedNumTv.setVisibility(VISIBLE);
                    frinedNumTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    // The cast assumes the badge's parent in the item layout is a LinearLayout,
                    // and a different parent type would throw ClassCastException here.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frinedNumTv.getLayoutParams();
                    int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.common_len_5px);
                    frinedNumTv.setPadding(padding, 0, padding, 0);
                    ViewUtils.setThemeBackground(frinedNumTv, (float) mContext.getResources().getDimensionPixelSize(R.dimen.common_len_6px));
                    // Only holiday badges are kept, so applyTheme can re-apply their themed
                    // background with the same dimension used here.
                    festivalViews.add(frinedNumTv);
                    layoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.common_len_10px);
                    frinedNumTv.setLayoutParams(layoutParams);
                    frinedNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.common_text_size_20px));
                    // Same day-offset rule as for entries, with 0 and 1 highlighted and other
                    // values shown as a count of days before or after.
                    int subDay = CalendarConverter.calNextDate(true, year, month, day, false, bean.y, bean.m, bean.d, 0, 0)[0];
                    if (subDay == 0) {
                        nextTimeTv.setText(R.string.today);
                        nextTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_ff8600));
                    } else if (subDay == 1) {
                        nextTimeTv.setText(R.string.tomorrow);
                        nextTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_ff8600));
                    } else {
                        nextTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        if (subDay > 0) {
                            nextTimeTv.setText("" + subDay + mContext.getString(R.string.day));
                        } else if (subDay < 0) {
                            nextTimeTv.setText("" + Math.abs(subDay) + mContext.getString(R.string.tianqian));
                        }
                    }
                    // A holiday click always opens UGCDataListActivity with the fixed extras
                    // intent_pos 3 and curPos 2, whatever the holiday is.
                    itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, UGCDataListActivity.class);
                        intent.putExtra("intent_pos", 3);
                        intent.putExtra("curPos", 2);
                        mContext.startActivity(intent);
                    });
                } else {
                    // An element of any other type hides the whole card.
                    setVisibility(GONE);
                }
                mCalendarFestivalParent.addView(itemView);
            }
        }
    }

    /**
     * Re-applies the themed backgrounds with the same dimensions used in the constructor and
     * setViewData; badges are only covered if their rows came from the latest setViewData.
     */
    public void applyTheme() {
        ViewUtils.setThemeBackground(mCalendarTimeYijiTitleImg, (float) mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
        for (int i = 0; i < festivalViews.size(); i++) {
            ViewUtils.setThemeBackground(festivalViews.get(i), (float) mContext.getResources().getDimensionPixelSize(R.dimen.common_len_6px));
        }
    }

    /**
     * Only the share button id is handled; the event is logged with the same "task" argument used
     * for display statistics before the card bean is posted.
     */
    public void onViewClicked(View view) {
        if (mContext == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_share:
                JSONObject argsObj = getArgs();
                StatisticsUtil.logEvent("share", -3L, 88, 0, "", argsObj != null ? argsObj.toString() : "");
                EventBus.getDefault().post(new CalendarCardItem(2, cardBean));
                break;
        }
    }

    /**
     * The hasBindData flag makes a bean bind only once, and it is set even when setViewData
     * returned early, so the same bean is not rebound unless the flag is reset.
     */
    public void setBindData(CalendarCardBean bean) {
        if (bean != null && !bean.hasBindData) {
            cardBean = bean;
            if (!StringUtils.isBlank(bean.module_name)) {
                calendarAstroTitleTv.setText(bean.module_name);
            }
            setViewData(bean.data);
            bean.hasBindData = true;
        }
    }
}
