/*
 * List adapter that shows each DreamItem's name in a dream_category_item row. It keeps the
 * caller's list by reference, so changes to that list show once the adapter is notified, and a
 * null list counts as empty.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.DreamItem;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class DreamCategoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<DreamItem> items;

    public DreamCategoryAdapter(Activity activity, ArrayList<DreamItem> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and a position below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row is inflated and tagged with a ViewHolder only when
        // convertView is null; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dream_category_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items == null || items.size() == 0) {
            return convertView;
        } else {
            holder.textView.setText(items.get(position).name);
            return convertView;
        }
    }

    /**
     * Shared scratch field that each getView call reassigns before use; it carries nothing from
     * one call to the next.
     */
    private ViewHolder holder;

    class ViewHolder {
        TextView textView;
    }
}
