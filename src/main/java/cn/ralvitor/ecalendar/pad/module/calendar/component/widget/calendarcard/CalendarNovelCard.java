/*
 * Shows a horizontal list of novels on the calendar page. The constructor binds the views and
 * installs a CalendarCardNovelAdapter in a horizontal RecyclerView, with this card as its item
 * click listener. setBindData copies the card bean's title, link and data into the views once per
 * bean. Item taps and the 'more' text each report a click and then open a URL, first through
 * ViewUtils.handleUrl and otherwise in WebViewActivity.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardNovelBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.component.adapter.CalendarCardNovelAdapter;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历页小说模块卡片
 */
public class CalendarNovelCard extends ETADLayout implements BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Copied from the card bean in setBindData; onViewClicked does nothing while it is blank.
     */
    private String actionUrl;
    private Context mContext;
    private CalendarCardNovelAdapter adapter;
    private CalendarCardBean cardBean;

    View calendarNewsTitleImg;
    RecyclerView mRecyclerView;
    TextView mcalendarMoreTv;
    ConstraintLayout mcalendarNovelParent;
    TextView mcalendarNewsTitleTv;

    public CalendarNovelCard(Context context) {
        this(context, null);
    }

    public CalendarNovelCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarNovelCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_novel_card, this, true);
        ButterKnife.bind(this, mRootView);
        this.mContext = context;

        // The list scrolls sideways and never shows an overscroll glow; this setup needs
        // mRecyclerView, so it must follow ButterKnife.bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        adapter = new CalendarCardNovelAdapter(mContext);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        applyTheme();
    }

    /**
     * With a bound bean, the exposure record carries {"task": module_type}; otherwise the plain
     * setAdInfo variant is used.
     */
    private void reportExposure() {
        JSONObject json = null;
        try {
            if (cardBean != null) {
                json = new JSONObject();
                json.put("task", cardBean.module_type);
            }
            if (json != null){
                setAdInfoWithArgs(-1, 88, 0, json.toString());
            } else {
                setAdInfo(-1, 88, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a CalendarCardNovelBean makes the card visible; null or any other type hides the whole
     * card. The exposure is reported only after the items have been handed to the adapter.
     */
    private void setViewData(Object data) {
        if (mContext == null) {
            return;
        }
        if (data instanceof CalendarCardNovelBean) {
            setVisibility(VISIBLE);
            mcalendarNovelParent.setVisibility(VISIBLE);
            CalendarCardNovelBean novelBean = (CalendarCardNovelBean) data;
            adapter.addItems(novelBean.getNovel_bangs());
            reportExposure();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        if (adapter == null || mContext == null){
            return;
        }
        // pos indexes the adapter's own item list, so it must match what the adapter currently
        // holds.
        CalendarCardNovelBean.NovelBangsBean novelBangsBean = adapter.getItems().get(pos);
        // Items without an action URL are ignored, and no click is reported for them.
        if (novelBangsBean == null || StringUtils.isBlank(novelBangsBean.getAction_url())){
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // The reported position is 1-based: a tap on the first item (pos 0) sends {"pos":"1"}.
            json.put("pos", (pos + 1) + "");
            StatisticsUtil.report("click", -109, 88, 0, "", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String itemUrl = novelBangsBean.getAction_url();
        // handleUrl is tried first; only when it returns false is the URL loaded in
        // WebViewActivity through the "webUrl" extra.
        boolean handled = ViewUtils.handleUrl(mContext, itemUrl);
        if (!handled) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("webUrl", itemUrl);
            mContext.startActivity(intent);
        }
    }

    public void applyTheme() {
        ViewUtils.setThemeBackground(calendarNewsTitleImg, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    /**
     * Opens the module's action URL with the same two-step fallback used for items; nothing
     * happens without a URL or a context.
     */
    public void onViewClicked() {
        if (!StringUtils.isBlank(actionUrl) && mContext != null) {
            StatisticsUtil.report("click", -108, 88, 0, "", "");
            boolean handled = ViewUtils.handleUrl(mContext, actionUrl);
            if (!handled) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("webUrl", actionUrl);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * A null bean, or one already bound, returns at once without touching the views.
     */
    public void setBindData(CalendarCardBean cardBean) {
        if (cardBean == null || cardBean.hasBindData) {
            return;
        }
        this.cardBean = cardBean;
        actionUrl = cardBean.action_url;
        if (!StringUtils.isBlank(cardBean.action_name)) {
            mcalendarMoreTv.setText(cardBean.action_name);
        }
        if (!StringUtils.isBlank(cardBean.module_name)) {
            mcalendarNewsTitleTv.setText(cardBean.module_name);
        }
        setViewData(cardBean.data);
        // Marked only after setViewData returns, so later calls with the same bean are skipped.
        cardBean.hasBindData = true;
    }

}
