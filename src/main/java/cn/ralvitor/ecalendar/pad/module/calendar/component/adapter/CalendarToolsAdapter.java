/*
 * Backs an adapter view with tool entries, each row showing an icon, a title and a dot marking
 * entries updated since their last recorded visit. setItems replaces the list, and getView binds a
 * reused or inflated row. getView asks hasUnreadUpdate whether to show the dot, and
 * hasUnreadUpdate reads the entry's history from CalendarDatabase. pointColor is recomputed on
 * each notifyDataSetChanged, which callers must call after setItems.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.ViewHolder;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarToolsAdapter extends BaseAdapter {
    /**
     * Opened lazily by hasUnreadUpdate for the first entry with a positive id, then kept for later
     * calls.
     */
    CalendarDatabase adDbManager;
    private Context context;
    private List<AdBean> items = new ArrayList<>();
    /**
     * Dot colour; keeps its old value if updatePointColor runs without a context.
     */
    private int pointColor;

    public CalendarToolsAdapter(Context context) {
        this.context = context;
        updatePointColor();
    }

    /**
     * Copies the elements without notifying observers; a null list throws only after the old items
     * are already cleared.
     */
    public void setItems(List<AdBean> list) {
        this.items.clear();
        this.items.addAll(list);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = view;
        try {
            ViewHolder viewHolder = ViewHolder.get(this.context, view2, R.layout.view_calendar_tools_item);
            view2 = viewHolder.getRootView();
            ETADLayout eTADLayout = (ETADLayout) viewHolder.findView(R.id.layout);
            ETNetworkImageView eTNetworkImageView = (ETNetworkImageView) viewHolder.findView(R.id.etiv_ad_ic);
            TextView textView = (TextView) viewHolder.findView(R.id.tv_ad_title);
            CustomCircleView customCircleView = (CustomCircleView) viewHolder.findView(R.id.oval_point);
            AdBean item = (AdBean) getItem(i);
            // An empty or null URL shows the bundled default icon instead of starting a network
            // load.
            if (TextUtils.isEmpty(item.imageUrl)) {
                eTNetworkImageView.setImageResource(R.drawable.ic_img_default);
            } else {
                eTNetworkImageView.loadImage(item.imageUrl, -1);
            }
            if (hasUnreadUpdate(item)) {
                // 0 and 8 are View.VISIBLE and View.GONE.
                customCircleView.setVisibility(0);
                customCircleView.setRoundColor(this.pointColor);
            } else {
                customCircleView.setVisibility(8);
            }
            textView.setText(item.title);
            // A fresh listener on each bind keeps a recycled row from acting on the entry it
            // showed before.
            view2.setOnClickListener(new ToolItemClickListener(this, customCircleView, item, eTADLayout));
            eTADLayout.setAdInfo(item.id, 99, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view2;
    }

    @Override // android.widget.BaseAdapter
    public void notifyDataSetChanged() {
        // Colour is refreshed before observers are notified, so rows rebound in response already
        // see it.
        updatePointColor();
        super.notifyDataSetChanged();
    }

    private void updatePointColor() {
        Context context = this.context;
        if (context != null) {
            // The tag is lowercased first, so any casing of that tag picks the fixed colour
            // resource; every other tag uses the theme colour.
            if (AppSettings.getInstance(context).getVersionTag().toLowerCase().equals("bg_yanzhi_default")) {
                this.pointColor = this.context.getResources().getColor(R.color.color_7FAEF8);
            } else {
                this.pointColor = AppConstants.themeColor;
            }
        }
    }

    /**
     * With a history row, column 15 is compared to updateTime: 100 against 200 gives true, and 200
     * against 200 gives false. Without a row, a positive updateTime means unread. No database, a
     * null entry or any read error gives false.
     */
    public boolean hasUnreadUpdate(AdBean adBean) {
        if (this.adDbManager == null && adBean != null && adBean.id > 0) {
            this.adDbManager = CalendarDatabase.getInstance(this.context);
        }
        try {
            if (this.adDbManager == null) {
                return false;
            }
            Cursor toolsHistoryByAdId = this.adDbManager.getToolsHistoryByAdId(adBean.id);
            if (toolsHistoryByAdId != null && toolsHistoryByAdId.moveToFirst()) {
                long historyTime;
                long updateTime;
                try {
                    historyTime = toolsHistoryByAdId.getLong(15);
                    updateTime = adBean.updateTime;
                } catch (Exception unused) {
                    toolsHistoryByAdId.close();
                    return false;
                } catch (Throwable th) {
                    toolsHistoryByAdId.close();
                    throw th;
                }
                // the point shows when the item was updated after the stored history time
                if (historyTime < updateTime) {
                    toolsHistoryByAdId.close();
                    return true;
                }
                toolsHistoryByAdId.close();
                return false;
            }
            // The cursor is closed here when it had no first row.
            if (toolsHistoryByAdId != null) {
                toolsHistoryByAdId.close();
            }
            if (adBean.updateTime > 0) {
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }
}
