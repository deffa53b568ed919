/*
 * Shows a fixed list of strings as a popup menu anchored below a view. The constructor inflates
 * the popup content, sizes the window from the item count and binds MenuAdapter to the list.
 * Clicks on rows go to itemClickListener, a MenuItemClickListener built around this menu, while
 * the caller's listener is kept in externalItemClickListener. The item list is set once at
 * construction and not changed afterwards.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DropDownMenu {
    private ArrayList<String> items = new ArrayList<>();
    private Activity activity;
    private MenuAdapter adapter;
    private View contentView;
    AdapterView.OnItemClickListener externalItemClickListener;
    private ListView listView;
    PopupWindow popupWindow;
    private final int itemHeight;
    private final int padding;
    private final int menuMargin = 8;

    public DropDownMenu(Activity activity, String[] strings, AdapterView.OnItemClickListener listener) {
        this.activity = activity;
        this.externalItemClickListener = listener;
        this.contentView = activity.getLayoutInflater().inflate(R.layout.view_menu_popup, (ViewGroup) null);
        this.listView = (ListView) this.contentView.findViewById(R.id.menuList);
        // itemClickListener is already non-null here because instance field initialisers run
        // before the constructor body, whatever their place in the class.
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.itemHeight = (int) ViewUtils.dip2px(activity.getApplicationContext(), 48.0f);
        this.padding = (int) ViewUtils.dip2px(activity.getApplicationContext(), 8.0f);
        // Width is 160dp and height is one 48dp row per string plus 8dp of padding, converted to
        // pixels; for example, three strings give 3 × 48 + 8 = 152dp. The height is fixed here and
        // does not track the list afterwards.
        this.popupWindow = new PopupWindow(this.contentView, (int) ViewUtils.dip2px(activity.getApplicationContext(), 160.0f), (this.itemHeight * strings.length) + (this.padding * 1));
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup close it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // Copied into a new list, so later changes to the caller's array do not reach the menu.
        this.items = new ArrayList<>(Arrays.asList(strings));
        this.adapter = new MenuAdapter();
        this.listView.setAdapter(this.adapter);
    }

    public void showAsDropDown(View v) {
        this.popupWindow.showAsDropDown(v);
    }

    class MenuAdapter extends BaseAdapter {
        LayoutInflater inflater;

        MenuAdapter() {
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return DropDownMenu.this.items.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return DropDownMenu.this.items.get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            this.inflater = LayoutInflater.from(DropDownMenu.this.activity);
            ItemHolder holder = null;
            // Rows are recycled: a new row is inflated and given an ItemHolder only when
            // convertView is null, otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_menu_popup, (ViewGroup) null);
                holder = new ItemHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.TextView01);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.textView.setText((CharSequence) DropDownMenu.this.items.get(position));
            // 0 is View.VISIBLE and 8 is View.GONE; only position size - 1 passes the test, so
            // with four items only row 3 loses its divider.
            int i = 0;
            ImageView imageView = holder.imageView;
            // The last item has no divider
            if (position > DropDownMenu.this.items.size() - 2) {
                i = 8;
            }
            imageView.setVisibility(i);
            return convertView;
        }
    }

    class ItemHolder {
        TextView textView;
        ImageView imageView;

        ItemHolder() {
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);
}
