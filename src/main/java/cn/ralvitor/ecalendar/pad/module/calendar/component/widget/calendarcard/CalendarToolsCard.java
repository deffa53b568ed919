/*
 * Shows a titled tools module: an optional banner ad inside an inner ETADLayout, plus a grid of
 * tool items fed by a ToolsAdapter. setBindData is the entry point: it stores the
 * CalendarCardBean, fills the title and passes the bean's data to setViewData once per bean,
 * guarded by the bean's hasBindData flag. setViewData records module-level stats, binds the banner
 * and the grid, and schedules reportGridExposure 200 ms later, which reports the banner layout and
 * each laid-out grid cell. applyTheme repaints the title background and refreshes the current
 * adapter.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardToolsItemBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.GridViewInScrollView;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.component.adapter.ToolsAdapter;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarToolsCard extends ETADLayout {

    /**
     * These views are bound by CalendarToolsCard_ViewBinding through ButterKnife.bind in the
     * constructor and are null before that.
     */
    View imgTitle;
    TextView poffAdTitleTv;
    RoundedImageView poffAdBannerView;
    GridViewInScrollView poffAdGridView;
    ConstraintLayout layout_huangliandyunshi_parent;
    ETADLayout mETADLayout;
    /**
     * Replaced each time setViewData sees a non-empty item list, and null until then, which is why
     * applyTheme checks it.
     */
    private ToolsAdapter adapter;
    /**
     * Kept so reportGridExposure and reportModuleStat can read the last bound bean.
     */
    private CalendarCardBean cardBean;

    public CalendarToolsCard(Context context) {
        this(context, null);
    }

    public CalendarToolsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;

    public CalendarToolsCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the layout is added under this view. Binding must follow
        // inflation so the fields are set before applyTheme() reads imgTitle.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_tools_card, this, true);
        ButterKnife.bind( this , view );
        // Must be assigned before applyTheme(), which reads resources through mContext.
        mContext = context;
        applyTheme();
    }

    public void applyTheme() {
        ViewUtils.setThemeBackground( imgTitle , (float) mContext.getResources().getDimensionPixelSize( R.dimen.common_len_3px ));
        if (adapter != null) {
            // Makes the grid fetch its item views from the adapter again after a theme change.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 横幅与网格子项的曝光上报
     */
    public void reportGridExposure() {
        try {
            // Nothing is reported until setBindData has stored a bean that has data.
            if (cardBean != null && cardBean.data != null) {
                ETADExposureUtil.reportExposure(mETADLayout, 0, AppConfig.STAT_DEFAULT);
                //模块下的View曝光
                int childCount = poffAdGridView.getChildCount();
                if (childCount > 0) {
                    for (int i = 0; i < childCount; i++) {
                        // Each cell root is cast to ViewGroup; a failed cast, like any other
                        // exception, ends the loop and is only logged.
                        ViewGroup childAt = (ViewGroup) poffAdGridView.getChildAt(i);
                        ETADExposureUtil.reportExposure(childAt, 0, AppConfig.STAT_DEFAULT);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 模块级别的上报
     */
    private void reportModuleStat() {
        // Stays null when cardBean is null or put throws, and that selects the plain setAdInfo
        // call below.
        JSONObject pushDateObj = null;
        try {
            if (cardBean != null) {
                pushDateObj = new JSONObject();
                pushDateObj.put("task", cardBean.module_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pushDateObj != null) {
            // Same arguments as the fallback, plus a JSON string of the form
            // {"task":<module_type>}.
            setAdInfoWithArgs(-1L, 88, 0, pushDateObj.toString());
        } else {
            setAdInfo(-1L, 88, 0);
        }
    }

    private void setViewData(Object data) {
        // Guards against use before the constructor has stored the context.
        if (mContext == null) {
            return;
        }
        // The module stat is recorded before the data type is checked, so it is recorded even when
        // the data is not a tools bean.
        reportModuleStat();

        // Data of any other type leaves the views as they are.
        if (data instanceof CalendarCardToolsItemBean) {
            layout_huangliandyunshi_parent.setVisibility(VISIBLE);
            final CalendarCardToolsItemBean eventBean = (CalendarCardToolsItemBean) data;

            if (eventBean.banner != null) {
                mETADLayout.setVisibility(VISIBLE);
                ImageLoaderHolder.getInstance().loadUrl(mContext, poffAdBannerView, eventBean.banner.banner);

                //Banner  曝光  &  点击上报
                mETADLayout.setAdInfo(eventBean.banner.id, 99, 0);
                mETADLayout.setOnClickListener((view) -> mETADLayout.jumpToAd(eventBean.banner));
            } else {
                mETADLayout.setVisibility(GONE);
            }

            // A null or empty list leaves any earlier adapter on the grid.
            if ( eventBean.items!=null && !eventBean.items.isEmpty()) {
                adapter = new ToolsAdapter(mContext);
                adapter.setItems(eventBean.items);
                poffAdGridView.setAdapter(adapter);
                // The delay gives the grid time to lay out its cells first; run right away,
                // getChildCount may find none, and then only the banner would be reported.
                poffAdGridView.postDelayed(this::reportGridExposure, 200);
            }
        }
    }

    public void setBindData(CalendarCardBean cardBean) {
        // A bean with null data is treated like a missing bean and hides the whole module.
        if (cardBean != null && cardBean.data != null) {
            this.cardBean = cardBean;
            layout_huangliandyunshi_parent.setVisibility(VISIBLE);
            // hasBindData is set only after setViewData returns, so each bean is bound once; a
            // later call with the same bean only updates visibility and the stored bean.
            if (!cardBean.hasBindData) {
                // A blank module name keeps whatever title the layout or an earlier bind set.
                if (!StringUtils.isBlank(cardBean.module_name)) {
                    poffAdTitleTv.setText(cardBean.module_name);
                }
                setViewData(cardBean.data);
                cardBean.hasBindData = true;
            }
        } else {
            layout_huangliandyunshi_parent.setVisibility(GONE);
        }
    }
}
