/*
 * Renders a card of up to four upcoming reminder entries and links to their full list. The
 * constructor inflates the layout, has ButterKnife fill the view fields through
 * CalendarDataRemindCard_ViewBinding, and applies the theme. Callers then pass a CalendarCardBean
 * to setBindData, which sets the header texts and hands the bean's data to setViewData.
 * setViewData either collapses the whole card, or expands it and fills one fixed row per entry;
 * tapping a row opens that entry. mContext is shared by every method for resources, intents and
 * the Activity check, so it must be set before any of them runs.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class CalendarDataRemindCard extends ETADLayout {

    /**
     * View references assigned by the binding class. They stay null until ButterKnife.bind runs in
     * the constructor, and become null again after unbind.
     */
    View mCalendarDataRemindTitleImg;
    TextView mCalendarDataRemindTitleTv;
    TextView mCalendarMoreTv;
    /**
     * Rows One to Four are parallel groups of container, day, month, name, detail date and
     * days-left views. Row N shows the Nth entry of the list given to setViewData.
     */
    LinearLayout mLlContentOne;
    TextView mTvDateOne;
    TextView mTvMonthOne;
    TextView mTvNameOne;
    TextView mTvDetailDateOne;
    TextView mTvNextTimeOne;
    LinearLayout mLlContentTwo;
    TextView mTvDateTwo;
    TextView mTvMonthTwo;
    TextView mTvNameTwo;
    TextView mTvDetailDateTwo;
    TextView mTvNextTimeTwo;
    LinearLayout mLlContentThree;
    TextView mTvDateThree;
    TextView mTvMonthThree;
    TextView mTvNameThree;
    TextView mTvDetailDateThree;
    TextView mTvNextTimeThree;
    LinearLayout mLlContentFour;
    TextView mTvDateFour;
    TextView mTvMonthFour;
    TextView mTvNameFour;
    TextView mTvDetailDateFour;
    TextView mTvNextTimeFour;
    /**
     * Outer layout whose height collapse and expand toggle. Its layout params are cast to
     * RelativeLayout.LayoutParams, so its parent must be a RelativeLayout or both methods throw
     * ClassCastException.
     */
    ConstraintLayout mLifeAlmanacLayout;
    /**
     * Flag views belong to rows one to four in order. Each shows the years text or the fixed label
     * chosen in setViewData, or empty text.
     */
    TextView mTvFlagOne;
    TextView mTvFlagTwo;
    TextView mTvFlagThree;
    TextView mTvFlagFour;

    private Context mContext;
    /**
     * Last bean accepted by setBindData.
     */
    CalendarCardBean mBean;

    /**
     * Both shorter constructors delegate to the three-argument one, so inflation, binding and
     * theming happen exactly once whichever constructor is used.
     */
    public CalendarDataRemindCard(Context context) {
        this(context, null);
    }

    public CalendarDataRemindCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarDataRemindCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated layout is added under this card and the card itself
        // is returned, so bind scans the card's own tree.
        View view = inflater.inflate(R.layout.layout_calendar_data_remind_card, this, true);
        ButterKnife.bind(this, view);

        // mContext has to be set before applyTheme, which reads resources through it. bind
        // must also run first, so the title image is non-null by then.
        mContext = context;
        applyTheme();
    }

    /**
     * Hides the card by giving the outer layout zero height and marking this view GONE. Width -1
     * keeps it MATCH_PARENT.
     */
    private void collapse() {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mLifeAlmanacLayout.getLayoutParams();
        params.width = -1;
        params.height = 0;
        mLifeAlmanacLayout.setLayoutParams(params);
        setVisibility(GONE);
    }

    /**
     * Reverses collapse: height -2 is WRAP_CONTENT, so the layout sizes to its visible rows, and
     * the card becomes VISIBLE again.
     */
    private void expand() {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mLifeAlmanacLayout.getLayoutParams();
        params.width = -1;
        params.height = -2;
        mLifeAlmanacLayout.setLayoutParams(params);
        setVisibility(VISIBLE);
    }

    /**
     * Can be called again at any time after construction. It passes the common_len_3px dimension,
     * converted to whole pixels and widened to float, to ViewUtils.setThemeBackground for the
     * title image.
     */
    public void applyTheme() {
        ViewUtils.setThemeBackground(mCalendarDataRemindTitleImg, (float) mContext.getResources()
                .getDimensionPixelSize(R.dimen.common_len_3px));
    }

    /**
     * Handler named in the binding for taps on the 'more' label. It logs the click event first,
     * then opens UGCDataListActivity with intent_pos 5 and select_all_tab true.
     */
    public void onViewClicked() {
        StatisticsUtil.onEvent("click", -111L, 88, 0, "", "");
        Intent intent = new Intent(mContext, UGCDataListActivity.class);
        intent.putExtra("intent_pos", 5);
        intent.putExtra("select_all_tab", true);
        mContext.startActivity(intent);
    }

    /**
     * Binds a bean at most once. A null bean, or one whose hasBindData is already true, returns
     * without touching the views, so rebinding the same bean needs hasBindData reset first.
     */
    public void setBindData(CalendarCardBean bean) {
        if(bean == null){
            return;
        }
        if(bean.hasBindData){
            return;
        }
        mBean = bean;
        // Blank names leave the current header texts in place rather than clearing them.
        if (!StringUtils.isBlank(bean.module_name)) {
            mCalendarDataRemindTitleTv.setText(bean.module_name);
        }
        if (!StringUtils.isBlank(bean.action_name)) {
            mCalendarMoreTv.setText(bean.action_name);
        }
        setViewData(bean.data);
        // Set only after setViewData returns, so an exception while filling rows leaves the bean
        // unmarked and a later call tries again.
        bean.hasBindData = true;
    }

    /**
     * Accepts any object. Anything other than an ArrayList, null included, falls to the else
     * branch and collapses the card.
     */
    public void setViewData(Object obj) {
        if (obj instanceof ArrayList) {
            ArrayList<EcalendarNoticeLightBean> notices = (ArrayList<EcalendarNoticeLightBean>) obj;
            // Only the first element's type is checked; the cast is unchecked, so later elements
            // are read as EcalendarNoticeLightBean without a check.
            if (notices.isEmpty() || !(notices.get(0) instanceof EcalendarNoticeLightBean)) {
                collapse();
                return;
            }
            expand();
            // All four rows are hidden before filling, so a shorter list leaves no stale rows.
            // With two entries, rows one and two are shown and rows three and four stay GONE.
            // Entries past the fourth are ignored.
            mLlContentOne.setVisibility(GONE);
            mLlContentTwo.setVisibility(GONE);
            mLlContentThree.setVisibility(GONE);
            mLlContentFour.setVisibility(GONE);
            // Always true at this point, since an empty list has already returned.
            if(notices.size() >= 1){
                EcalendarNoticeLightBean bean = notices.get(0);
                mLlContentOne.setVisibility(VISIBLE);
                // Day and month come from gongliDay and gongliMonth through formatTwoDigits; the
                // month label also has the str_month text appended.
                mTvDateOne.setText(ViewUtils.formatTwoDigits(bean.gongliDay));
                mTvMonthOne.setText(ViewUtils.formatTwoDigits(bean.gongliMonth) + mContext.getString(R.string.str_month));
                mTvNameOne.setText(bean.title);
                // An isNormal of 1 (solar) reaches formatDate as true; any other value passes false.
                mTvDetailDateOne.setText(
                        bean.dateDesc + "  " +
                                ViewUtils.formatDate(mContext, bean.nextYear, bean.nextMonth, bean.nextDate, bean.isNormal == 1));
                // A daysLeft of 0 or 1 gets the today or tomorrow string in color_ff8600.
                // Otherwise the color is color_333333 and the count is shown: 5 gives 5 followed
                // by the day string, and -3 gives 3 followed by the tianqian string.
                if (bean.daysLeft == 0) {
                    mTvNextTimeOne.setTextColor(mContext.getResources()
                            .getColor(R.color.color_ff8600));
                    mTvNextTimeOne.setText(R.string.today);
                } else if (bean.daysLeft == 1) {
                    mTvNextTimeOne.setText(R.string.tomorrow);
                    mTvNextTimeOne.setTextColor(mContext.getResources()
                            .getColor(R.color.color_ff8600));
                } else {
                    mTvNextTimeOne.setTextColor(mContext.getResources()
                            .getColor(R.color.color_333333));
                    if (bean.daysLeft > 0) {
                        mTvNextTimeOne.setText(bean.daysLeft + mContext.getString(R.string.day));
                    } else if (bean.daysLeft < 0) {
                        mTvNextTimeOne.setText(
                                Math.abs(bean.daysLeft) + mContext.getString(R.string.tianqian));
                    }
                }
                // Flag text: elapsed years for types 1003/1004, take-off label for 5019
                String flag = "";
                // flag starts empty on every bind, so a reused row never keeps an earlier entry's
                // flag. The years text needs a positive year: nextYear 30 with year 20 passes
                // 10 to getAgeText.
                if (bean.subCatId == 1003) {
                    if (bean.year > 0) {
                        flag = ViewUtils.getAgeText(bean.nextYear - bean.year, bean.subCatId);
                    }
                } else if (bean.subCatId == 1004) {
                    if (bean.year > 0) {
                        flag = ViewUtils.getAgeText(bean.nextYear - bean.year, bean.subCatId);
                    }
                } else if (bean.subCatId == 5019) {
                    flag = "起飞";
                }
                mTvFlagOne.setText(flag);

                // A new listener replaces the row's previous one on every fill and captures this
                // row's bean. It acts only when mContext is an Activity, because
                // CalendarEntryActions is built from one; with any other context the tap does
                // nothing.
                mLlContentOne.setOnClickListener(v -> {
                    if (mContext != null && mContext instanceof Activity) {
                        new CalendarEntryActions((Activity) mContext).viewEntry(bean);
                        StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
                    }
                });
            }

            // Row two follows the same steps as row one for the second entry, with the same
            // days-left colors and flag rules.
            if(notices.size() >= 2){
                EcalendarNoticeLightBean bean = notices.get(1);
                mLlContentTwo.setVisibility(VISIBLE);
                mTvDateTwo.setText(ViewUtils.formatTwoDigits(bean.gongliDay));
                mTvMonthTwo.setText(ViewUtils.formatTwoDigits(bean.gongliMonth) + mContext.getString(R.string.str_month));
                mTvNameTwo.setText(bean.title);
                mTvDetailDateTwo.setText(
                        bean.dateDesc + "  " +
                                ViewUtils.formatDate(mContext, bean.nextYear, bean.nextMonth, bean.nextDate, bean.isNormal == 1));
                if (bean.daysLeft == 0) {
                    mTvNextTimeTwo.setTextColor(mContext.getResources()
                            .getColor(R.color.color_ff8600));
                    mTvNextTimeTwo.setText(R.string.today);
                } else if (bean.daysLeft == 1) {
                    mTvNextTimeTwo.setTextColor(mContext.getResources()
                            .getColor(R.color.color_ff8600));
                    mTvNextTimeTwo.setText(R.string.tomorrow);
                } else {
                    mTvNextTimeTwo.setTextColor(mContext.getResources()
                            .getColor(R.color.color_333333));
                    if (bean.daysLeft > 0) {
                        mTvNextTimeTwo.setText(bean.daysLeft + mContext.getString(R.string.day));
                    } else if (bean.daysLeft < 0) {
                        mTvNextTimeTwo.setText(
                                Math.abs(bean.daysLeft) + mContext.getString(R.string.tianqian));
                    }
                }
                // Reset for each row, so an entry whose subCatId matches none of the cases clears
                // any flag left by an earlier bind.
                String flag = "";
                if (bean.subCatId == 1003) {
                    if (bean.year > 0) {
                        flag = ViewUtils.getAgeText(bean.nextYear - bean.year, bean.subCatId);
                    }
                } else if (bean.subCatId == 1004) {
                    if (bean.year > 0) {
                        flag = ViewUtils.getAgeText(bean.nextYear - bean.year, bean.subCatId);
                    }
                } else if (bean.subCatId == 5019) {
                    flag = "起飞";
                }
                mTvFlagTwo.setText(flag);

                mLlContentTwo.setOnClickListener(v -> {
                    if (mContext != null && mContext instanceof Activity) {
                        new CalendarEntryActions((Activity) mContext).viewEntry(bean);
                        StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
                    }
                });
            }

            // Row three shows the third entry by the same rules.
            if(notices.size() >= 3){
                EcalendarNoticeLightBean bean = notices.get(2);
                mLlContentThree.setVisibility(VISIBLE);
                mTvDateThree.setText(ViewUtils.formatTwoDigits(bean.gongliDay));
                mTvMonthThree.setText(ViewUtils.formatTwoDigits(bean.gongliMonth) + mContext.getString(R.string.str_month));
                mTvNameThree.setText(bean.title);
                mTvDetailDateThree.setText(
                        bean.dateDesc + "  " +
                                ViewUtils.formatDate(mContext, bean.nextYear, bean.nextMonth, bean.nextDate, bean.isNormal == 1));
                if (bean.daysLeft == 0) {
                    mTvNextTimeThree.setTextColor(mContext.getResources()
                            .getColor(R.color.color_ff8600));
                    mTvNextTimeThree.setText(R.string.today);
                } else if (bean.daysLeft == 1) {
                    mTvNextTimeThree.setTextColor(mContext.getResources()
                            .getColor(R.color.color_ff8600));
                    mTvNextTimeThree.setText(R.string.tomorrow);
                } else {
                    mTvNextTimeThree.setTextColor(mContext.getResources()
                            .getColor(R.color.color_333333));
                    if (bean.daysLeft > 0) {
                        mTvNextTimeThree.setText(bean.daysLeft + mContext.getString(R.string.day));
                    } else if (bean.daysLeft < 0) {
                        mTvNextTimeThree.setText(
                                Math.abs(bean.daysLeft) + mContext.getString(R.string.tianqian));
                    }
                }
                String flag = "";
                if (bean.subCatId == 1003) {
                    if (bean.year > 0) {
                        flag = ViewUtils.getAgeText(bean.nextYear - bean.year, bean.subCatId);
                    }
                } else if (bean.subCatId == 1004) {
                    if (bean.year > 0) {
                        flag = ViewUtils.getAgeText(bean.nextYear - bean.year, bean.subCatId);
                    }
                } else if (bean.subCatId == 5019) {
                    flag = "起飞";
                }
                mTvFlagThree.setText(flag);

                mLlContentThree.setOnClickListener(v -> {
                    if (mContext != null && mContext instanceof Activity) {
                        new CalendarEntryActions((Activity) mContext).viewEntry(bean);
                        StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
                    }
                });
            }

            // Row four shows the fourth entry; this is the last row filled, whatever the list
            // size.
            if(notices.size() >= 4){
                EcalendarNoticeLightBean bean = notices.get(3);
                mLlContentFour.setVisibility(VISIBLE);
                mTvDateFour.setText(ViewUtils.formatTwoDigits(bean.gongliDay));
                mTvMonthFour.setText(ViewUtils.formatTwoDigits(bean.gongliMonth) + mContext.getString(R.string.str_month));
                mTvNameFour.setText(bean.title);
                mTvDetailDateFour.setText(
                        bean.dateDesc + "  " +
                                ViewUtils.formatDate(mContext, bean.nextYear, bean.nextMonth, bean.nextDate, bean.isNormal == 1));
                if (bean.daysLeft == 0) {
                    mTvNextTimeFour.setTextColor(mContext.getResources()
                            .getColor(R.color.color_ff8600));
                    mTvNextTimeFour.setText(R.string.today);
                } else if (bean.daysLeft == 1) {
                    mTvNextTimeFour.setTextColor(mContext.getResources()
                            .getColor(R.color.color_ff8600));
                    mTvNextTimeFour.setText(R.string.tomorrow);
                } else {
                    mTvNextTimeFour.setTextColor(mContext.getResources()
                            .getColor(R.color.color_333333));
                    if (bean.daysLeft > 0) {
                        mTvNextTimeFour.setText(bean.daysLeft + mContext.getString(R.string.day));
                    } else if (bean.daysLeft < 0) {
                        mTvNextTimeFour.setText(
                                Math.abs(bean.daysLeft) + mContext.getString(R.string.tianqian));
                    }
                }
                String flag = "";
                if (bean.subCatId == 1003) {
                    if (bean.year > 0) {
                        flag = ViewUtils.getAgeText(bean.nextYear - bean.year, bean.subCatId);
                    }
                } else if (bean.subCatId == 1004) {
                    if (bean.year > 0) {
                        flag = ViewUtils.getAgeText(bean.nextYear - bean.year, bean.subCatId);
                    }
                } else if (bean.subCatId == 5019) {
                    flag = "起飞";
                }
                mTvFlagFour.setText(flag);

                // The event is logged only after viewEntry returns, and only on the Activity path.
                mLlContentFour.setOnClickListener(v -> {
                    if (mContext != null && mContext instanceof Activity) {
                        new CalendarEntryActions((Activity) mContext).viewEntry(bean);
                        StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
                    }
                });
            }
        } else {
            // Non-list data hides the whole card rather than showing empty rows.
            collapse();
        }
    }
}
