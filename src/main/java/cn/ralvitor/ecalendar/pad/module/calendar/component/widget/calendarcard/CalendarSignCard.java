/*
 * Shows a drawn fortune slip on the calendar page: a luck label, four poem lines and an
 * explanation. Content arrives either from a bound CalendarCardBean holding a DailyInfoBean, or
 * from a FortuneDrawEvent passed to onSignEvent. setViewData parses the poem and expands the card
 * when it has exactly four parts; any other result collapses the card. Taps on the 'more' text or
 * the slip body open WongTaiSinActivity, each with its own fromType.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.DailyInfoBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bus.event.FortuneDrawEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.wongtaisin.WongTaiSinActivity;
import cn.ralvitor.padcalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历页签卷模块卡片
 */
public class CalendarSignCard extends ETADLayout {
    private Context mContext;
    /**
     * Set by setBindData; reportExposure reads its module_type.
     */
    CalendarCardBean cardBean;
    View calendarSignTitleImg;
    TextView tvSignType;
    TextView tvQianci1;
    TextView tvQianci2;
    TextView tvQianci3;
    TextView tvQianci4;
    TextView tvQianci5;
    ConstraintLayout clSignParent;
    TextView calendarNewsTitleTv;
    TextView calendarMoreTv;

    public CalendarSignCard(Context context) {
        this(context, null);
    }

    public CalendarSignCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarSignCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext is set before inflation because applyTheme, which runs last, uses it for the
        // dimension lookup.
        this.mContext = context;
        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_sign_card, this, true);
        ButterKnife.bind(this, mRootView);
        applyTheme();
    }

    /**
     * Requires RelativeLayout parameters on clSignParent; zero height and zero top margin remove
     * the body from the layout, and the card itself is hidden.
     */
    private void collapseCard() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clSignParent.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 0;
        layoutParams.topMargin = 0;
        clSignParent.setLayoutParams(layoutParams);
        setVisibility(GONE);
    }

    /** Undoes collapseCard: the body wraps its content again (its layout gives no top margin). */
    private void expandCard() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clSignParent.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        clSignParent.setLayoutParams(layoutParams);
        setVisibility(VISIBLE);
    }

    private void reportExposure() {
        JSONObject json = null;
        try {
            if (cardBean != null) {
                json = new JSONObject();
                json.put("task", cardBean.module_type);
            }
            if ( json != null){
                setAdInfoWithArgs(-1, 88, 0, json.toString());
            } else {
                setAdInfo(-1, 88, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setViewData(DailyInfoBean bean) {
        // A missing or blank poem returns before any exposure is reported, and the card's state is
        // left unchanged.
        if (bean == null || StringUtils.isBlank(bean.poem)) {
            return;
        }
        // The exposure is reported before parsing, so a poem that later collapses the card is
        // still counted.
        reportExposure();
        // The bean's own poem field is overwritten with the "。"-free text, so later readers of the
        // same bean see the stripped version.
        bean.poem = bean.poem.replaceAll("。", "");
        String[] qianciArray = bean.poem.split("、");
        String signString = "︻" + bean.luck + "签︼";
        // The poem needs exactly four parts. "a、b、c、d。" puts "a" in tvQianci4 and "d" in
        // tvQianci1, in reverse order. Any other count collapses the card. luck "X" shows as
        // "︻X签︼".
        if (qianciArray.length == 4) {
            tvQianci4.setText(qianciArray[0]);
            tvQianci3.setText(qianciArray[1]);
            tvQianci2.setText(qianciArray[2]);
            tvQianci1.setText(qianciArray[3]);
            tvQianci5.setText(bean.explanation);
            tvSignType.setText(signString);
            expandCard();
        } else {
            collapseCard();
        }

    }

    /**
     * Unlike setBindData, this path ignores hasBindData, so every drawn fortune redraws the card.
     */
    public void onSignEvent(FortuneDrawEvent event) {
        if (event == null || event.bean == null) {
            return;
        }
        setViewData(event.bean);
    }

    public void applyTheme() {
        ViewUtils.setThemeBackground(calendarSignTitleImg, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
        // The luck label takes its text color from AppConfig.signTextColor, so applyTheme must run
        // again for a new color to show.
        tvSignType.setTextColor(AppConfig.signTextColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calendar_more_tv:
                Intent intent = new Intent(mContext, WongTaiSinActivity.class);
                // The 'more' text opens the activity with fromType -1, while the slip body uses 0.
                intent.putExtra("fromType", -1);
                mContext.startActivity(intent);
                StatisticsUtil.report("click", -113, 88, 0, "", "");
                break;
            case R.id.calendar_sign_body:
                intent = new Intent(mContext, WongTaiSinActivity.class);
                intent.putExtra("fromType", 0);
                mContext.startActivity(intent);
                StatisticsUtil.report("click", -114, 88, 0, "", "");
                break;
        }
    }

    /**
     * A null bean or null data collapses the card and leaves the previously stored cardBean
     * unchanged.
     */
    public void setBindData(CalendarCardBean cardBean) {
        if (cardBean == null || cardBean.data == null) {
            collapseCard();
            return;
        }
        this.cardBean = cardBean;

        // The title and 'more' labels are refreshed on every call, even when the data itself has
        // already been bound.
        if (!StringUtils.isBlank(cardBean.module_name)) {
            calendarNewsTitleTv.setText(cardBean.module_name);
        }
        if (!StringUtils.isBlank(cardBean.action_name)) {
            calendarMoreTv.setText(cardBean.action_name);
        }
        Object data = cardBean.data;
        if (data instanceof DailyInfoBean) {
            DailyInfoBean dailyInfoBean = (DailyInfoBean) data;
            // The fortune is rendered only on the first bind of this bean; after that, updates
            // come through onSignEvent.
            if (!cardBean.hasBindData) {
                setViewData(dailyInfoBean);
                cardBean.hasBindData = true;
            }
        } else {
            // Data of any other type collapses the card, but cardBean still points to the new
            // bean.
            collapseCard();
        }
    }
}
