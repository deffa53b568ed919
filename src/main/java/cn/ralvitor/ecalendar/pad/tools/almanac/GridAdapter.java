/*
 * Feeds a grid from the GridItem list given to setData: getCount and getItem read that list, and
 * getView builds a cell for an item, binds its ad id and report position, and sets AdClickListener
 * on it. The one GdtAdLoader of the adapter serves every cell whose action url is the GDT marker,
 * and each request gets a GdtAdSuccessCallback with that cell's item and layout.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.find.GdtAdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

/**
 * Icon grid of ads (almanac tools, fortune page). Each cell is an ad layout that reports its
 * position as -1.module.index; a cell whose ad is the GDT marker asks for the GDT ad first.
 */
public class GridAdapter extends BaseAdapter {
    private final Context context;
    private final int module;
    /**
     * Starts empty, so the grid shows no cells before setData.
     */
    private ArrayList<GridItem> items = new ArrayList<>();
    final GdtAdLoader gdtLoader = new GdtAdLoader();

    public GridAdapter(Context context, int module) {
        this.context = context;
        this.module = module;
    }

    /**
     * The list is kept as given, not copied, so later changes the caller makes to it show on the
     * next redraw.
     */
    public void setData(ArrayList<GridItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GridItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new cell: an ad layout around a vertical column with the icon above a
        // centered title.
        ETADLayout layout = new ETADLayout(context);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // The icon is a 40dp square, turned into pixels for this screen.
        int size = ViewUtils.dip2px(context, 40);
        ETNetworkImageView icon = new ETNetworkImageView(context);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        cell.addView(title);
        layout.addView(cell);

        GridItem item = items.get(position);
        icon.loadImage(item.iconUrl, item.iconRes);
        title.setText(item.title);
        layout.setAdInfo(item.adBean.id, 2, item.adBean.isAnchor);
        // The index is one-based: position 0 in module 5 reports as "-1.5.1".
        layout.setPosInfo("", "-1." + module + "." + (position + 1), "");
        layout.setOnClickListener(new AdClickListener(this, layout, item));
        // equals is called on the literal, so a null action url gives false and sends no GDT
        // request.
        if ("zhwnl://gdt_center".equals(item.adBean.actionUrl)) {
            gdtLoader.requestAd(new GdtAdSuccessCallback(this, item, layout));
        }
        return layout;
    }
}
