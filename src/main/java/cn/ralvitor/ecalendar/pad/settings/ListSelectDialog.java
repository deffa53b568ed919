/*
 * Dialog that lists strings with a check mark on one selected row. show copies the given items,
 * rebuilds an optional title header, creates the adapter on first use or refreshes it on later
 * calls, installs the caller's item-click listener and sets the inflated layout as content. The
 * inner adapter reads items and selectedIndex from the dialog each time a row is bound, so both
 * are set before the list is refreshed.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class ListSelectDialog extends Dialog {
    private Context context;

    public ListView listView;
    public ArrayList<String> items = new ArrayList<>();
    public int selectedIndex = 0;
    private ListAdapter adapter;
    private View mainView;
    private LayoutInflater mInflater;
    private TextView titleView;

    public ListSelectDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // Inflated once with no parent; the same view is set as the content on every show call.
        this.mainView = mInflater.inflate(R.layout.list_dialog_main, null);
        this.listView = (ListView) mainView.findViewById(R.id.listView);
    }

    /**
     * Dialog delivers a touch here only when no child view handled it, so such a touch cancels the
     * dialog.
     */
    public boolean onTouchEvent(MotionEvent event) {
        cancel();
        return super.onTouchEvent(event);
    }

    public void show(String[] items, AdapterView.OnItemClickListener listener, int selectedIndex) {
        show(items, listener, selectedIndex, "");
    }

    public void show(String[] items, AdapterView.OnItemClickListener listener, int selectedIndex, String title) {
        // A new list replaces the field rather than being filled in place; the adapter still sees
        // it because it reads the field on each call.
        this.items = new ArrayList<>();
        this.selectedIndex = selectedIndex;
        for (String add : items) {
            this.items.add(add);
        }
        // Any earlier title header is removed first so that repeated show calls do not stack
        // headers.
        if (this.titleView != null) {
            listView.removeHeaderView(this.titleView);
            this.titleView = null;
        }
        // A null or empty title, as passed by the three-argument show, adds no header.
        if (!TextUtils.isEmpty(title)) {
            LinearLayout tools = new LinearLayout(ApplicationManager.appContext);

            TextView tvTitle = new TextView(context);
            tvTitle.setHeight(ViewUtils.dip2px(context, 42.0f));
            // 17 is Gravity.CENTER.
            tvTitle.setGravity(17);
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_999999));
            tools.setBackgroundColor(Color.WHITE);
            // With a header present, ListView positions given to the click listener are shifted by
            // one, so position 0 is the title; the adapter's own positions stay unshifted.
            listView.addHeaderView(tvTitle);
            this.titleView = tvTitle;
        }

        // The adapter is attached only once; later calls only notify it of the new items.
        if (null == this.adapter) {
            this.adapter = new ListAdapter();
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        this.listView.setOnItemClickListener(listener);
        this.setContentView(this.mainView);
    }

    /**
     * Adapter whose count, items and selection all come from the enclosing dialog's fields.
     */
    class ListAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Rows are recycled: each row view keeps its ViewHolder in its tag, so findViewById runs
         * only when a new row view is inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            inflater = LayoutInflater.from(context);
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_dialog_setting, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.textView_0);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.imageview_ok);
                convertView.setTag(holder);
            }
            holder.label.setText(ListSelectDialog.this.items.get(position));
            // Only the row at selectedIndex shows the check icon; the else branch hides it on a
            // recycled row that was checked before.
            if (ListSelectDialog.this.selectedIndex == position) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's label and check icon so they are looked up only once per row view.
     */
    class ViewHolder {
        TextView label;
        ImageView checkIcon;

    }
}
