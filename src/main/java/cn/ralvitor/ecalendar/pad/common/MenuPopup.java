package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * A list of menu items in a popup under an anchor view. A row click goes to itemClickListener
 * and closes the popup.
 */
public class MenuPopup {
    AdapterView.OnItemClickListener itemClickListener;
    PopupWindow popupWindow;

    public MenuPopup(Activity activity, String[] items, AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_menu_popup, (ViewGroup) null);
        ListView listView = (ListView) contentView.findViewById(R.id.menuList);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_menu_popup, R.id.TextView01, items));
        listView.setOnItemClickListener(new DropdownItemClickListener(this));
        // 160dp wide, 48dp a row plus 8dp padding, so every item shows without scrolling.
        popupWindow = new PopupWindow(contentView, ViewUtils.dip2px(activity, 160.0f),
                ViewUtils.dip2px(activity, 48.0f) * items.length + ViewUtils.dip2px(activity, 8.0f));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /** Shows the menu directly below anchor. */
    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
