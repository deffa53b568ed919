/*
 * List adapter for AdDexBean tool entries. Each row shows an icon, a title and a colored dot
 * marking the entry as new, and clicks go through ToolItemClickListener. isNewAd decides about the
 * dot by comparing the entry's redRemindTime with a time read from the tool's row in
 * CalendarDbManager, which is fetched lazily. The dot color depends on the app version tag and is
 * recomputed in the constructor and on every notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.ViewHolder;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends BaseAdapter {

    private Context context;

    private List<AdDexBean> items;
    private int dotColor;
    CalendarDbManager adManager;

    public ToolsAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        refreshDotColor();
    }

    /**
     * Copies the entries into the adapter's own list. It does not notify, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void setItems(List<AdDexBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        // Any exception while binding is printed and swallowed. The method then returns whatever
        // rootView holds at that point, which may be the unfilled convertView.
        try {
            ViewHolder holder = ViewHolder.obtain(context, convertView, R.layout.view_calendar_tools_item);
            rootView = holder.getRootView();
            ETADLayout etLayout = (ETADLayout) holder.findView(R.id.layout);
            ETNetworkImageView ivIcon = (ETNetworkImageView) holder.findView(R.id.etiv_ad_ic);
            TextView tvTitle = (TextView) holder.findView(R.id.tv_ad_title);
            CustomCircleView dotView = (CustomCircleView) holder.findView(R.id.oval_point);
            AdDexBean item = (AdDexBean) getItem(position);
            if (TextUtils.isEmpty(item.iconUrl)) {
                ivIcon.setImageResource(R.drawable.ic_img_default);
            } else {
                ivIcon.loadImage(item.iconUrl, -1);
            }
            if (isNewAd(item)) {
                dotView.setVisibility(View.VISIBLE);
                dotView.setRoundColor(dotColor);
            } else {
                dotView.setVisibility(View.GONE);
            }
            tvTitle.setText(item.title);
            // A new listener is made on each bind, so it captures this row's item and dot rather
            // than those of a recycled row.
            rootView.setOnClickListener(new ToolItemClickListener(this, dotView, item, etLayout));
            etLayout.setAdInfo(item.id, 99, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The color is refreshed before the redraw, so a changed version tag takes effect on the
        // next bind.
        refreshDotColor();
        super.notifyDataSetChanged();
    }

    private void refreshDotColor() {
        if(context !=null) {
            // The tag is lower-cased before comparing, so any casing of it selects the fixed
            // color; every other tag uses AppConfig.themeColor. With a null context, dotColor
            // keeps its previous value, 0 at first.
            if (AppSettings.getInstance(context).getVersionTag().toLowerCase().equals("bg_yanzhi_default")) {
                dotColor = context.getResources().getColor(R.color.color_7FAEF8);
            } else {
                dotColor = AppConfig.themeColor;
            }
        }
    }

    public boolean isNewAd(AdDexBean adDexBean) {
        // The manager is only fetched for a non-null entry with a positive id. Until then, entries
        // return false. A null entry that reaches the query throws, and the outer catch turns that
        // into false.
        if (adManager == null && adDexBean != null && adDexBean.id > 0) {
            adManager = CalendarDbManager.getInstance(context);
        }
        try {
            if (adManager == null) {
                return false;
            }
            Cursor c = adManager.queryToolById(adDexBean.id);
            if (c != null && c.moveToFirst()) {
                try {
                    // Column 15 holds the stored time. For example, stored 100 with redRemindTime
                    // 200 means new; stored 200 does not. A read error falls through the empty
                    // catch, closes the cursor and ends at the final return false.
                    long time = c.getLong(15);
                    if (time < adDexBean.redRemindTime) {
                        return true;
                    }

                    return false;
                } catch (Exception e) {
                } finally {
                    c.close();
                }
            } else {
                if (c != null) {
                    c.close();
                }
                // With no stored row, the entry counts as new only when redRemindTime is positive,
                // e.g. 0 gives false.
                if (adDexBean.redRemindTime > 0) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

}
