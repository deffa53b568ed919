/*
 * The constructor inflates and binds the layout, then initTimeViews() themes the title, records
 * today's date as both the current and the selected date, and caches the twelve slot views.
 * setBindData() hands the bean's data to bindAlmanac(), which fills the cycle details from a
 * ShiChenAlmanacBean and calls fillTimeCycles() to build the slot row. refreshData() resets the
 * bound flag and reloads the data before rebinding. fillTimeCycles() and applyTheme() share the
 * textViews list of highlighted views. Clicks open TimeJiXiongActivity for the selected date, or
 * report the share and post the card.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.ShiChenAlmanacBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardItem;
import cn.ralvitor.ecalendar.pad.calendar.card.util.CalendarCardDataHelper;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.DateManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.almanac.ETAlmanacTextView;
import cn.ralvitor.ecalendar.pad.tools.almanac.TimeJiXiongActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card listing the day's twelve hour cycles, each marked 吉 or 凶, with the current one highlighted.
 * It also shows the yi/ji text for the current hour from ShiChenAlmanacBean.
 */
public class CalendarTimeYiJiCard extends ETADLayout {
    /**
     * Expected to be set by ButterKnife.bind in the constructor; initTimeViews() reads
     * mCalendarTimeYijiTitleImg right after that call.
     */
    ConstraintLayout mCalendarTimeYijiParent;
    View mCalendarTimeYijiTitleImg;
    LinearLayout mLlTimeJixiong;
    ImageView mIvJiXiong;
    TextView mTvTime;
    TextView mTvChong;
    TextView mTvZhushen;
    ImageView mImgYi;
    TextView mTxYi;
    ImageView mImgJi;
    TextView mTxJi;
    ETAlmanacTextView mTvTimeNong;
    TextView mCalendarAstroTitleTv;
    private CalendarCardBean cardBean;
    /**
     * Created in initTimeViews(); supplies the day's cycle list and the cycle strings used in
     * fillTimeCycles().
     */
    private CnNongLiManager nongLiManager;
    /**
     * Holds only the three text views of the highlighted slot, so applyTheme() recolors just that
     * slot.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Slot views indexed 0 to 11; fillTimeCycles() pairs slot i with entry i of the cycle list.
     */
    private View[] timeLayouts = new View[12];
    private Context mContext;
    /**
     * Today's date, fixed at construction, with a 1-based month.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Start equal to today's date and are the date passed to TimeJiXiongActivity.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;


    public CalendarTimeYiJiCard(Context context) {
        this(context, null);
    }

    public CalendarTimeYiJiCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarTimeYiJiCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_timeyiji_card, this, true);
        ButterKnife.bind(this, view);
        initTimeViews(view);
    }


    private void initTimeViews(View view) {
        nongLiManager = new CnNongLiManager();
        ViewUtils.setThemeBackground(mCalendarTimeYijiTitleImg, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March gives 2 and is stored as 3.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedYear = currentYear;
        selectedMonth = currentMonth;
        selectedDay = currentDay;
        // Each slot layout is expected to contain tv_gan, tv_zhi and tv_bottom, which
        // fillTimeCycles() looks up inside it.
        timeLayouts[0] = view.findViewById(R.id.layout0);
        timeLayouts[1] = view.findViewById(R.id.layout1);
        timeLayouts[2] = view.findViewById(R.id.layout2);
        timeLayouts[3] = view.findViewById(R.id.layout3);
        timeLayouts[4] = view.findViewById(R.id.layout4);
        timeLayouts[5] = view.findViewById(R.id.layout5);
        timeLayouts[6] = view.findViewById(R.id.layout6);
        timeLayouts[7] = view.findViewById(R.id.layout7);
        timeLayouts[8] = view.findViewById(R.id.layout8);
        timeLayouts[9] = view.findViewById(R.id.layout9);
        timeLayouts[10] = view.findViewById(R.id.layout10);
        timeLayouts[11] = view.findViewById(R.id.layout11);
    }

    /**
     * Attaches ad statistics info to this layout, with the bean's module_type as the task argument
     * when a bean is set.
     */
    private void reportStats() {
        JSONObject jsonObject = getArgs();
        if (jsonObject != null) {
            setAdInfoWithArgs(-1L, 88, 0, jsonObject.toString());
        } else {
            setAdInfo(-1L, 88, 0);
        }
    }

