/*
 * List adapter for dream search results, showing each DreamItem's name in a dream_search_item row.
 * The caller's list is kept by reference, and a null list counts as empty.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.DreamItem;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class DreamSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<DreamItem> items;

    public DreamSearchAdapter(Activity activity, ArrayList<DreamItem> items) {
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
        // A row is inflated only when there is none to recycle; a recycled row brings its
        // ViewHolder back through its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dream_search_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items == null || items.size() == 0) {
            return convertView;
        } else {
            DreamItem item = items.get(position);
            // A null or empty name hides the title. The else branch makes it visible again because
            // a recycled row may have been hidden for an earlier item.
            if (TextUtils.isEmpty(item.name)) {
                holder.textView.setVisibility(View.GONE);
            } else {
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(item.name);
            }

            return convertView;
        }
    }

    private ViewHolder holder;

    class ViewHolder {
        TextView textView;
    }
}
