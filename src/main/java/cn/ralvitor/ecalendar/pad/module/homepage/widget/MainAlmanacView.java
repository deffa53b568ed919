/*
 * Fills a one-day almanac card from a JSON object. setData stores the object and calls
 * setTraditionData, which reads the card id and hands the nested "almanac" object to
 * setHuangLiData. That method fills the icon-font lunar line, the solar-term badge, the week and
 * day-offset line, and either festival chips or fallback text. With two or fewer festivals, a chip
 * click reports its tagged id through the EventReportSink; with more, it opens a shared option
 * list that launches the festival detail page. A listener registered at construction re-applies
 * the stored data when its day flag is true. A failure while filling hides the card or the whole
 * view.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.account.callback.EventReportSink;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog.OptionListDialog;
import cn.ralvitor.ecalendar.pad.tools.almanac.IconFontCodes;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.padcalendar.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainAlmanacView extends FrameLayout implements OnClickListener {
    private Context context;
    /**
     * The shown date comes from the data, falling back to the constructor defaults; month is
     * 1-based. The festival dialog callback reads these fields when an option is picked.
     */
    private int year, month, date, defaultYear, defaultMonth, defaultDate;
    /**
     * Card id from "almanac_id", -1 when absent; it is handed to the ad layout on each fill.
     */
    private int almanacId;
    ETADLayout mAlmanacLayoutStatic;
    TextView mTimeNongliTxt;
    TextView mJieqiTxt;
    FrameLayout mJieqiFl;
    TextView mWeekTxt;
    TextView mFestivalTxt;
    LinearLayout mFestivalLl;
    ConstraintLayout mAlmanacLayout;

    private JSONObject data;
    private CnNongLiManager nongliManager;
    private OptionListDialog festivalDialog;
    /**
     * Reused for every fill and emptied right after its text is set, so it never carries text from
     * an earlier date.
     */
    private StringBuilder infoBuilder = new StringBuilder();
    /**
     * Must be set through setOnShowFragmentListener before a tagged festival chip is clicked,
     * because onClick calls it directly.
     */
    private EventReportSink showFragmentListener;

    public MainAlmanacView(Context context, int defaultYear, int defaultMonth, int defaultDate) {
        super(context, null, 0);
        this.defaultYear = defaultYear;
        this.defaultMonth = defaultMonth;
        this.defaultDate = defaultDate;

        initView(context);
    }

    private void setHuangLiData(JSONObject dataObj) {
        try {
            if (dataObj != null) {
                mAlmanacLayoutStatic.setVisibility(VISIBLE);
                mAlmanacLayoutStatic.setAdInfo(-10000, 1, 0);
                mAlmanacLayoutStatic.setCardIdAndPos(almanacId, "");

                // A key missing from the object leaves the value passed to the constructor in
                // place.
                year = dataObj.optInt("year", defaultYear);
                month = dataObj.optInt("month", defaultMonth);
                date = dataObj.optInt("date", defaultDate);
                JSONObject hlInfo = new JSONObject();
                hlInfo.put("card_id", almanacId);
                // Only some elements are read: 6 (equal to 1 adds a leading glyph), 1 and 2
                // (1-based icon indexes), 0 (used for the animal) and 3 to 5 (the cyclical indexes
                // of year, month and day).
                long[] nonliInfo = nongliManager.calGongliToNongli(year, month, date);
                StringBuilder timeNongli = new StringBuilder();
                timeNongli.append(nonliInfo[6] == 1 ? "\ue699" : "");
                // The icon arrays are 0-based, so each 1-based value is shifted down by one. A
                // value of 0 would throw, and the catch then hides the card.
                timeNongli.append(IconFontCodes.zodiacIcons[(int) nonliInfo[1] - 1]);
                timeNongli.append(IconFontCodes.ganzhiIcons[(int) nonliInfo[2] - 1]);
                mTimeNongliTxt.setText(timeNongli.toString());

                String jieqi = dataObj.optString("jieQi", "");
                if (!TextUtils.isEmpty(jieqi)) {
                    mJieqiFl.setVisibility(VISIBLE);
                    mJieqiTxt.setText(jieqi);
                    // The tag carries the solar-term id for the given date, so other code can read
                    // it from the view.
                    mJieqiFl.setTag(CalendarDataUtil.getJieqiId(year, month, date));
                } else {
                    mJieqiFl.setVisibility(GONE);
                }

                // 与今天相差的天数
                Calendar calendar = Calendar.getInstance();
                long nowMillis = calendar.getTimeInMillis();
                // set changes only the date fields, so dataMillis keeps the current time of day
                // and the difference is a whole number of days, apart from daylight-saving shifts.
                calendar.set(year, month - 1, date);
                long dataMillis = calendar.getTimeInMillis();
                long temsMillis = dataMillis - nowMillis;
                // Past dates add 12 hours before the integer division, so a 23- or 25-hour gap
                // still counts correctly. Example: 3 days ago gives (3 days + 12 h) / 1 day = 3,
                // and 2 days ahead gives 2. Today gives 0, which adds no interval text.
                int dayval = temsMillis < 0 ? (int) ((nowMillis + 12 * 60 * 60 * 1000 - dataMillis) / (24 * 60 * 60 * 1000)) : (int) (temsMillis / (24 * 60 * 60 * 1000));
                String intervalStr = null;
                if (dayval != 0) {
                    // The sign of the difference picks the past or the future suffix resource, for
                    // example "3" followed by the past suffix.
                    String intervalTxt = temsMillis < 0 ? getResources().getString(R.string.tianqian) : getResources().getString(R.string.tianhou);
                    intervalStr = dayval + intervalTxt;
                }

                // Builds the rank prefix, the two-digit week number, the week word, a space and
                // the formatted date, with the interval appended below when there is one.
                infoBuilder.append(context.getString(R.string.str_rank_di)).append(ViewUtils.formatTwoDigits(weekOfYear(year, month, date)))
                        .append(context.getString(R.string.str_week)).append(" ")
                        .append(NoteTextFormatter.formatDate(year, month, date, true));
                if (!TextUtils.isEmpty(intervalStr)) {
                    infoBuilder.append(" ").append(intervalStr);
                }
                mWeekTxt.setText(infoBuilder);
                infoBuilder.delete(0, infoBuilder.length());

                // Clears the chips from the previous fill, because setData can run again for the
                // same view when the theme listener fires.
                mFestivalLl.removeAllViews();
                JSONArray jieRiArr = dataObj.optJSONArray("jieRi");
                if (null != jieRiArr && jieRiArr.length() > 0) {
                    mFestivalLl.setVisibility(VISIBLE);
                    mFestivalTxt.setVisibility(GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only chips after the first get this 8 dp left margin, so chips are spaced
                    // from each other but the first sits flush.
                    params.leftMargin = ViewUtils.dip2px(context, 8);

                    for (int i = 0; i < jieRiArr.length(); i++) {
                        JSONObject tempObj = jieRiArr.optJSONObject(i);
                        if (null != tempObj) {
                            String title = tempObj.optString("title", "");
                            if (!TextUtils.isEmpty(title)) {
                                // A missing id gives a tag of 0, which onClick still reports.
                                int id = tempObj.optInt("id", 0);
                                View festivalView = createFestivalView(title);
                                // With more than two entries, every chip opens the same list
                                // dialog holding the whole array. Otherwise each chip carries its
                                // own id tag, is handled by onClick, and the container's own click
                                // listener is removed.
                                if (jieRiArr.length() > 2) {
                                    festivalView.setOnClickListener(new FestivalClickListener(jieRiArr));
                                } else {
                                    festivalView.setTag(id);
                                    mFestivalLl.setOnClickListener(null);
                                    festivalView.setOnClickListener(this);
                                }
                                if (i == 0) {
                                    mFestivalLl.addView(festivalView);
                                } else {
                                    mFestivalLl.addView(festivalView, params);
                                }
                            }
                        }
                    }
                } else {
                    mFestivalLl.setVisibility(GONE);
                    mFestivalTxt.setVisibility(VISIBLE);
                    String jiuOrFu = dataObj.optString("jiuOrFu", "");
                    // A non-empty "jiuOrFu" takes the text slot, and its tag is looked up from the
                    // month alone.
                    if (!TextUtils.isEmpty(jiuOrFu)) { // 没有节日时，显示九或伏的信息
                        mFestivalTxt.setText(jiuOrFu);
                        mFestivalTxt.setTag(CalendarDataUtil.getJiuFuId(month));
                    } else {
                        // When there is neither a festival nor jiuOrFu text, the slot shows the
                        // cyclical year, month and day with the zodiac animal.
                        String animals = nongliManager.AnimalsYear((int) nonliInfo[0]);
                        String nongliYear = nongliManager.cyclicalm((int) nonliInfo[3]) + context.getString(R.string.str_year);
                        String nongliMonth = nongliManager.cyclicalm((int) nonliInfo[4]) + context.getString(R.string.str_month);
                        String nongliDay = nongliManager.cyclicalm((int) nonliInfo[5]) + context.getString(R.string.str_day);
                        String lunarCal = nongliYear + " " + nongliMonth + " " + nongliDay + "[属" + animals + "]";
                        mFestivalTxt.setText(lunarCal);
                    }
                }
            } else {
                mAlmanacLayoutStatic.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mAlmanacLayoutStatic.setVisibility(GONE);
        }
    }

    private void setTraditionData(JSONObject dialog) {
        try {
            // Set visible first, so a hide from an earlier failed fill is undone before the new
            // data is applied.
            setVisibility(VISIBLE);
            almanacId = dialog.optInt("almanac_id", -1);
            // A missing "almanac" object yields null, which hides only the inner card.
            setHuangLiData(dialog.optJSONObject("almanac"));
        } catch (Exception e) {
            Logger.log(e.getMessage());
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The instanceof check also rejects null. Only chips tagged in the two-or-fewer festival
        // case reach the report, with the key "tag_festival".
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            int id = (int) v.getTag();
            showFragmentListener.report("tag_festival", id);
        }
    }

    public void setData(JSONObject data) {
        try {
            // Kept so that the theme listener registered in initView can re-apply it later.
            this.data = data;
            setTraditionData(data);
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    public void setOnShowFragmentListener(EventReportSink listener) {
        this.showFragmentListener = listener;
    }

    private void initView(Context context) {
        this.context = context;
        // inflate attaches the layout to this view. ButterKnife.bind must run before the typeface
        // line, because the text fields are assigned by MainAlmanacView_ViewBinding.
        inflate(getContext(), R.layout.view_timeline_almanac, this);
        ButterKnife.bind(this, this);
        nongliManager = new CnNongLiManager();
        // The lunar line is built from icon-font code points, so it only renders with this asset
        // font.
        Typeface typeface = Typeface.createFromAsset(context.getResources().getAssets(), "iconfont.ttf");
        mTimeNongliTxt.setTypeface(typeface);
        mTimeNongliTxt.setTextColor(AppConfig.textColor);
        // The listener holds the view weakly, so registering it does not keep a discarded view
        // alive. A cleared reference makes later callbacks do nothing.
        final WeakReference<MainAlmanacView> viewRef = new WeakReference<>(this);
        ApplicationManager.getInstance().addListener((isDay, color, textColor) -> {
            MainAlmanacView view = viewRef.get();
            // Re-applies the stored object only when isDay is true and setData has already been
            // called.
            if (isDay && view != null && view.data != null) {
                view.setData(view.data);
            }
        });
    }

    private View createFestivalView(String jiejiri) {
        // Inflated without a parent; the LinearLayout params are supplied when the chip is added.
        View rootView = LayoutInflater.from(context).inflate(R.layout.life_timeline_almanac_jieri, null);
        TextView jieriTxt = rootView.findViewById(R.id.tv_jieri);
        jieriTxt.setText(jiejiri);
        return rootView;
    }

    /**
     * Creates the dialog lazily, once per view, and reuses it. It refreshes the options from this
     * listener's array on every click. The picked option's id is sent together with the view's
     * date fields as read at the moment of selection.
     */
    public class FestivalClickListener implements OnClickListener {
        JSONArray festivals;

        public FestivalClickListener(JSONArray festivals) {
            this.festivals = festivals;
        }

        @Override
        public void onClick(View view) {
            if (festivalDialog == null) {
                festivalDialog = new OptionListDialog(context);
                festivalDialog.setOptionListener(dataId -> {
                    Intent goIntent = new Intent(context, FestivalDetailWebActivity.class);
                    goIntent.putExtra("year", year);
                    goIntent.putExtra("month", month);
                    goIntent.putExtra("date", date);
                    goIntent.putExtra("dataId", dataId);
                    context.startActivity(goIntent);
                });
            }
            festivalDialog.setOptions(festivals);
            festivalDialog.show();
        }
    }

    /**
     * The week starts on Sunday when the week start setting is 0 and on Monday otherwise. Minimal days of 1
     * makes the week containing 1 January week 1. Returns 0 if this fails.
     */
    private int weekOfYear(int y, int m, int d) {
        try {
            Calendar c = Calendar.getInstance();
            c.setFirstDayOfWeek(AppSettings.getInstance(context).getWeekStart() == 0 ? Calendar.SUNDAY : Calendar.MONDAY);
            c.setMinimalDaysInFirstWeek(1);
            c.set(y, m - 1, d);
            // Example: with a Monday start, 1 January falling on a Sunday is week 1 and 2 January
            // begins week 2.
            return c.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
