/*
 * Base for the list row renderers: each subclass builds or rebinds the view for one row type.
 * Callers pass checkbox state through the eight-argument getView, which by default drops it and
 * uses the six-argument form. setItemBackground gives a row its padding and background from a type
 * code.
 */
package cn.ralvitor.ecalendar.pad.tools.record.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public abstract class RecordItemBase {
    /**
     * Shared by the renderer instance and overwritten on every getView call, so it only refers to
     * the row being bound at that moment.
     */
    public RecordItemDispatcher.ViewHolder holder;

    public abstract View getView(Activity activity, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position);

    public View getView(Activity activity, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position, boolean showCheckBox, boolean isSelected) {
        return getView(activity, dataBean, adapter, convertView, showSplit, position);
    }

    public void setItemBackground(ViewGroup parent, View item, int type) {
        int spaceHeight = ViewUtils.dip2px(ApplicationManager.appContext, 6.0F);
        // Types 0 to 3 all get the same selector, and only type 0 also gets a top padding of 6 dp
        // converted to pixels. Any other type clears both padding and background.
        if ((type == 0)) {
            parent.setPadding(0, spaceHeight, 0, 0);
            item.setBackgroundResource(R.drawable.selector_list_bg2);
        } else if ((type == 1)) {
            parent.setPadding(0, 0, 0, 0);
            item.setBackgroundResource(R.drawable.selector_list_bg2);
        } else if ((type == 2)) {
            parent.setPadding(0, 0, 0, 0);
            item.setBackgroundResource(R.drawable.selector_list_bg2);
        } else if ((type == 3)) {
            parent.setPadding(0, 0, 0, 0);
            item.setBackgroundResource(R.drawable.selector_list_bg2);
        } else {
            parent.setPadding(0, 0, 0, 0);
            item.setBackgroundDrawable(null);
        }
    }
}
