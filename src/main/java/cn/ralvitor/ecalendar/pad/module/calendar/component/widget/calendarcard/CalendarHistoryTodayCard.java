/*
 * Shows a card with a date and one text line per history content item taken from a
 * CalendarCardHistoryBean, with a title and a "more" label from the card bean. setBindData is the
 * entry point: it stores the bean and its action_url, then setHistoryData rebuilds the lines and
 * reports display statistics. Clicking the card parent opens action_url, first through
 * ViewUtils.handleUrl and otherwise in a WebViewActivity.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardHistoryBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarHistoryTodayCard extends ETADLayout {

    TextView calendarHistoryTodayDate;
    TextView calendarHistoryTodayMoreTxt;
    LinearLayout mCalendarHistoryItemParent;
    View mCalendarHistoryTodayTitleImg;
    ConstraintLayout mCalendarHistoryTodayParent;
    TextView calendarHistoryTodayTitleTxt;
    /**
     * Set from the card bean's action_url in setBindData; while it is blank, clicks do nothing.
     */
    String actionUrl;
    private Context mContext;
    private CalendarCardBean cardBean;

    public CalendarHistoryTodayCard(Context context) {
        this(context, null);
    }

    public CalendarHistoryTodayCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarHistoryTodayCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_history_today_card, this, true));
        mContext = context;
        // Must follow the mContext assignment, because applyTheme reads mContext to get the
        // dimension.
        applyTheme();
    }

    private void setHistoryData(CalendarCardHistoryBean bean) {
        // A missing bean or an empty contents list hides the whole card instead of showing an
        // empty one.
        if (mContext == null || bean == null || bean.getContents() == null || bean.getContents().size() == 0) {
            setVisibility(GONE);
            return;
        }
        reportCardShown();
        setVisibility(VISIBLE);
        mCalendarHistoryTodayParent.setVisibility(VISIBLE);
        calendarHistoryTodayDate.setText("" + bean.getDate());
        // Old lines are removed first so binding new data doesn't add lines after the previous
        // ones.
        mCalendarHistoryItemParent.removeAllViews();
        for (int i = 0; i < bean.getContents().size(); i++) {
            CalendarCardHistoryBean.ContentsBean contentsBean = bean.getContents().get(i);
            // Lines are built in code with 28px text and a 30px top margin rather than inflated
            // from a layout.
            TextView textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_28px));
            textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.common_len_30px);
            textView.setLayoutParams(layoutParams);
            // Each line is the item date, two spaces, then the content.
            textView.setText("" + contentsBean.getDate() + "  " + contentsBean.getContent());
            mCalendarHistoryItemParent.addView(textView);
        }
    }

    /**
     * 设置卡片的统计信息
     **/
    private void reportCardShown() {
        // The module_type is attached as "task" when a card bean is bound; if put throws, the
        // object is still used without the key.
        JSONObject argsJson = null;
        try {
            if (cardBean != null) {
                argsJson = new JSONObject();
                argsJson.put("task", cardBean.module_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (argsJson != null) {
            setAdInfoWithArgs(-1L, 88, 0, argsJson.toString());
        } else {
            setAdInfo(-1L, 88, 0);
        }
    }

    public void applyTheme() {
        ViewUtils.setThemeBackground(mCalendarHistoryTodayTitleImg, (float) mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    /**
     * A URL that handleUrl reports as handled stops here; any other URL opens in WebViewActivity
     * under the "webUrl" extra.
     */
    public void onViewClicked() {
        if (!StringUtils.isBlank(actionUrl) && mContext != null) {
            StatisticsUtil.logEvent("click", -110L, 88, 0, "", "");
            if (ViewUtils.handleUrl(mContext, actionUrl)) {
                return;
            }
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("webUrl", actionUrl);
            mContext.startActivity(intent);
        }
    }

    public void setBindData(CalendarCardBean bean) {
        if (bean != null && !bean.hasBindData) {
            cardBean = bean;
            Object object = bean.data;
            // Data of any other type leaves hasBindData false and the card unchanged, so a later
            // call with the same bean tries again.
            if (object instanceof CalendarCardHistoryBean) {
                CalendarCardHistoryBean historyBean = (CalendarCardHistoryBean) object;
                actionUrl = bean.action_url;
                if (!StringUtils.isBlank(bean.module_name)) {
                    calendarHistoryTodayTitleTxt.setText(bean.module_name);
                }
                if (!StringUtils.isBlank(bean.action_name)) {
                    calendarHistoryTodayMoreTxt.setText(bean.action_name);
                }
                setHistoryData(historyBean);
                bean.hasBindData = true;
            }
        }
    }
}
