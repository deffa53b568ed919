/*
 * Renders a share layout listing up to four upcoming festivals or holidays, under a line with
 * today's Gregorian and lunar date. setBindData stores the card and passes its data to
 * setViewData. For a non-empty list, setViewData clears the row container and inflates one row per
 * element, filled according to the element's type. Calendar table entries show a countdown, their
 * date and any matching stored text, and open the entry on click. National holidays show a
 * countdown and a themed day-count flag, and open a data list screen on click. getFestivalText
 * finds the stored text by matching a date against a JSON array read from preferences.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard;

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

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.NationalHolidayBean;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFestivalShareView extends LinearLayout {
    /**
     * Holds the inflated festival rows; it is cleared and refilled on each bind.
     */
    LinearLayout calendarFestivalParent;
    TextView mTvDate;
    private Context context;
    private CalendarCardBean cardBean;

    public CalendarFestivalShareView(Context context) {
        this(context, null);
    }


    public CalendarFestivalShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarFestivalShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_festival_share, this, true);
        ButterKnife.bind(this, view);
    }

    private void setViewData(Object data) {
        // Data that is not an ArrayList builds no rows but still reaches the date line below.
        if (data instanceof ArrayList<?>) {
            ArrayList<?> list = (ArrayList<?>) data;
            // This return leaves the method, so a null context or an empty list also skips the
            // date line and keeps whatever rows were shown before.
            if (context == null || list.size() == 0) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Caps the rows at four: a list of 7 shows its first 4, and a list of 2 shows both.
            int length = 0;
            if (list.size() < 4) {
                length = list.size();
            } else {
                length = 4;
            }
            // Old rows are removed first, so a second bind does not stack new rows under the
            // previous ones.
            calendarFestivalParent.removeAllViews();
            for (int i = 0; i < length; i++) {
                // Inflated with attachToRoot false, so the container's layout params apply while
                // the row itself is added at the end of the loop.
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_card_festival_item, calendarFestivalParent, false);
                TextView tvDate = itemView.findViewById(R.id.tv_date);
                TextView tvMonth = itemView.findViewById(R.id.tv_month);
                TextView tvName = itemView.findViewById(R.id.tv_name);
                TextView tvFlag = itemView.findViewById(R.id.tv_flag);
                TextView tvDetailDate = itemView.findViewById(R.id.tv_detail_date);
                TextView tvNextTime = itemView.findViewById(R.id.tv_next_time);
                View line = itemView.findViewById(R.id.image_line);//条目间线
                line.setVisibility(View.GONE);
                Object obj = list.get(i);
                if (obj instanceof EcalendarTableDataBean) {
                    EcalendarTableDataBean data1 = (EcalendarTableDataBean) obj;
                    // The first element of calNextDate's result is read as a day offset. 0 shows
                    // today and 1 shows tomorrow, both in color_ff8600. Other offsets use
                    // color_333333: -3 shows 3 followed by R.string.tianqian, and 5 shows 5
                    // followed by R.string.day.
                    int dayPrefix = CalendarConverter.calNextDate(true, year, month, day, false, data1.year, data1.month, data1.date, 0, 0)[0];
                    if (dayPrefix == 0) {
                        tvNextTime.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                        tvNextTime.setText(R.string.today);
                    } else if (dayPrefix == 1) {
                        tvNextTime.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                        tvNextTime.setText(R.string.tomorrow);
                    } else {
                        tvNextTime.setTextColor(context.getResources().getColor(R.color.color_333333));
                        if (dayPrefix < 0) {
                            tvNextTime.setText(Math.abs(dayPrefix) + context.getString(R.string.tianqian));
                        } else {
                            tvNextTime.setText(dayPrefix + context.getString(R.string.day));
                        }
                    }
                    tvDate.setText(data1.date + "");
                    tvMonth.setText(data1.month + "月");
                    // Calendar entries carry no flag, so it is hidden here; the holiday branch
                    // shows it.
                    tvFlag.setVisibility(View.GONE);
                    tvName.setText(data1.title);
                    // The detail line is the entry's year, month and day, followed by any stored
                    // text for that date, or nothing after the space when none matches.
                    String festivalText = getFestivalText(data1.year, data1.month, data1.date);
                    tvDetailDate.setText(data1.year + "年" + data1.month + "月" + data1.date + "日 " + festivalText);
                    // The entry opens only when the context is an Activity; with any other context
                    // the click does nothing.
                    itemView.setOnClickListener(v -> {
                        if (context != null && context instanceof Activity) {
                            new CalendarEntryActions((Activity) context).viewEntry(data1);
                        }
                    });
                } else if (obj instanceof NationalHolidayBean) {
                    NationalHolidayBean data1 = (NationalHolidayBean) obj;
                    tvDate.setText(data1.d + "");
                    tvMonth.setText(data1.m + "月");
                    tvName.setText(data1.name + "");
                    // The flag shows totalDays followed by 天假. Its padding, themed rounded
                    // background, left margin and pixel text size are reapplied from dimension
                    // resources on every bind.
                    tvFlag.setText(data1.totalDays + "天假");
                    tvDetailDate.setText(data1.y + "年" + data1.dateStr);
                    tvFlag.setVisibility(View.VISIBLE);
                    tvFlag.setTextColor(context.getResources().getColor(R.color.white));
                    // The cast is to LinearLayout.LayoutParams, so tv_flag's parent in the row
                    // layout must be a LinearLayout.
                    LayoutParams layoutParams = (LayoutParams) tvFlag.getLayoutParams();
                    tvFlag.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.common_len_5px), 0, context.getResources().getDimensionPixelOffset(R.dimen.common_len_5px), 0);
                    ViewUtils.setThemeBackground(tvFlag, context.getResources().getDimensionPixelSize(R.dimen.common_len_6px));
                    layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_len_10px);
                    tvFlag.setLayoutParams(layoutParams);
                    tvFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.common_text_size_20px));

                    // The same offset mapping as the calendar-entry branch applies. Every offset
                    // other than 0 and 1 is either positive or negative, so the countdown text is
                    // always set.
                    int dayPrefix = CalendarConverter.calNextDate(true, year, month, day, false, data1.y, data1.m, data1.d, 0, 0)[0];
                    if (dayPrefix == 0) {
                        tvNextTime.setText(R.string.today);
                        tvNextTime.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                    } else if (dayPrefix == 1) {
                        tvNextTime.setText(R.string.tomorrow);
                        tvNextTime.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                    } else {
                        tvNextTime.setTextColor(context.getResources().getColor(R.color.color_333333));
                        if (dayPrefix > 0) {
                            tvNextTime.setText(dayPrefix + context.getString(R.string.day));
                        } else if (dayPrefix < 0) {
                            tvNextTime.setText(Math.abs(dayPrefix) + context.getString(R.string.tianqian));
                        }
                    }

                    itemView.setOnClickListener(v -> {
                        // Holiday rows start UGCDataListActivity from the view's context, with
                        // fixed intent_pos and curPos extras.
                        Intent intent = new Intent(context, UGCDataListActivity.class);
                        intent.putExtra("intent_pos", 3);
                        intent.putExtra("curPos", 2);
                        context.startActivity(intent);
                    });
                } else {
                    // Any other element type hides this whole share view.
                    setVisibility(GONE);
                }
                calendarFestivalParent.addView(itemView);
            }
        }
        // Builds today's header line: Gregorian year, month and day with their unit strings, then
        // the weekday, the cyclical year, an optional R.string.run prefix, and the lunar month and
        // day.
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(y)
                .append(context.getString(R.string.str_year))
                .append(m)
                .append(context.getString(R.string.str_month))
                .append(d)
                .append(context.getString(R.string.str_day));
        String week = NoteTextFormatter.getWeekdayName(y, m, d, true);
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        long[] timeValue = cnNongLiManager.calGongliToNongli(y, m, d);
        String cyclical = cnNongLiManager.cyclicalm((int) timeValue[3]) + "年";
        dateBuilder.append(" ").append(week).append(" ").append(cyclical).append(" ");
        if (timeValue[6] == 1) {
            dateBuilder.append(context.getString(R.string.run));
        }
        dateBuilder.append(NoteTextFormatter.formatLunarOrGregorianDate(0, (int) timeValue[1], (int) timeValue[2],
                false, true, (int) timeValue[6]));
        mTvDate.setText(dateBuilder.toString());
    }


    /**
     * Returns an empty string until a card has been bound.
     */
    public String getCardModuleName() {
        return cardBean != null ? cardBean.module_name : "";
    }

    /**
     * calendarCardBean must be non-null, since its data is read right away.
     */
    public void setBindData(CalendarCardBean calendarCardBean) {
        this.cardBean = calendarCardBean;
        setViewData(this.cardBean.data);
    }

    // Looks up the stored text whose "d" key matches the date as year + two-digit month + two-digit day
    private String getFestivalText(int y, int m, int d) {
        // Returns an empty string when the stored preference is empty, the JSON fails to parse, or
        // no element matches; the first matching element wins.
        String text = "";
        String content = CalendarPreferences.getInstance(context).getSolarTermsData();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray array = new JSONArray(content);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = array.optJSONObject(i);
                    // optJSONObject returns null for elements that are not objects, so those
                    // elements are skipped.
                    if (object != null && TextUtils.equals(object.optString("d", ""), y + ViewUtils.formatTwoDigits(m) + ViewUtils.formatTwoDigits(d))) {
                        // A matching element that has no "t" key yields an empty string.
                        text = object.optString("t", "");
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return text;
    }
}