    /**
     * Returns null when no bean is bound; callers turn that into an empty argument string or the
     * plain setAdInfo call.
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
     * Only the highlighted slot's views take the theme color; the other slots keep the fixed
     * color_333333 set in fillTimeCycles().
     */
    public void applyTheme() {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(AppConfig.themeColor);
        }
        ViewUtils.setThemeBackground(mCalendarTimeYijiTitleImg, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    public void refreshData() {
        // The flag is cleared first because setBindData() ignores beans already marked as bound.
        if (cardBean != null) {
            cardBean.hasBindData = false;
            cardBean.data = CalendarCardDataHelper.getAlmanacInfo();
            setBindData(cardBean);
        }
    }


    public void onViewClicked(View view) {
        if (mContext == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.calendar_time_yiji_body:
                StatisticsUtil.reportEvent("click", -101L, 88, 0, "", "");
                Intent intent = new Intent(mContext, TimeJiXiongActivity.class);
                // The activity receives the selected date under the keys year, month and date.
                intent.putExtra("year", selectedYear);
                intent.putExtra("month", selectedMonth);
                intent.putExtra("date", selectedDay);
                mContext.startActivity(intent);
                break;
            case R.id.img_share:
                JSONObject jsonObject = getArgs();
                StatisticsUtil.reportEvent("share", -3L, 88, 0, "", jsonObject == null ? "" : jsonObject.toString());
                // Posted with code 3 and the current bean, which may still be null if nothing was
                // bound.
                EventBus.getDefault().post(new CalendarCardItem(3, cardBean));
                break;
            default:
                break;
        }
    }

    /**
     * The flag is checked before the bean is stored, so an already-bound bean does not replace
     * cardBean.
     */
    public void setBindData(CalendarCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        if (cardBean.hasBindData) {
            return;
        }
        this.cardBean = cardBean;
        // The almanac is filled before the title, and the bean is marked bound even when its data
        // is not a ShiChenAlmanacBean.
        bindAlmanac(cardBean.data);
        if (!StringUtils.isBlank(this.cardBean.module_name)) {
            mCalendarAstroTitleTv.setText(this.cardBean.module_name);
        }
        cardBean.hasBindData = true;
    }

    public void bindAlmanac(Object info) {
        if (mContext == null) {
            return;
        }
        // Any other data type returns without changing visibility, stats or text.
        if (info instanceof ShiChenAlmanacBean) {
            ShiChenAlmanacBean items = (ShiChenAlmanacBean) info;
            reportStats();
            mCalendarTimeYijiParent.setVisibility(View.VISIBLE);
            int position = DateManager.getShichenIndex();
            // Always called with today's date, so the date test inside fillTimeCycles() holds and
            // the slot at position is highlighted.
            fillTimeCycles(position, currentYear, currentMonth, currentDay);
            mTvTimeNong.setText(items.ganZhi);
            // Flag 1 shows the ji icon; every other value shows the xiong icon.
            if (items.jiXiongFlag == 1) {
                mIvJiXiong.setImageResource(R.drawable.ic_almanac_ji);
            } else {
                mIvJiXiong.setImageResource(R.drawable.ic_almanac_xiong);
            }
            mTvTimeNong.setText(items.ganZhi);
            mTvTime.setText(items.shiChenName);
            mTvChong.setText(items.chongSha);
            // Any "—" in jiXiong is shown as "|". jiXiong must be non-null, or this line throws.
            String zhuShen = items.jiXiong.replace("—", "|");
            mTvZhushen.setText(zhuShen);
            mTxYi.setText(items.yi);
            mTxJi.setText(items.ji);
        }

    }


    /**
     * description ：填充时辰
     *
     * @param position  选中的时辰
     * @param param_y   什么时候的日期时辰
     * @param param_m
     * @param param_d
     */
    private void fillTimeCycles(int position, int param_y, int param_m, int param_d) {
        ArrayList<int[]> list = nongLiManager.calDayTimeCyclical(param_y, param_m, param_d);
        // Fewer than twelve entries, or a null context, hides the whole slot row instead of
        // filling only part of it.
        if (list.size() < 12 || mContext == null) {
            mLlTimeJixiong.setVisibility(View.GONE);
            return;
        }
        // Rebuilt on each fill so applyTheme() recolors only the current highlight.
        textViews.clear();
        mLlTimeJixiong.setVisibility(View.VISIBLE);
        // Every slot is restyled on each fill, so colors from an earlier highlight do not linger.
        for (int i = 0; i < 12; i++) {
            View v = timeLayouts[i];
            TextView tv1 = v.findViewById(R.id.tv_gan);
            TextView tv3 = v.findViewById(R.id.tv_zhi);
            TextView tv2 = v.findViewById(R.id.tv_bottom);
            // COMPLEX_UNIT_PX takes the dimension's pixel value as is, so the size is not scaled a
            // second time.
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.common_text_size_28px));
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.common_text_size_28px));
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.common_text_size_28px));
            // Example: with position 5 and today's date, slot 5's three views get the theme color
            // and join textViews, while all other slots get color_333333.
            if (param_y == currentYear && param_m == currentMonth && param_d == currentDay) {
                if (position == i) {
                    tv1.setTextColor(AppConfig.themeColor);
                    tv2.setTextColor(AppConfig.themeColor);
                    tv3.setTextColor(AppConfig.themeColor);
                    textViews.add(tv1);
                    textViews.add(tv2);
                    textViews.add(tv3);
                } else {
                    tv1.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    tv2.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    tv3.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                }
            } else {
                tv1.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tv2.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tv3.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }

            int[] da = list.get(i);
            // da[0] selects the cycle string; its first character goes to tv_gan and its second to
            // tv_zhi, and a string shorter than two characters leaves both unchanged.
            StringBuilder str = new StringBuilder(nongLiManager.cyclicalm(da[0]));
            if (str.length() > 1) {
                tv1.setText(String.valueOf(str.charAt(0)));
                tv3.setText(String.valueOf(str.charAt(1)));
            }
            String bo;
            // da[1] equal to 1 marks the slot 吉; any other value marks it 凶.
            if (da[1] == 1) {
                bo = "吉";
            } else {
                bo = "凶";
            }
            tv2.setText(bo);
        }
    }


}
